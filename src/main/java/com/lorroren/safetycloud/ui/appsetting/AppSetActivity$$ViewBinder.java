/*
 * Connects the app-settings layout to an AppSetActivity. bind finds each required view by id,
 * stores two of them in the activity's fields, and gives five views debounced click listeners that
 * call the activity's handler methods. The quoted strings only describe the binding when a view
 * cannot be found. unbind clears the two stored fields but leaves the listeners on the views.
 */
package com.lorroren.safetycloud.ui.appsetting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class AppSetActivity$$ViewBinder<T extends AppSetActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_map_type, "field 'tvMapType'");
    target.tvMapType = finder.castView(view, R.id.tv_map_type, "field 'tvMapType'");
    // One view fills rlOfflineMap and also gets the offline-map click listener, so the field and
    // the handler share the same row.
    view = finder.findRequiredView(source, R.id.rl_offline_map, "field 'rlOfflineMap' and method 'onClickOfflineMap'");
    target.rlOfflineMap = finder.castView(view, R.id.rl_offline_map, "field 'rlOfflineMap'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // cannot start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickOfflineMap();
      }
    });
    // Rows without a matching field are looked up only to attach their listener, and nothing is
    // stored on the activity.
    view = finder.findRequiredView(source, R.id.rl_select_map, "method 'onClickSelectMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickSelectMap();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onClickFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_safe_cloud, "method 'onClickAboutSafeCloud'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickAboutSafeCloud();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_logout, "method 'onClickLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickLogout();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields set in bind are cleared here. The views' listeners still hold the target until
    // the views themselves are released.
    target.tvMapType = null;
    target.rlOfflineMap = null;
  }
}
