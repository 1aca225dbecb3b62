/*
 * Looks up the three views of an offline-map row by id, stores them in the holder's fields, and
 * clears those fields again on unbind. Each lookup uses findRequiredView, so a row layout that
 * lacks any of the three ids fails when binding instead of leaving a field null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class OfflineMapAdapter$ViewHolder$$ViewBinder<T extends OfflineMapAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found first and then cast to its field's declared type. The quoted field name
   * only labels the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_city_name, "field 'mTvCityName'");
    target.mTvCityName = finder.castView(view, R.id.tv_city_name, "field 'mTvCityName'");
    view = finder.findRequiredView(source, R.id.tv_download_status, "field 'mTvDownloadStatus'");
    target.mTvDownloadStatus = finder.castView(view, R.id.tv_download_status, "field 'mTvDownloadStatus'");
    view = finder.findRequiredView(source, R.id.iv_operation, "field 'mIvOperation'");
    target.mIvOperation = finder.castView(view, R.id.iv_operation, "field 'mIvOperation'");
  }

  /**
   * Drops all three view references so the holder no longer keeps the row's views reachable.
   */
  @Override public void unbind(T target) {
    target.mTvCityName = null;
    target.mTvDownloadStatus = null;
    target.mIvOperation = null;
  }
}
