package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 当前的求助。
 */
public class MicroPowerNeedHelpResp extends BaseResp {
}
