/*
 * Mutable, chainable description of one HTTP request, read by MARequest and IHttpLoader. Body
 * entries live in params. The URL, the HTTP method code and the base-param switch are stored as
 * strings in a separate reqFeatures map and parsed back on read, falling back to POST and to
 * including base params when a value is missing or invalid. Caching, timeout and the login-request
 * marker are plain fields; IHttpLoader uses the marker to let a request through after a forced
 * logout.
 */
package com.lorroren.safetycloud.base.http;

import com.lorroren.safetycloud.domain.base.BaseReq;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Parameter {

    public static final String HTTP_METHOD_TYPE = "HTTP_METHOD_TYPE";// 请求方法
    public static final String NEED_BASE_PARAM = "NEED_BASE_PARAM";// 是否加入基础参数 0:否;1:是
    private static final String HTTP_URL = "HTTP_URL";// 请求地址全路径
    private static final String HTTP_MULTIPART_TYPE = "multipart_content_type";

    /**
     * Holds string-encoded settings keyed by the constants above; delFeature can remove the URL or
     * method entry, after which getFullUrl returns null and getMethod falls back to POST.
     */
    private Map<String, String> reqFeatures = null;
    /**
     * 参数
     */
    private Map<String, String> params = null;
    /**
     * 是否缓存，默认为 false
     */
    private boolean shouldCache = false;
    /** 重试次数，默认1 */
    private int retryTime = 1;
    /** 超时时间，默认 180s */
    private int timeOut = 180000;
    /**
     * 登录请求，请求数据时不需验证用户是被别人登录
     */
    private boolean isLoginRequest = false;

    /**
     * 参数初始化
     */
    public Parameter() {
        params = new HashMap<String, String>();
        reqFeatures = new HashMap<String, String>();
    	// 是否加入基础参数:0:否 ;1:是
    	reqFeatures.put(NEED_BASE_PARAM, String.valueOf(1));// 默认都要提交约定好的基础参数
    	// 请求方法
    	reqFeatures.put(HTTP_METHOD_TYPE, String.valueOf(Method.POST));
        // Repeats the field initializers; timeOut is in milliseconds, as MARequest's retry policy
        // uses it.
        shouldCache = false;
        retryTime = 1;
        timeOut = 180000;
    }

    /**
     * 以javabean包装请求参数
     * 
     * @param reqParam
     */
    public Parameter addReqParam(BaseReq reqParam) {
    	// The map from trans2Map is merged over existing entries, so a duplicate key takes the
    	// bean's value, and a null reqParam throws NullPointerException here.
    	Map<String, String> param = reqParam.trans2Map();
        params.putAll(param);
        return this;
    }
    
    /**
     * 设置请求地址
     * 
     * @param url
     */
    public Parameter addRequestUrl(String url) {
    	addFeature(HTTP_URL, url);
    	return this;
    }
    
    /**
     * 设置为登录请求，请求时不检查用户是否已注销
     */
    public void setLoginRequest() {
    	isLoginRequest = true;
    }
    /**
     * 是否为登录请求
     */
    public boolean isLoginRequest() {
    	return isLoginRequest;
    }

    /**
     * 添加
     * 
     * @param key
     * @param value
     */
    public Parameter addParam(String key, String value) {
    	params.put(key, value);
    	return this;
    }
    
    /**
     * 添加
     * 
     * @param key
     * @param value
     */
    public Parameter addParam(String key, int value) {
    	params.put(key, String.valueOf(value));
    	return this;
    }

    /**
     * 添加附加参数
     * 
     * @param key
     * @param value
     */
    private void addFeature(String key, String value) {
    	reqFeatures.put(key, value);
    }
    
    /**
     * 设置http请求操作
     * 
     * @param type
     *            Method
     */
    public void setMethod(int type) {
        addFeature(HTTP_METHOD_TYPE, String.valueOf(type));
    }
    
    /**
     * 设置是否需要加入基础参数:0:否 ;1:是
     * 
     * @param need
     */
    public void setNeedBaseParam(boolean need) {
        // Stored as "1" or "0" so that needBaseParam can read it back from the string map.
        addFeature(NEED_BASE_PARAM, need ? "1" : "0");
    }

    /**
     * 删除
     * 
     * @param key
     */
    public void delParam(String key) {
        params.remove(key);
    }

    /**
     * 删除附加参数
     * 
     * @param key
     */
    public void delFeature(String key) {
        reqFeatures.remove(key);
    }

    /**
     * 删除所有
     */
    public void clearParamsAll() {
        params.clear();
    }

    /**
     * @return the params
     */
    public Map<String, String> getParams() {
        // Returns the live map, not a copy, so changes made through it are what MARequest sends.
        return params;
    }

    /**
     * 根据key获取parms值
     * 
     * @return 存在返回value值，否则返回null
     */
    public String getParamsValue(String key) {
        return params.get(key);
    }

    public Map<String, String> getReqFeatures() {
        return reqFeatures;
    }

    /**
     * 根据key获得附加参数的value
     */
    public String getReqFeaturesValue(String key) {
        return reqFeatures.get(key);
    }

    /**
     * 是否需要加入基础参数 默认为加入基础参数：true
     */
    public boolean needBaseParam() {
        String tag = getReqFeaturesValue(NEED_BASE_PARAM);
        // True unless the stored value is exactly "0": setNeedBaseParam(false) stores "0" and
        // yields false, while the default "1" or any other stored text yields true.
        return !StringUtils.isNotBlank(tag) || !StringUtils.equals("0", tag);
    }
    
    /**
     * 获得http请求方法
     */
    public int getMethod() {
        String value = getReqFeaturesValue(HTTP_METHOD_TYPE);
        // Example: a stored "3" returns DELETE, while "9" (outside 0..7), "abc" (unparseable) and
        // a missing value all return POST.
        if (!StringUtils.isNotBlank(value)) {
            return Method.POST;
        }
        try {
            int method = Integer
                    .parseInt(value);
            if (method < Method.MIN_VALUE || method > Method.MAX_VALUE) {
                method = Method.POST;
            }
            return method;
        } catch (Exception e) {}
        return Method.POST;
    }
    
    public void SetShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }
    
    public boolean isShouldCache() {
        return shouldCache;
    }
    

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
    
    public String getFullUrl() {
        // Null until addRequestUrl has stored a URL, which IHttpLoader treats as a reason to drop
        // the request.
        return getReqFeaturesValue(HTTP_URL);
    }
    
    public String getFullUrlWithParam() {
    	Map<String, String> params = getParams();
    	if(null != params && params.size()>0) {
    		// Values are appended as they are, without URL encoding, and key order follows HashMap
    		// iteration, so params {a=1, b=2} may give url?a=1&b=2 or url?b=2&a=1.
    		StringBuilder builder = new StringBuilder(params.size() * 32);
    		int i=0;
    		for(String key : params.keySet()) {
    			if(i == 0) {
    				builder.append("?");
    			}else {
    				builder.append("&");
    			}
    			builder.append(key)
    			.append("=")
    			.append(params.get(key));
    			i++;
    		}
    		return getFullUrl()+builder.toString();
    	}
    	// With no params the bare URL comes back, with no trailing question mark.
    	return getFullUrl();
    }

}
