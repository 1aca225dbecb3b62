/*
 * Binds the alarm screen's three required views, the map and two text views, into the activity's
 * package-visible fields, and clears them on unbind. findRequiredView fails with the quoted field
 * description when an id is absent from the layout. castView converts each view to the field's
 * declared type.
 */
package com.lorroren.safetycloud.ui.map;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.map.SCMapView;

public class AlarmDisplayActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.map.AlarmDisplayActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
        target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
        view = finder.findRequiredView(source, R.id.tv_alarm_detail, "field 'txtAlarmDetail'");
        target.txtAlarmDetail = finder.castView(view, R.id.tv_alarm_detail, "field 'txtAlarmDetail'");
        view = finder.findRequiredView(source, R.id.tv_alarm_raise_time, "field 'txtAlarmTime'");
        target.txtAlarmTime = finder.castView(view, R.id.tv_alarm_raise_time, "field 'txtAlarmTime'");
    }

    /**
     * Nulls each bound reference so the activity stops holding the views. bind has to run again
     * before any of these fields is used.
     */
    @Override
    public void unbind(T target) {
        target.scMapView = null;
        target.txtAlarmDetail = null;
        target.txtAlarmTime = null;
    }
}
