/*
 * Gives singleton access to one private SharedPreferences file holding strings and booleans. The
 * nested holder class creates the instance when getInstance first touches it, and every read or
 * write fetches the file through prefs().
 */
package com.lorroren.safetycloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorroren.safetycloud.SCApplication;

/**
 * SharedPreferences的读写工具，单例，使用应用的Context。
 */
public class PrefsUtils {

	private static final String PREFS_NAME = "safetycloud_prefs";

	private static class PrefsUtilsHolder {
		private static final PrefsUtils INSTANCE = new PrefsUtils();
	}

	public static PrefsUtils getInstance() {
		return PrefsUtilsHolder.INSTANCE;
	}

	private PrefsUtils() {
	}

	/**
	 * 每次都从当前的Application取，保证换了Application后读写的是它的文件
	 */
	private SharedPreferences prefs() {
		return SCApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a following get
		// sees the new value.
		prefs().edit().putString(key, value).apply();
	}

	public void put(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	/**
	 * 没有保存过时返回null
	 */
	public String getString(String key) {
		return prefs().getString(key, null);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}
}
