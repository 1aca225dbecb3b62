/*
 * Connects WebViewActivity's two @Bind fields to the views with ids web_view and pb_loading. bind
 * looks each view up in source, requires it to exist and casts it to the field's type. unbind sets
 * both fields back to null.
 */
package com.lorroren.safetycloud.ui.webview;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.pbLoading = null;
  }
}
