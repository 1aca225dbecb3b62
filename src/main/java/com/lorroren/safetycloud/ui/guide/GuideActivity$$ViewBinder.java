/*
 * Binds GuideActivity's pager and start button by id into the target's fields and sends debounced
 * clicks on the start button to onClickStart; unbind clears both fields.
 */
package com.lorroren.safetycloud.ui.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_guide, "field 'vpGuide'");
    target.vpGuide = finder.castView(view, R.id.vp_guide, "field 'vpGuide'");
    // One lookup serves both the tvStart field and its click listener, so the description names
    // both for the missing-view error.
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onClickStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickStart();
        }
      });
  }

  @Override public void unbind(T target) {
    target.vpGuide = null;
    target.tvStart = null;
  }
}
