/*
 * Looks up the grid_item_image view in the inflated row and stores it in
 * ImageGalleryAdapter.ShowImageViewHolder's mImageView when ButterKnife.bind runs on the holder;
 * unbind clears the field so the holder no longer references the view.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ImageGalleryAdapter$ShowImageViewHolder$$ViewBinder<T extends ImageGalleryAdapter.ShowImageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grid_item_image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.grid_item_image, "field 'mImageView'");
    }

    @Override public void unbind(T target) {
        target.mImageView = null;
    }
}
