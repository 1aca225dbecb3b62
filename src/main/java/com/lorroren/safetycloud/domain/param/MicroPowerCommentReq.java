package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 微助评价。
 */
public class MicroPowerCommentReq extends BaseReq {
}
