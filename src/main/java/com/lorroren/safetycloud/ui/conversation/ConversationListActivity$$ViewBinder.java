/*
 * Binds the two views that ConversationListActivity needs, the conversation list and the
 * empty-state layout, into its fields by resource id, and clears them again on unbind.
 */
package com.lorroren.safetycloud.ui.conversation;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorroren.easeui.widget.EaseConversationList;
import com.lorroren.safetycloud.R;

public class ConversationListActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.conversation.ConversationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the text names the field for
    // that error.
    view = finder.findRequiredView(source, R.id.ease_conversation_list, "field 'mEaseConversationListView'");
    target.mEaseConversationListView = finder.castView(view, R.id.ease_conversation_list, "field 'mEaseConversationListView'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.rlNoData = finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
  }

  @Override
  public void unbind(T target) {
    // Drops both view references so the activity no longer holds them after unbinding.
    target.mEaseConversationListView = null;
    target.rlNoData = null;
  }
}
