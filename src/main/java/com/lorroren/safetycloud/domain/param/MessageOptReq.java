package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 消息操作（删除消息）。
 */
public class MessageOptReq extends BaseReq {
}
