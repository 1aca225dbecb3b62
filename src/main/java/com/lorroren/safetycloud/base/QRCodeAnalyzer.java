package com.lorroren.safetycloud.base;

import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.utils.StringUtils;

public class QRCodeAnalyzer {
	
	private static final String QRCODE_HEAR_SPLIT = "://";
	private static final String QRCODE_HEAR = "backey://";
	
	private String unitcode;
	private String md5;
	private String type;
	private String id;
	private String token;
	
	private static final String KEY_UNITCODE = "unitcode";
	private static final String KEY_MD5 = "md5";
	private static final String KEY_TYPE = "type";
	private static final String KEY_APPCODE = "appcode";
	private static final String KEY_ID = "id";
	private static final String KEY_TOKEN = "token";
	
	private String appcode;
	
	public static QRCodeAnalyzer parse(String str) {
		QRCodeAnalyzer ret = new QRCodeAnalyzer();
		
		if (!StringUtils.isBlank(str)) {
			//backey://md5
			if (StringUtils.startsWithIgnoreCase(str, QRCODE_HEAR)) {
				// Only a split into exactly two parts is used, with the second taken as md5; any
				// other result leaves md5 null.
				String[] tmp = StringUtils.split(str, QRCODE_HEAR_SPLIT);
				if (tmp.length == 2) {
					ret.md5 = tmp[1];
				}
			//prefix?key=value&key=value...
			} else if(StringUtils.startsWith(str, HttpLoader.getInstance().getQRCodePrefix())) {
				// Text without exactly one query part sets nothing.
				String[] tmp = StringUtils.split(str, "?");
				if (tmp.length == 2) {
					String[] kvStrs = StringUtils.split(tmp[1], "&");
					String[] kv = null;
					for (String s : kvStrs) {
						kv = StringUtils.split(s, "=");
						// Pairs that do not split into exactly two parts are skipped. Unknown keys
						// fall through the switch unused, and a repeated key keeps its last value.
						if (kv.length == 2) {
							switch (kv[0]) {
							case KEY_APPCODE:
								ret.appcode = kv[1];
								break;
							case KEY_ID:
								ret.id = kv[1];
								break;
							case KEY_MD5:
								ret.md5 = kv[1];
								break;
							case KEY_TYPE:
								ret.type = kv[1];
								break;
							case KEY_UNITCODE:
								ret.unitcode = kv[1];
								break;
							case KEY_TOKEN:
								ret.token = kv[1];
								break;
							}
						}
					}
				}
			}
		}
		return ret;
	}
	
	public boolean isValidMd5() {
		// Despite the name, a non-blank id or token alone also makes this true.
		return StringUtils.isNotBlank(md5) || StringUtils.isNotBlank(id) || StringUtils.isNotBlank(token);
	}
	
	public String getUnitcode() {
		return unitcode;
	}
	public void setUnitcode(String unitcode) {
		this.unitcode = unitcode;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
