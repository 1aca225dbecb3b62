/*
 * Connects four views of a relationship row to the ViewHolder fields on bind: the clickable root
 * fl_relationship, the avatar image, the selected-status image and the name text. Unbind sets all
 * four to null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class RelationshipAdapter$ViewHolder$$ViewBinder<T extends com.lorroren.safetycloud.ui.adapter.RelationshipAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_relationship, "field 'rootView'");
    // rootView is declared as a plain View, so it is assigned without the castView step the image
    // and text fields take.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.iv_relationship_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_relationship_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_selected_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_selected_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_relationship_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_relationship_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.ivAvatar = null;
    target.ivStatus = null;
    target.tvName = null;
  }
}
