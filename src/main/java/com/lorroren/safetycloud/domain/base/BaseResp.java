package com.lorroren.safetycloud.domain.base;

/**
 * 响应数据基类，由 fastjson 从 MAResponse 的 result 解析得到。
 */
public class BaseResp {
}
