/*
 * Connects MainActivity's view fields and click handlers to the inflated layout. bind looks up
 * each view by resource id and casts it into the matching field on the target. For the clickable
 * views it also installs a listener that forwards to a no-argument method on the target. unbind
 * later nulls the same fields. bind can only succeed once the layout is in place, because every
 * lookup here is a required one.
 */
package com.lorroren.safetycloud.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.capricorn.ArcRayMenu;

import it.sephiroth.android.library.widget.HListView;

public class MainActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener below attaches to whatever view it
    // holds at that moment. A lookup and the listener that follows it must therefore stay next to
    // each other.
    View view;
    // findRequiredView fails when the id is not in the layout. The quoted text only names the
    // field or method in that failure's message.
    view = finder.findRequiredView(source, R.id.sc_top_banner, "field 'rlTopBanner'");
    target.rlTopBanner = finder.castView(view, R.id.sc_top_banner, "field 'rlTopBanner'");
    view = finder.findRequiredView(source, R.id.iv_msg_center, "field 'ivMsgCenter' and method 'onClickMsgCenter'");
    target.ivMsgCenter = finder.castView(view, R.id.iv_msg_center, "field 'ivMsgCenter'");
    // The debouncing base class drops clicks that arrive in quick succession. The clicked view
    // argument is ignored, because the target methods take no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickMsgCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_triangle, "field 'ivTriangle'");
    target.ivTriangle = finder.castView(view, R.id.iv_triangle, "field 'ivTriangle'");
    view = finder.findRequiredView(source, R.id.tv_banner_title, "field 'tvBannerTitle'");
    target.tvBannerTitle = finder.castView(view, R.id.tv_banner_title, "field 'tvBannerTitle'");
    view = finder.findRequiredView(source, R.id.iv_arc_ray_menu_bg, "field 'ivRayMenuBg' and method 'onClickRayMenuBg'");
    target.ivRayMenuBg = finder.castView(view, R.id.iv_arc_ray_menu_bg, "field 'ivRayMenuBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickRayMenuBg();
      }
    });
    view = finder.findRequiredView(source, R.id.arc_menu, "field 'arcRayMenu'");
    target.arcRayMenu = finder.castView(view, R.id.arc_menu, "field 'arcRayMenu'");
    view = finder.findRequiredView(source, R.id.h_lv_avatar, "field 'hListView'");
    target.hListView = finder.castView(view, R.id.h_lv_avatar, "field 'hListView'");
    view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
    target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
    view = finder.findRequiredView(source, R.id.iv_reload_location, "field 'mIvReloadLocation' and method 'onClickReloadLocatoin'");
    target.mIvReloadLocation = finder.castView(view, R.id.iv_reload_location, "field 'mIvReloadLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickReloadLocatoin();
      }
    });
    // These two views are looked up only to attach click handlers, so no field is assigned and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_system_menu, "method 'onClickSystemMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickSystemMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_banner_title, "method 'onClickBannerTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickBannerTitle();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the nine fields that bind assigned. Listeners set on the views are not
    // removed here.
    target.rlTopBanner = null;
    target.ivMsgCenter = null;
    target.ivTriangle = null;
    target.tvBannerTitle = null;
    target.ivRayMenuBg = null;
    target.arcRayMenu = null;
    target.hListView = null;
    target.scMapView = null;
    target.mIvReloadLocation = null;
  }
}
