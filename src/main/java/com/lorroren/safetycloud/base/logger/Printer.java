package com.lorroren.safetycloud.base.logger;

/**
 * Provides several levels to print logs.
 */
public interface Printer {

    /**
     * Returns the Settings object, so the caller can keep configuring after setting the tag.
     */
    Settings init(String tag);

    Settings getSettings();

    /**
     * Returns a Printer, so the call can be chained straight into one of the print methods below.
     */
    Printer t(String tag, int methodCount);

    /**
     * The message is a format pattern, and args fill it. With no args, the message is passed on as
     * given.
     */
    void d(String message, Object... args);

    void e(String message, Object... args);

    /**
     * Overload that also takes a Throwable. Keep the throwable first so it is not taken as a
     * format argument.
     */
    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    /**
     * Formats the given json content and print it
     */
    void json(String json);

    /**
     * Formats the given xml content and print it
     */
    void xml(String xml);

    void clear();
}
