/*
 * ButterKnife binder for SplashActivity. bind looks up the splash image and the skip text by id
 * and casts them into the activity's fields, and fails with the quoted field name if either view
 * is missing. unbind sets both fields back to null.
 */
package com.lorroren.safetycloud.ui.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_startup, "field 'mIvSplashImg'");
    target.mIvSplashImg = finder.castView(view, R.id.iv_startup, "field 'mIvSplashImg'");
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'txtSkip'");
    target.txtSkip = finder.castView(view, R.id.tv_skip, "field 'txtSkip'");
  }

  @Override public void unbind(T target) {
    target.mIvSplashImg = null;
    target.txtSkip = null;
  }
}
