package com.lorroren.safetycloud.base.logger;

/**
 * Settings of a Printer. The setters return this, so they can be chained after Printer.init(tag).
 */
public final class Settings {

    /**
     * How many caller method lines are printed before each message; 0 prints the message alone.
     */
    private int methodCount = 0;
    private LogLevel logLevel = LogLevel.FULL;
    private LogTool logTool;

    public Settings methodCount(int methodCount) {
        this.methodCount = methodCount < 0 ? 0 : methodCount;
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings logTool(LogTool logTool) {
        this.logTool = logTool;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * Falls back to android.util.Log when no tool was set.
     */
    public LogTool getLogTool() {
        if (logTool == null) {
            logTool = new AndroidLogTool();
        }
        return logTool;
    }

    public void reset() {
        methodCount = 0;
        logLevel = LogLevel.FULL;
        logTool = new AndroidLogTool();
    }
}
