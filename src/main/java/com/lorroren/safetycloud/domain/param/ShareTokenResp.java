/*
 * Response holding one share token, which fastjson fills from the JSON key "tokenId" through the
 * JSONField mapping and which callers read through getTokenId.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 分享口令。
 */
public class ShareTokenResp extends BaseResp {

	@JSONField(name = "tokenId")
	private String tokenId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
}
