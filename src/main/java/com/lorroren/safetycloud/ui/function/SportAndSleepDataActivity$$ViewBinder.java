/*
 * Connects each annotated field and click handler of the sport-and-sleep screen to the views of
 * its layout, and clears those fields again. bind looks up each view by id through the Finder,
 * which fails when a required view is absent. It casts the view to the field's type and stores it
 * on the target. Views tied to a handler also get a debouncing click listener that calls the
 * matching target method. unbind sets every view field back to null so the target no longer holds
 * the views, and it leaves the listeners in place.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.CircleProgressView;
import com.github.mikephil.charting.charts.BarChart;

/**
 * The type parameter lets the same binder serve this activity or any subclass of it, since every
 * field and handler it touches is reached through T.
 */
public class SportAndSleepDataActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.SportAndSleepDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each step below overwrites it before the field or
    // listener that needs it is set.
    View view;
    // The text argument names the field or method in the error that findRequiredView raises when
    // no view with this id exists. A layout missing any of these ids therefore fails at bind time,
    // not later with a null field.
    view = finder.findRequiredView(source, R.id.ll_center_bar, "field 'mLlCenterBar'");
    target.mLlCenterBar = finder.<LinearLayout>castView(view, R.id.ll_center_bar, "field 'mLlCenterBar'");
    // This view serves both a field and a click handler, so the same looked-up view is cast into
    // the field and then given the listener. The description names both, so a missing id reports
    // both.
    view = finder.findRequiredView(source, R.id.tv_item_sport, "field 'mTvItemSport' and method 'onClickItemSport'");
    target.mTvItemSport = finder.<TextView>castView(view, R.id.tv_item_sport, "field 'mTvItemSport'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // fast double tap calls onClickItemSport once. The clicked view argument is ignored because
    // the handler takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemSport();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_item_sleep, "field 'mTvItemSleep' and method 'onClickItemSleep'");
    target.mTvItemSleep = finder.<TextView>castView(view, R.id.tv_item_sleep, "field 'mTvItemSleep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemSleep();
      }
    });
    // The two panel fields are declared as plain View, so no cast is needed and any view type in
    // the layout is accepted for these ids.
    view = finder.findRequiredView(source, R.id.sv_sport_data, "field 'svSportData'");
    target.svSportData = view;
    view = finder.findRequiredView(source, R.id.sv_sleep_data, "field 'svSleepData'");
    target.svSleepData = view;
    view = finder.findRequiredView(source, R.id.chat_bar_sport_data, "field 'mChart'");
    target.mChart = finder.<BarChart>castView(view, R.id.chat_bar_sport_data, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.tv_total_step, "field 'mTvTotalStep'");
    target.mTvTotalStep = finder.<TextView>castView(view, R.id.tv_total_step, "field 'mTvTotalStep'");
    view = finder.findRequiredView(source, R.id.tv_total_meter, "field 'mTvTotalMeter'");
    target.mTvTotalMeter = finder.<TextView>castView(view, R.id.tv_total_meter, "field 'mTvTotalMeter'");
    view = finder.findRequiredView(source, R.id.tv_total_meter_unit, "field 'mTvMeterUnit'");
    target.mTvMeterUnit = finder.<TextView>castView(view, R.id.tv_total_meter_unit, "field 'mTvMeterUnit'");
    view = finder.findRequiredView(source, R.id.tv_total_calorie, "field 'mTvTotalCalorie'");
    target.mTvTotalCalorie = finder.<TextView>castView(view, R.id.tv_total_calorie, "field 'mTvTotalCalorie'");
    view = finder.findRequiredView(source, R.id.tv_calorie_unit, "field 'mTvCalorieUnit'");
    target.mTvCalorieUnit = finder.<TextView>castView(view, R.id.tv_calorie_unit, "field 'mTvCalorieUnit'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.<TextView>castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.lv_sport_data_list, "field 'mLvSportData'");
    target.mLvSportData = finder.<ListView>castView(view, R.id.lv_sport_data_list, "field 'mLvSportData'");
    view = finder.findRequiredView(source, R.id.tv_date_sleep, "field 'mTvDateSleep' and method 'onClickSleepDateShow'");
    target.mTvDateSleep = finder.<TextView>castView(view, R.id.tv_date_sleep, "field 'mTvDateSleep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSleepDateShow();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date_after, "field 'mTvDateAfter' and method 'onClickAfterDate'");
    target.mTvDateAfter = finder.<TextView>castView(view, R.id.tv_date_after, "field 'mTvDateAfter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAfterDate();
      }
    });
    view = finder.findRequiredView(source, R.id.cpv_sleep_circle, "field 'cpvSleepCircle'");
    target.cpvSleepCircle = finder.<CircleProgressView>castView(view, R.id.cpv_sleep_circle, "field 'cpvSleepCircle'");
    view = finder.findRequiredView(source, R.id.tv_sleep_value, "field 'mTvSleepValue'");
    target.mTvSleepValue = finder.<TextView>castView(view, R.id.tv_sleep_value, "field 'mTvSleepValue'");
    view = finder.findRequiredView(source, R.id.tv_sleep_status, "field 'mTvSleepStatus'");
    target.mTvSleepStatus = finder.<TextView>castView(view, R.id.tv_sleep_status, "field 'mTvSleepStatus'");
    view = finder.findRequiredView(source, R.id.tv_sleep_hour, "field 'mTvSleepHour'");
    target.mTvSleepHour = finder.<TextView>castView(view, R.id.tv_sleep_hour, "field 'mTvSleepHour'");
    view = finder.findRequiredView(source, R.id.tv_sleep_minute, "field 'mTvSleepMinute'");
    target.mTvSleepMinute = finder.<TextView>castView(view, R.id.tv_sleep_minute, "field 'mTvSleepMinute'");
    view = finder.findRequiredView(source, R.id.tv_fall_sleep_time, "field 'mTvFallSleepTime'");
    target.mTvFallSleepTime = finder.<TextView>castView(view, R.id.tv_fall_sleep_time, "field 'mTvFallSleepTime'");
    view = finder.findRequiredView(source, R.id.tv_get_up_time, "field 'mTvGetUpTime'");
    target.mTvGetUpTime = finder.<TextView>castView(view, R.id.tv_get_up_time, "field 'mTvGetUpTime'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_time, "field 'mTvDeepSleepTime'");
    target.mTvDeepSleepTime = finder.<TextView>castView(view, R.id.tv_deep_sleep_time, "field 'mTvDeepSleepTime'");
    view = finder.findRequiredView(source, R.id.tv_light_sleep_time, "field 'mTvLightSleepTime'");
    target.mTvLightSleepTime = finder.<TextView>castView(view, R.id.tv_light_sleep_time, "field 'mTvLightSleepTime'");
    // From here on the views are looked up only to receive clicks, and no field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.left_image, "method 'onClickLeftImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeftImage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sport_stat, "method 'onClickStatPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStatPage();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_date_show, "method 'onClickSportDateShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSportDateShow();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sleep_stat, "method 'onClickSleepStat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSleepStat();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date_before, "method 'onClickBeforeDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBeforeDate();
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared, in the same order. Listeners stay attached to
   * the views, and any target method that reads one of these fields after this call sees null.
   */
  @Override
  public void unbind(T target) {
    target.mLlCenterBar = null;
    target.mTvItemSport = null;
    target.mTvItemSleep = null;
    target.svSportData = null;
    target.svSleepData = null;
    target.mChart = null;
    target.mTvTotalStep = null;
    target.mTvTotalMeter = null;
    target.mTvMeterUnit = null;
    target.mTvTotalCalorie = null;
    target.mTvCalorieUnit = null;
    target.mTvDate = null;
    target.mLvSportData = null;
    target.mTvDateSleep = null;
    target.mTvDateAfter = null;
    target.cpvSleepCircle = null;
    target.mTvSleepValue = null;
    target.mTvSleepStatus = null;
    target.mTvSleepHour = null;
    target.mTvSleepMinute = null;
    target.mTvFallSleepTime = null;
    target.mTvGetUpTime = null;
    target.mTvDeepSleepTime = null;
    target.mTvLightSleepTime = null;
  }
}
