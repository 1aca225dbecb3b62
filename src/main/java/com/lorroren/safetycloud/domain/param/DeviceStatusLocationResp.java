package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 设备状态。
 */
public class DeviceStatusLocationResp extends BaseResp {
}
