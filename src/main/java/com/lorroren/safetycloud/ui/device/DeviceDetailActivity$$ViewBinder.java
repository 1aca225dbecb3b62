/*
 * Connects the device detail screen's layout to the activity's fields and click handlers. bind
 * looks up each view by id from the source and casts it into the matching field of the target
 * activity. For tappable views it also installs a debounced listener that forwards to the
 * activity's handler. unbind later clears the same fields. bind has to run after the layout has
 * been set on the source, because every lookup is required and fails when an id is absent.
 */
package com.lorroren.safetycloud.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * Typed to DeviceDetailActivity or a subclass, so it can write the target's non-private fields and
 * call its handler methods directly.
 */
public class DeviceDetailActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.device.DeviceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches, here the activity itself. findRequiredView raises an
   * error that includes the description string when the id is absent from the layout. castView
   * converts the found view to the field's declared type and fails with an error if the layout
   * uses an incompatible widget class.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each binding reassigns it before the cast and listener
    // use it.
    View view;
    // Bindings run in the order written, so the first missing id stops the whole bind and leaves
    // every later field unset.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
    target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
    // When a view has both a field and a handler, the same found view gets the cast and the
    // listener, which is why the description names both.
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'onClickUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    // ButterKnife's debouncing listener shares one enabled flag across all its instances and
    // re-enables it on the next main-loop pass. A second tap on any bound view within the same
    // pass is therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments; the clicked view p0 is not passed on.
        target.onClickUserAvatar();
      }
    });
    // Step row and its count text; refreshView hides the row when the step feature is off and
    // fills the count from a separate request.
    view = finder.findRequiredView(source, R.id.rl_steps, "field 'rlSteps'");
    target.rlSteps = finder.castView(view, R.id.rl_steps, "field 'rlSteps'");
    view = finder.findRequiredView(source, R.id.tv_steps, "field 'tvSteps'");
    target.tvSteps = finder.castView(view, R.id.tv_steps, "field 'tvSteps'");
    view = finder.findRequiredView(source, R.id.tv_location_addr, "field 'tvLocationAddress'");
    target.tvLocationAddress = finder.castView(view, R.id.tv_location_addr, "field 'tvLocationAddress'");
    view = finder.findRequiredView(source, R.id.tv_location_time, "field 'tvLocationTime'");
    target.tvLocationTime = finder.castView(view, R.id.tv_location_time, "field 'tvLocationTime'");
    // Grid of favourite shortcuts that initFavoriteFuns fills on every refresh.
    view = finder.findRequiredView(source, R.id.gv_recent_funs, "field 'gvRecentFuns'");
    target.gvRecentFuns = finder.castView(view, R.id.gv_recent_funs, "field 'gvRecentFuns'");
    // The settings row is both a field, whose visibility setEditable switches, and the trigger for
    // onClickSetting.
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClickSetting'");
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    // onClickShare disables this row while its token request is pending and re-enables it when the
    // request finishes.
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClickShare'");
    target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_device_qrcode, "field 'rlDeviceQRCode' and method 'onClickDeviceQRCode'");
    target.rlDeviceQRCode = finder.castView(view, R.id.rl_device_qrcode, "field 'rlDeviceQRCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceQRCode();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_device_group, "field 'rlDeviceGroup' and method 'onClickDeviceGroup'");
    target.rlDeviceGroup = finder.castView(view, R.id.rl_device_group, "field 'rlDeviceGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceGroup();
      }
    });
    // Attaching a click listener makes the row clickable. setEditable calls setClickable on this
    // row after binding, so the value set there is the one that holds.
    view = finder.findRequiredView(source, R.id.rl_sim_service_valid, "field 'rlSimService' and method 'onClickSimService'");
    target.rlSimService = finder.castView(view, R.id.rl_sim_service_valid, "field 'rlSimService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSimService();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sim_service_valid_title, "field 'tvSimServiceTitle'");
    target.tvSimServiceTitle = finder.castView(view, R.id.tv_sim_service_valid_title, "field 'tvSimServiceTitle'");
    view = finder.findRequiredView(source, R.id.tv_sim_service_valid, "field 'tvSimService'");
    target.tvSimService = finder.castView(view, R.id.tv_sim_service_valid, "field 'tvSimService'");
    view = finder.findRequiredView(source, R.id.tv_guardian_name, "field 'txtContactName'");
    target.txtContactName = finder.castView(view, R.id.tv_guardian_name, "field 'txtContactName'");
    view = finder.findRequiredView(source, R.id.tv_guardian_contact_phone, "field 'tvGuardianNum'");
    target.tvGuardianNum = finder.castView(view, R.id.tv_guardian_contact_phone, "field 'tvGuardianNum'");
    // The dial icon opens a call confirmation; setEditable shows it only when the member has a
    // first emergency contact number.
    view = finder.findRequiredView(source, R.id.iv_guardian_dial, "field 'ivGuardianDial' and method 'onClickGuardianDial'");
    target.ivGuardianDial = finder.castView(view, R.id.iv_guardian_dial, "field 'ivGuardianDial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuardianDial();
      }
    });
    // Arrow, label and collapsible section that onClickDetailSwitch toggles together.
    view = finder.findRequiredView(source, R.id.iv_detail_switch, "field 'ivDetailSwitch'");
    target.ivDetailSwitch = finder.castView(view, R.id.iv_detail_switch, "field 'ivDetailSwitch'");
    view = finder.findRequiredView(source, R.id.txt_detail_switch, "field 'txtDetailSwitch'");
    target.txtDetailSwitch = finder.castView(view, R.id.txt_detail_switch, "field 'txtDetailSwitch'");
    view = finder.findRequiredView(source, R.id.ll_detail_more, "field 'llDetailMore'");
    target.llDetailMore = finder.castView(view, R.id.ll_detail_more, "field 'llDetailMore'");
    view = finder.findRequiredView(source, R.id.edt_user_name, "field 'edtUserName'");
    target.edtUserName = finder.castView(view, R.id.edt_user_name, "field 'edtUserName'");
    view = finder.findRequiredView(source, R.id.rl_gender, "field 'rlGender'");
    target.rlGender = finder.castView(view, R.id.rl_gender, "field 'rlGender'");
    // The gender, birthday and blood-type texts are themselves the click targets that open their
    // pickers. Their parent rows are bound only as fields, so they can be hidden per member type.
    view = finder.findRequiredView(source, R.id.tv_user_gender, "field 'tvUserGender' and method 'onClickGender'");
    target.tvUserGender = finder.castView(view, R.id.tv_user_gender, "field 'tvUserGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_birthday, "field 'rlUserBirthday'");
    target.rlUserBirthday = finder.castView(view, R.id.rl_user_birthday, "field 'rlUserBirthday'");
    view = finder.findRequiredView(source, R.id.tv_user_birthday, "field 'tvUserBirthday' and method 'onClickBirthday'");
    target.tvUserBirthday = finder.castView(view, R.id.tv_user_birthday, "field 'tvUserBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_blood_type, "field 'rlUserBloodType'");
    target.rlUserBloodType = finder.castView(view, R.id.rl_user_blood_type, "field 'rlUserBloodType'");
    view = finder.findRequiredView(source, R.id.tv_user_blood_type, "field 'tvUserBloodType' and method 'onClickBloodType'");
    target.tvUserBloodType = finder.castView(view, R.id.tv_user_blood_type, "field 'tvUserBloodType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBloodType();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_medical_history, "field 'rlUserMedicalHistory'");
    target.rlUserMedicalHistory = finder.castView(view, R.id.rl_user_medical_history, "field 'rlUserMedicalHistory'");
    view = finder.findRequiredView(source, R.id.edt_user_medical_history, "field 'edtUserMedicalHistory'");
    target.edtUserMedicalHistory = finder.castView(view, R.id.edt_user_medical_history, "field 'edtUserMedicalHistory'");
    view = finder.findRequiredView(source, R.id.edt_detail_address, "field 'edtDetailAddress'");
    target.edtDetailAddress = finder.castView(view, R.id.edt_detail_address, "field 'edtDetailAddress'");
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tvUserType'");
    target.tvUserType = finder.castView(view, R.id.tv_user_type, "field 'tvUserType'");
    view = finder.findRequiredView(source, R.id.tv_device_type, "field 'tvDeviceType'");
    target.tvDeviceType = finder.castView(view, R.id.tv_device_type, "field 'tvDeviceType'");
    view = finder.findRequiredView(source, R.id.tv_device_serial_num, "field 'tvDeviceSerialNum'");
    target.tvDeviceSerialNum = finder.castView(view, R.id.tv_device_serial_num, "field 'tvDeviceSerialNum'");
    view = finder.findRequiredView(source, R.id.edt_device_phone_num, "field 'edtDevicePhone'");
    target.edtDevicePhone = finder.castView(view, R.id.edt_device_phone_num, "field 'edtDevicePhone'");
    view = finder.findRequiredView(source, R.id.tv_device_version_num, "field 'tvDeviceVerNum'");
    target.tvDeviceVerNum = finder.castView(view, R.id.tv_device_version_num, "field 'tvDeviceVerNum'");
    view = finder.findRequiredView(source, R.id.tv_device_battery, "field 'tvDeviceBattery'");
    target.tvDeviceBattery = finder.castView(view, R.id.tv_device_battery, "field 'tvDeviceBattery'");
    view = finder.findRequiredView(source, R.id.img_valid_arrow, "field 'imgValidArrow'");
    target.imgValidArrow = finder.castView(view, R.id.img_valid_arrow, "field 'imgValidArrow'");
    // Category icons that refreshView replaces with grey bitmaps when none of a category's
    // features are enabled.
    view = finder.findRequiredView(source, R.id.iv_loc_func, "field 'imgLoc'");
    target.imgLoc = finder.castView(view, R.id.iv_loc_func, "field 'imgLoc'");
    view = finder.findRequiredView(source, R.id.iv_media_func, "field 'imgMedia'");
    target.imgMedia = finder.castView(view, R.id.iv_media_func, "field 'imgMedia'");
    view = finder.findRequiredView(source, R.id.iv_ble_func, "field 'imgBle'");
    target.imgBle = finder.castView(view, R.id.iv_ble_func, "field 'imgBle'");
    view = finder.findRequiredView(source, R.id.iv_health_func, "field 'imgHealth'");
    target.imgHealth = finder.castView(view, R.id.iv_health_func, "field 'imgHealth'");
    view = finder.findRequiredView(source, R.id.iv_sport_func, "field 'imgSport'");
    target.imgSport = finder.castView(view, R.id.iv_sport_func, "field 'imgSport'");
    view = finder.findRequiredView(source, R.id.iv_env_func, "field 'imgEnv'");
    target.imgEnv = finder.castView(view, R.id.iv_env_func, "field 'imgEnv'");
    // The operation button's handler branches on the text that refreshView gives the button.
    view = finder.findRequiredView(source, R.id.tv_device_opt, "field 'tvDeviceOpt' and method 'onClickDelDevice'");
    target.tvDeviceOpt = finder.castView(view, R.id.tv_device_opt, "field 'tvDeviceOpt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelDevice();
      }
    });
    // From here on the views are bound only for clicks and no field is stored, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_sign_history, "method 'onClickSignHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_detail_switch, "method 'onClickDetailSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetailSwitch();
      }
    });
    // The six category tiles each forward to a handler that opens one feature category through
    // gotoFuncList.
    view = finder.findRequiredView(source, R.id.ll_loc_func, "method 'onClickLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_media_func, "method 'onClickMedia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMedia();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ble_func, "method 'onClickBluetooth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBluetooth();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_health_func, "method 'onClickHealth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHealth();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sport_func, "method 'onClickSport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSport();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_env_func, "method 'onClickEnv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnv();
      }
    });
  }

  /**
   * Clears every field that bind assigned, so later code sees null instead of the old views. The
   * click listeners stay attached to those views.
   */
  @Override
  public void unbind(T target) {
    target.scrollView = null;
    target.scMapView = null;
    target.ivUserAvatar = null;
    target.rlSteps = null;
    target.tvSteps = null;
    target.tvLocationAddress = null;
    target.tvLocationTime = null;
    target.gvRecentFuns = null;
    target.rlSetting = null;
    target.rlShare = null;
    target.rlDeviceQRCode = null;
    target.rlDeviceGroup = null;
    target.rlSimService = null;
    target.tvSimServiceTitle = null;
    target.tvSimService = null;
    target.txtContactName = null;
    target.tvGuardianNum = null;
    target.ivGuardianDial = null;
    target.ivDetailSwitch = null;
    target.txtDetailSwitch = null;
    target.llDetailMore = null;
    target.edtUserName = null;
    target.rlGender = null;
    target.tvUserGender = null;
    target.rlUserBirthday = null;
    target.tvUserBirthday = null;
    target.rlUserBloodType = null;
    target.tvUserBloodType = null;
    target.rlUserMedicalHistory = null;
    target.edtUserMedicalHistory = null;
    target.edtDetailAddress = null;
    target.tvUserType = null;
    target.tvDeviceType = null;
    target.tvDeviceSerialNum = null;
    target.edtDevicePhone = null;
    target.tvDeviceVerNum = null;
    target.tvDeviceBattery = null;
    target.imgValidArrow = null;
    target.imgLoc = null;
    target.imgMedia = null;
    target.imgBle = null;
    target.imgHealth = null;
    target.imgSport = null;
    target.imgEnv = null;
    target.tvDeviceOpt = null;
  }
}
