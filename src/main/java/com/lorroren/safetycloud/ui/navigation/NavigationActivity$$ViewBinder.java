package com.lorroren.safetycloud.ui.navigation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * Attaches the three map entries to their fields and click handlers.
 */
public class NavigationActivity$$ViewBinder<T extends NavigationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is required, so all three entries must exist in activity_navigation even when
    // hidden. Each view gets both its field and its listener.
    view = finder.findRequiredView(source, R.id.ll_map_amap, "field 'mLlAMap' and method 'onClickAMap'");
    target.mLlAMap = finder.castView(view, R.id.ll_map_amap, "field 'mLlAMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAMap();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_map_google, "field 'mLlGoogle' and method 'onClickGoogleNavi'");
    target.mLlGoogle = finder.castView(view, R.id.ll_map_google, "field 'mLlGoogle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGoogleNavi();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_map_baidu, "field 'mLlBaidu' and method 'onClickBaiduNavi'");
    target.mLlBaidu = finder.castView(view, R.id.ll_map_baidu, "field 'mLlBaidu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBaiduNavi();
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.mLlAMap = null;
    target.mLlGoogle = null;
    target.mLlBaidu = null;
  }
}
