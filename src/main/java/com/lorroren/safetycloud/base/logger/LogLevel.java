package com.lorroren.safetycloud.base.logger;

/**
 * Log Level.
 */
public enum LogLevel {

    /**
     * Only two levels exist, FULL and NONE. Nothing sits between them, so output is either all on
     * or all off.
     */
    FULL, NONE

}
