/*
 * Connects AboutScActivity to its layout. bind looks up the version text view by id and stores it
 * in the target's tvVersion field. It also attaches debouncing click listeners to the help-center,
 * user-protocol and check-update rows, and each listener calls the matching onClick method on the
 * target. findRequiredView fails with the given description when an id is missing from the layout.
 */
package com.lorroren.safetycloud.ui.appsetting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class AboutScActivity$$ViewBinder<T extends AboutScActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    // The three rows are looked up only so that listeners can be attached, so no field holds them
    // and unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_help_center, "method 'onClickHelpCenter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickHelpCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_user_protocol, "method 'onClickUserProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickUserProtocol();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_check_update, "method 'onClickCheckUpdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCheckUpdate();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
  }
}
