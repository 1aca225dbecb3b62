/*
 * Binds the location screen's single required map view into scMapView and clears it on unbind. A
 * layout without sc_map_view makes binding fail with the quoted field description.
 */
package com.lorroren.safetycloud.ui.map;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.map.SCMapView;

public class LocationDisplayActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.map.LocationDisplayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
        target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
    }

    @Override
    public void unbind(T target) {
        target.scMapView = null;
    }
}
