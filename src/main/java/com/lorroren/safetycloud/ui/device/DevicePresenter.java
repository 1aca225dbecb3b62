/*
 * Presenter for the device screens that adds nothing to BasePresenter.
 */
package com.lorroren.safetycloud.ui.device;

import com.lorroren.safetycloud.ui.base.BasePresenter;

public class DevicePresenter extends BasePresenter {



}
