package com.lorroren.safetycloud.base.logger;

/**
 * A low-level interfaces define methods to print logs.
 */
public interface LogTool {

    /**
     * Every method takes a tag and a finished message string. Unlike Printer, there are no format
     * arguments, so formatting must be done before the call.
     */
    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void wtf(String tag, String message);
}
