/*
 * Holds one shared Volley RequestQueue for the app. init must run before cancelAll or addRequest,
 * since the queue is null until then. Every added request is tagged and has caching disabled, so
 * callers can cancel it by tag.
 */
package com.lorroren.safetycloud.base.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

import java.io.File;

/**
 * class used to put request to the singleton RequestQueue
 * 
 * 可以在程序入口初始化
 * @see #init(Context)
 * 
 * alse can customize Request factories
 * 可以在程序入口调用@see #init(Context, HttpStack)
 *
 */
public final class HttpRequestManager {
	private static RequestQueue mRequestQueue;
	private static final String TAG = "HttpRequestManager";
	
	private HttpRequestManager() {
		
	}
	
	public static void init(Context context) {
		// A null stack lets Volley choose its default HTTP stack.
		init(context, null);    
	}
	
	public static void init(Context context, HttpStack httpStack) {
		mRequestQueue = Volley.newRequestQueue(context, httpStack);
		File cacheDir = new File(context.getCacheDir(), "volley");
        // Set up the new disk cache.
        DiskBasedCache cache = new DiskBasedCache(cacheDir);
        mRequestQueue.start();
        // Queues a request that clears the disk cache in the "volley" folder under the app cache
        // directory. The null callback means nothing runs when it finishes.
        mRequestQueue.add(new ClearCacheRequest(cache, null));
	}
	
	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
	
	public static void addRequest(Request request) {
		// Requests added this way share the class tag, so cancelAll(TAG) cancels them together.
		addRequest(request, TAG);
	}
	
	public static void addRequest(Request request, Object tag) {
		if (request != null) {
			if (tag != null) {
				request.setTag(tag);
			}
			// Responses from these requests are neither stored in nor served from Volley's cache.
			request.setShouldCache(false);
			mRequestQueue.add(request);
		}
	}
}
