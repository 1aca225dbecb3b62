package com.lorroren.safetycloud.base.http;

/**
 * 服务器应答的统一报文，MARequest 用 fastjson 解析而来。
 * state 为 2 表示成功；code 为 100 表示账号已在其它地方登录；
 * message 为服务器的提示信息；result 为业务数据的 JSON 文本，由调用方再解析。
 */
public class MAResponse {
	public int state;
	public int code;
	public String message;
	public String result;

	public int getState() {
		return state;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	/**
	 * state 为 2 时成功
	 */
	public boolean isSuccess() {
		return state == 2;
	}
}
