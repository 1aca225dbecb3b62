/*
 * Connects the feedback layout to a FeedbackActivity. bind finds each required view by id and
 * stores it in a field. The contact-service text also gets a debounced listener that calls
 * onClickContactService. unbind nulls every field that bind set.
 */
package com.lorroren.safetycloud.ui.appsetting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rbt_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rbt_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rbt_crash, "field 'btnCrash'");
    target.btnCrash = finder.castView(view, R.id.rbt_crash, "field 'btnCrash'");
    view = finder.findRequiredView(source, R.id.rbt_loc_fail, "field 'btnLocFail'");
    target.btnLocFail = finder.castView(view, R.id.rbt_loc_fail, "field 'btnLocFail'");
    view = finder.findRequiredView(source, R.id.rbt_other, "field 'btnOther'");
    target.btnOther = finder.castView(view, R.id.rbt_other, "field 'btnOther'");
    view = finder.findRequiredView(source, R.id.edt_feedback, "field 'edtFeedback'");
    target.edtFeedback = finder.castView(view, R.id.edt_feedback, "field 'edtFeedback'");
    // One view fills txtContact and also receives the click listener, so the field and the handler
    // refer to the same text.
    view = finder.findRequiredView(source, R.id.txt_contact_service, "field 'txtContact' and method 'onClickContactService'");
    target.txtContact = finder.castView(view, R.id.txt_contact_service, "field 'txtContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickContactService();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears all six fields in step with bind, so the activity no longer holds the views after
    // unbinding.
    target.radioGroup = null;
    target.btnCrash = null;
    target.btnLocFail = null;
    target.btnOther = null;
    target.edtFeedback = null;
    target.txtContact = null;
  }
}
