package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 微助发出求助。
 */
public class MicroPowerSeekHelpReq extends BaseReq {
}
