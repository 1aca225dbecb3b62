/*
 * Feedback request with free-text content and a type code.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 意见反馈。
 */
public class FeedbackReq extends BaseReq {

	// 反馈内容
	@HttpParamKV(key = "content")
	private String content;

	// 反馈类型
	@HttpParamKV(key = "type")
	private Integer type;

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Boxed, so the type may be left null when the caller has none.
	 */
	public void setType(Integer type) {
		this.type = type;
	}
}
