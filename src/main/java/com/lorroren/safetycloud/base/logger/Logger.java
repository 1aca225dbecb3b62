package com.lorroren.safetycloud.base.logger;

import com.lorroren.safetycloud.SCApplication;

/**
 * Static logging facade over one Printer. Whether logs are printed is decided by the app:
 * debug mode (MA_LOG_DEBUG meta-data, see SCApplication.isDebug) prints everything, otherwise
 * nothing.
 */
public final class Logger {

    private static final Printer printer = new LoggerPrinter();

    private Logger() {
    }

    /**
     * Sets the tag of the following logs, and the log level from the app's debug mode.
     */
    public static Settings init(String tag) {
        return printer.init(tag).logLevel(isDebugEnabled() ? LogLevel.FULL : LogLevel.NONE);
    }

    /**
     * True when the app runs in debug mode; false before the app is created.
     */
    public static boolean isDebugEnabled() {
        SCApplication app = SCApplication.getInstance();
        return app != null && app.isDebug();
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    public static void e(String message, Object... args) {
        printer.e(message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.e(throwable, message, args);
    }
}
