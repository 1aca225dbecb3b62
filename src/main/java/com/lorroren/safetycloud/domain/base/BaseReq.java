/*
 * Base class for request objects. Subclasses declare annotated fields, and trans2Map turns them
 * into the string map sent with a request. The constructor captures the current user's ak once, so
 * a request keeps the value cached at the time it was built.
 */
package com.lorroren.safetycloud.domain.base;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.base.http.HttpParamKV;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数基类，子类用 {@link HttpParamKV} 标注要提交的字段。
 * 基础参数：当前登录用户的 ak、语言类型。
 */
public class BaseReq {

	// 当前登录用户的Ak
	@HttpParamKV(key = "ak")
	private String ak;

	// 语言类型：1 中文，2 其他
	@HttpParamKV(key = "languageType")
	private Integer languageType;

	public BaseReq() {
		this.ak = AppCache.getInstance().getCurrentUserAK();
	}

	public String getAk() {
		return ak;
	}

	public Integer getLanguageType() {
		return languageType;
	}

	public void setLanguageType(Integer languageType) {
		this.languageType = languageType;
	}

	/**
	 * 把带 {@link HttpParamKV} 标注的字段转成请求参数，值为 null 的字段不提交。
	 * key 为空时用字段名；子类字段与基类同 key 时以子类为准。
	 */
	public Map<String, String> trans2Map() {
		Map<String, String> map = new HashMap<String, String>();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Walks from the runtime class up to, but not including, Object. Each class is inserted at
		// the front, so the list runs base class first: a subclass R gives [BaseReq, R].
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				HttpParamKV kv = field.getAnnotation(HttpParamKV.class);
				if (kv == null) {
					continue;
				}
				// An empty key falls back to the Java field name. For example, languageType
				// annotated with key "" is sent as languageType.
				String key = kv.key().length() > 0 ? kv.key() : field.getName();
				try {
					// Required because the annotated fields are private.
					field.setAccessible(true);
					Object value = field.get(this);
					if (value != null) {
						// String.valueOf turns an Integer 1 into "1".
						map.put(key, String.valueOf(value));
					} else {
						// A null in a later subclass field removes an earlier value with the same
						// key, instead of leaving the base value in place.
						map.remove(key);
					}
				} catch (IllegalAccessException e) {
					// setAccessible 之后不会发生
				}
			}
		}
		return map;
	}
}
