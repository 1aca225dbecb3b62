/*
 * Callback pair receiving either a response or an MAException.
 */
package com.lorroren.safetycloud.base.http;

import com.lorroren.safetycloud.base.MAException;

public interface HttpHandler {
	void success(MAResponse response);
	void fail(MAException e);
}
