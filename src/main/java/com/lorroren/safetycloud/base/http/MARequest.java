/*
 * Volley request that sends a Parameter's method, URL and form params, decodes the reply body as
 * UTF-8 JSON into an MAResponse, and raises the application-wide logout flag when the reply
 * carries code 100.
 */
package com.lorroren.safetycloud.base.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MARequest extends Request<MAResponse> {
	private static final String TAG = "MARequest";
	
    private Response.Listener<MAResponse> respListener;
    private Parameter param;
    
    public MARequest(Parameter mapParam, Response.Listener<MAResponse> listener,
            Response.ErrorListener errorListener) {
        super(mapParam.getMethod(), mapParam.getFullUrl(), errorListener);
        super.setShouldCache(mapParam.isShouldCache());
        // Zero retries: each request gets exactly one attempt that waits up to the Parameter's
        // timeOut in milliseconds, which is 180000 by default.
        super.setRetryPolicy(new DefaultRetryPolicy(mapParam.getTimeOut(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        param = mapParam;
        respListener = listener;
        Logger.init(TAG);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (param.needBaseParam()) {
        }
        // Volley calls this when it builds the body, and the map is the Parameter's live map, so
        // entries added after construction but before sending are still sent.
        return param.getParams();
    }
    
    @Override
    protected Response<MAResponse> parseNetworkResponse(NetworkResponse response) {
    	String retStr;
		try {
			retStr = new String(response.data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset only if UTF-8 were reported as
			// unsupported.
			retStr = new String(response.data);
		}
		MAResponse maResponse = null;
		try {
			if (StringUtils.isNotBlank(retStr)) {
				// A blank body or a parse failure leaves maResponse null; Response.success still
				// delivers it, and IHttpLoader's handler listener swaps in an empty MAResponse.
				maResponse = JSON.parseObject(retStr, MAResponse.class);
			}
		} catch (Exception e) {
			Logger.e(e, "JSONStr to Object fail! str: %s", retStr);
		}
		//输出返回值
		if(Logger.isDebugEnabled()) {
			Logger.d("the response: %s\n%s?%s", retStr, param.getFullUrl(), ToolUtils.MapToStr(param.getParams()));
		}
		if(null != maResponse) {
			// Code 100 sets the logout flag before delivery, so later non-login future requests in
			// IHttpLoader are dropped, and posts a SystemEvent for subscribers.
			if(maResponse.getCode() == 100) {
				//用户在其它地方登录
				SCApplication.getInstance().setLoginOut(true);
				EventBus.getDefault().post(new SystemEvent("user_have_login_other"));
			}
		}
        // Cache headers are parsed even when shouldCache is false; Volley stores the entry only
        // for requests that have caching enabled.
        return Response.success(maResponse, HttpHeaderParser.parseCacheHeaders(response));
    }
    
    @Override
    protected void deliverResponse(MAResponse response) {
        if (respListener != null) {
            respListener.onResponse(response);
        }
    }
    
}
