/*
 * Runtime-visible field annotation carrying an optional key name, which defaults to an empty
 * string.
 */
package com.lorroren.safetycloud.base.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpParamKV {
	public String key() default "";
}
