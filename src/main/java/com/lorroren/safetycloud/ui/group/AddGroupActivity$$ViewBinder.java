/*
 * Connects an AddGroupActivity to its layout views. bind finds each required view by resource id
 * and casts it into the matching field of the target. It also gives the time-limit and mark-tag
 * rows debounced click listeners that call the target's handlers, and unbind clears the five view
 * fields.
 */
package com.lorroren.safetycloud.ui.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.NoScrollGridView;

public class AddGroupActivity$$ViewBinder<T extends AddGroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description that ButterKnife uses in the error it raises
   * when the id is missing from the source, so binding fails at once on a layout that lacks one of
   * these views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_group_name, "field 'edtGroupName'");
    target.edtGroupName = finder.castView(view, R.id.edt_group_name, "field 'edtGroupName'");
    view = finder.findRequiredView(source, R.id.txt_time_limit, "field 'txtTimeLimit'");
    target.txtTimeLimit = finder.castView(view, R.id.txt_time_limit, "field 'txtTimeLimit'");
    view = finder.findRequiredView(source, R.id.txt_tag_addr, "field 'txtTagAddr'");
    target.txtTagAddr = finder.castView(view, R.id.txt_tag_addr, "field 'txtTagAddr'");
    view = finder.findRequiredView(source, R.id.grid_avatar, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_avatar, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.txt_thirty_person, "field 'txtGroupMaxPerson'");
    target.txtGroupMaxPerson = finder.castView(view, R.id.txt_thirty_person, "field 'txtGroupMaxPerson'");
    // The two rows are looked up only to attach listeners and are not stored on the target.
    view = finder.findRequiredView(source, R.id.rl_time_limit, "method 'onClickTimeLimit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTimeLimit();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mark_tag, "method 'onClickMarkTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMarkTag();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.edtGroupName = null;
    target.txtTimeLimit = null;
    target.txtTagAddr = null;
    target.gridView = null;
    target.txtGroupMaxPerson = null;
  }
}
