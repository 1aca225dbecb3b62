/*
 * Binds the relationship grid from the layout into the activity's gvRelationship field, failing if
 * the view is missing.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ContactRelationshipActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.ContactRelationshipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_relationship, "field 'gvRelationship'");
    target.gvRelationship = finder.castView(view, R.id.gv_relationship, "field 'gvRelationship'");
  }

  @Override public void unbind(T target) {
    // Clearing the field after unbind leaves null here rather than a reference to a view that is
    // gone.
    target.gvRelationship = null;
  }
}
