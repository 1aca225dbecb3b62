/*
 * Parses the raw result by splitting it on ';' and matching each piece's key prefix. Any field
 * whose piece is missing stays null, and so do all three fields when the input is null or empty.
 */
package com.lorroren.safetycloud.alipay;

import android.text.TextUtils;

/**
 * 支付宝同步返回的支付结果，格式为 resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	/**
	 * 取 key={value} 中花括号里的值
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// The value runs up to the last '}'. For "memo={ok}" the prefix length is 6 and the brace
		// is at 8, giving "ok". With no '}' (end is -1), everything after the prefix is returned.
		int end = content.lastIndexOf("}");
		return end < prefix.length() ? content.substring(prefix.length()) : content.substring(prefix.length(), end);
	}

	/**
	 * 9000 支付成功，8000 处理中，其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
