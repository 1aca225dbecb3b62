/*
 * Connects TrackMapActivity's seek bar, map view and two zoom icons to their layout views, and
 * routes taps on the zoom icons to onClickZoomIn and onClickZoomOut. bind reads views out of the
 * given source through the Finder, so the layout must already be inflated, and unbind clears the
 * same four fields again.
 */
package com.lorroren.safetycloud.ui.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class TrackMapActivity$$ViewBinder < T extends TrackMapActivity > implements
        ButterKnife.ViewBinder < T > {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception when the id is absent, using the quoted text to
        // name the field; castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
        target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
        view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
        target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
        view = finder.findRequiredView(source, R.id.img_zoom_in,
                "field 'imgZoomIn' and method 'onClickZoomIn'");
        target.imgZoomIn = finder.castView(view, R.id.img_zoom_in, "field 'imgZoomIn'");
        // The debouncing listener drops clicks that follow one another too quickly, so a burst of
        // taps does not queue several zoom steps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickZoomIn();
            }
        });
        view = finder.findRequiredView(source, R.id.img_zoom_out,
                "field 'imgZoomOut' and method 'onClickZoomOut'");
        target.imgZoomOut = finder.castView(view, R.id.img_zoom_out, "field 'imgZoomOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickZoomOut();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.seekBar = null;
        target.scMapView = null;
        target.imgZoomIn = null;
        target.imgZoomOut = null;
    }
}
