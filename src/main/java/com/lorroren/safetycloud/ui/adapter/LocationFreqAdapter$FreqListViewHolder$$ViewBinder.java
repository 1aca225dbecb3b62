/*
 * Finds the four required views of a location-frequency row (img_freq, tv_freq_mode, tv_desc and
 * img_choose_btn) in the inflated layout. It casts each one into the matching
 * LocationFreqAdapter.FreqListViewHolder field when ButterKnife.bind runs on the holder. A missing
 * id fails inside findRequiredView, with the quoted field name as the description.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class LocationFreqAdapter$FreqListViewHolder$$ViewBinder<T extends LocationFreqAdapter.FreqListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_freq, "field 'mImgFreq'");
        target.mImgFreq = finder.castView(view, R.id.img_freq, "field 'mImgFreq'");
        view = finder.findRequiredView(source, R.id.tv_freq_mode, "field 'mTvMode'");
        target.mTvMode = finder.castView(view, R.id.tv_freq_mode, "field 'mTvMode'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
        target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
        view = finder.findRequiredView(source, R.id.img_choose_btn, "field 'mImgChoose'");
        target.mImgChoose = finder.castView(view, R.id.img_choose_btn, "field 'mImgChoose'");
    }

    /**
     * Nulls every bound field so the holder stops referencing the row's views.
     */
    @Override public void unbind(T target) {
        target.mImgFreq = null;
        target.mTvMode = null;
        target.mTvDesc = null;
        target.mImgChoose = null;
    }
}
