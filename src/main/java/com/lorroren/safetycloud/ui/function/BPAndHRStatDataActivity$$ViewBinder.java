/*
 * Binds the statistics screen's layout views into the activity's fields and connects six of them
 * to the activity's click handlers. It then clears those fields again on unbind. bind has to run
 * after the layout is inflated, because every lookup goes through the finder against the source.
 * The activity's setContentLayout meets this by calling ButterKnife.bind right after
 * setContentView. Each view is handled in one step: it is looked up, cast when its field needs a
 * narrower type, assigned, and given a listener where it has one.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * Generic over T, so a subclass of the activity can use this binder. The binder writes the
 * target's fields directly, which is why the activity declares them package-private rather than
 * private.
 */
public class BPAndHRStatDataActivity$$ViewBinder<T extends BPAndHRStatDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in. target is the activity whose fields and
   * handlers get wired.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the description string goes into
    // the error message. A removed or renamed view therefore fails at bind time instead of leaving
    // a null field. The description names both the field and the handler, since this view feeds
    // both.
    view = finder.findRequiredView(source, R.id.tv_item_hr, "field 'mTvItemHr' and method 'onClickHRItem'");
    // castView converts the found View to the field's declared type, TextView here. A layout
    // element of another type fails at this point.
    target.mTvItemHr = finder.castView(view, R.id.tv_item_hr, "field 'mTvItemHr'");
    // The anonymous listener captures the final target and forwards to its handler. ButterKnife's
    // debouncing base class drops a click that follows the previous one too quickly, so a fast
    // double tap triggers one reload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHRItem();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hr_stat_data, "field 'mStatHrView'");
    // The container is stored as a plain View, so no cast is needed. The activity only toggles its
    // visibility.
    target.mStatHrView = view;
    view = finder.findRequiredView(source, R.id.chat_hr_line, "field 'mHrLineChart'");
    // The field is typed LineChart, so castView also checks that the layout element really is a
    // chart.
    target.mHrLineChart = finder.castView(view, R.id.chat_hr_line, "field 'mHrLineChart'");
    view = finder.findRequiredView(source, R.id.tv_max_hr, "field 'mTvMaxHr'");
    target.mTvMaxHr = finder.castView(view, R.id.tv_max_hr, "field 'mTvMaxHr'");
    view = finder.findRequiredView(source, R.id.tv_avg_hr, "field 'mTvAvgHr'");
    target.mTvAvgHr = finder.castView(view, R.id.tv_avg_hr, "field 'mTvAvgHr'");
    view = finder.findRequiredView(source, R.id.tv_min_hr, "field 'mTvMinHr'");
    target.mTvMinHr = finder.castView(view, R.id.tv_min_hr, "field 'mTvMinHr'");
    view = finder.findRequiredView(source, R.id.tv_item_bp, "field 'mTvItemBp' and method 'onClickBPItem'");
    target.mTvItemBp = finder.castView(view, R.id.tv_item_bp, "field 'mTvItemBp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBPItem();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bp_stat_data, "field 'mStatBpView'");
    target.mStatBpView = view;
    view = finder.findRequiredView(source, R.id.chat_bp_line, "field 'mBpLineChart'");
    target.mBpLineChart = finder.castView(view, R.id.chat_bp_line, "field 'mBpLineChart'");
    view = finder.findRequiredView(source, R.id.tv_max_dp, "field 'mTvMaxDp'");
    target.mTvMaxDp = finder.castView(view, R.id.tv_max_dp, "field 'mTvMaxDp'");
    view = finder.findRequiredView(source, R.id.tv_avg_dp, "field 'mTvAvgDp'");
    target.mTvAvgDp = finder.castView(view, R.id.tv_avg_dp, "field 'mTvAvgDp'");
    view = finder.findRequiredView(source, R.id.tv_min_dp, "field 'mTvMinDp'");
    target.mTvMinDp = finder.castView(view, R.id.tv_min_dp, "field 'mTvMinDp'");
    view = finder.findRequiredView(source, R.id.tv_max_sp, "field 'mTvMaxSp'");
    target.mTvMaxSp = finder.castView(view, R.id.tv_max_sp, "field 'mTvMaxSp'");
    view = finder.findRequiredView(source, R.id.tv_avg_sp, "field 'mTvAvgSp'");
    target.mTvAvgSp = finder.castView(view, R.id.tv_avg_sp, "field 'mTvAvgSp'");
    view = finder.findRequiredView(source, R.id.tv_min_sp, "field 'mTvMinSp'");
    target.mTvMinSp = finder.castView(view, R.id.tv_min_sp, "field 'mTvMinSp'");
    view = finder.findRequiredView(source, R.id.tv_date_before, "field 'mTvDateBefore' and method 'onClickBeforeDate'");
    target.mTvDateBefore = finder.castView(view, R.id.tv_date_before, "field 'mTvDateBefore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBeforeDate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_date_after, "field 'mTvDateAfter' and method 'onClickAfterDate'");
    target.mTvDateAfter = finder.castView(view, R.id.tv_date_after, "field 'mTvDateAfter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAfterDate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_stat_day, "field 'mTvStatDay' and method 'onClickStatByDay'");
    target.mTvStatDay = finder.castView(view, R.id.tv_stat_day, "field 'mTvStatDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStatByDay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_stat_month, "field 'mTvStatMonth' and method 'onClickStatByMonth'");
    target.mTvStatMonth = finder.castView(view, R.id.tv_stat_month, "field 'mTvStatMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStatByMonth();
      }
    });
  }

  /**
   * Nulls every bound field so the target no longer holds its views. The click listeners attached
   * in bind are not removed and still point at the target.
   */
  @Override public void unbind(T target) {
    target.mTvItemHr = null;
    target.mStatHrView = null;
    target.mHrLineChart = null;
    target.mTvMaxHr = null;
    target.mTvAvgHr = null;
    target.mTvMinHr = null;
    target.mTvItemBp = null;
    target.mStatBpView = null;
    target.mBpLineChart = null;
    target.mTvMaxDp = null;
    target.mTvAvgDp = null;
    target.mTvMinDp = null;
    target.mTvMaxSp = null;
    target.mTvAvgSp = null;
    target.mTvMinSp = null;
    target.mTvDateBefore = null;
    target.mTvDate = null;
    target.mTvDateAfter = null;
    target.mTvStatDay = null;
    target.mTvStatMonth = null;
  }
}
