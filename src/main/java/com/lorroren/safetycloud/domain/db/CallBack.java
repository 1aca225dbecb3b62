/*
 * Two-method callback: onSuccess receives the result, and onFail receives the MAException.
 */
package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.base.MAException;

/**
 * 异步结果回调：成功时带回数据，失败时带回异常
 */
public interface CallBack<T> {

    void onSuccess(T data);

    void onFail(MAException e);
}
