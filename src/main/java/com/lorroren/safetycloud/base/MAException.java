/*
 * A checked exception that keeps its message and optional cause in protected fields, as well as
 * passing them to Exception.
 */
package com.lorroren.safetycloud.base;

public class MAException extends Exception {
	protected String exceptionMessage;
	protected Throwable reason;
	
	public MAException(String exceptionMessage) {
		super(exceptionMessage);
        this.exceptionMessage = exceptionMessage;
	}
	
	public MAException(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
        this.exceptionMessage = exceptionMessage;
        this.reason = reason;
	}

}
