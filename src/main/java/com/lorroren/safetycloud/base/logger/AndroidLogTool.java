/*
 * Sends each level straight to the android.util.Log method of the same name, with tag and message
 * unchanged. LoggerPrinter.logLine chooses which method to call from the priority, and ASSERT maps
 * to wtf.
 */
package com.lorroren.safetycloud.base.logger;

import android.util.Log;

/**
 * LogTool over android.util.Log.
 */
public class AndroidLogTool implements LogTool {

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void wtf(String tag, String message) {
        Log.wtf(tag, message);
    }
}
