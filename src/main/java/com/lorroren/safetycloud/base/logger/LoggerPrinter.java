/*
 * Routes every level method into one synchronized log method. log takes the one-shot tag and
 * method count set by t() on the current thread, or else the init tag and the Settings value. It
 * stops at level NONE, formats the message, appends any throwable's stack trace, optionally prints
 * the calling frames, then sends each line by priority to the Settings' LogTool. json and xml
 * pretty-print their input at debug level and report parse failures at error level. clear restores
 * the default tag and resets the settings.
 */
package com.lorroren.safetycloud.base.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Printer that formats the message and hands it to the LogTool of its Settings. Nothing is
 * printed when the log level is NONE.
 */
final class LoggerPrinter implements Printer {

    private static final String DEFAULT_TAG = "SafetyCloud";

    /**
     * Spaces used to indent formatted json.
     */
    private static final int JSON_INDENT = 2;

    /**
     * Shared by all threads. init replaces it only with a non-blank tag.
     */
    private String tag = DEFAULT_TAG;

    /**
     * One-shot tag and method count set by t(), used by the next print on the same thread only.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<>();

    private final Settings settings = new Settings();

    @Override
    public Settings init(String tag) {
        // A null or blank tag keeps the current one. Settings is returned either way so the caller
        // can chain level and tool calls.
        if (tag != null && tag.trim().length() > 0) {
            this.tag = tag;
        }
        return settings;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public Printer t(String tag, int methodCount) {
        // A null tag leaves any earlier one-shot tag in place, while the method count is always
        // replaced.
        if (tag != null) {
            localTag.set(tag);
        }
        localMethodCount.set(methodCount);
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        // ASSERT priority is what logLine maps to the tool's wtf.
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        // Empty input is noted at debug level, not reported as an error.
        if (json == null || json.trim().length() == 0) {
            d("Empty/Null json content");
            return;
        }
        try {
            json = json.trim();
            if (json.startsWith("{")) {
                // toString(2) indents each nesting level by two spaces.
                d(new JSONObject(json).toString(JSON_INDENT));
                return;
            }
            if (json.startsWith("[")) {
                d(new JSONArray(json).toString(JSON_INDENT));
                return;
            }
            // Text that starts with neither '{' nor '[', e.g. "abc", is reported without an
            // exception.
            e("Invalid Json");
        } catch (JSONException e) {
            // The JSON is passed as an argument, not as the format, so a '%' inside it is not read
            // as a format specifier.
            e(e, "Invalid Json: %s", json);
        }
    }

    @Override
    public void xml(String xml) {
        if (xml == null || xml.trim().length() == 0) {
            d("Empty/Null xml content");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This output property is specific to the Apache/Xalan transformer and sets the indent
            // step to two spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // The first '>' ends the XML declaration the transformer writes, so the newline puts
            // the root element on its own line: "<?xml ...?><a>" becomes "<?xml ...?>\n<a>".
            d(xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            e(e, "Invalid Xml: %s", xml);
        }
    }

    @Override
    public void clear() {
        tag = DEFAULT_TAG;
        settings.reset();
    }

    /**
     * Synchronized, so the frame lines and the message of one call are not interleaved with
     * another thread's output through this printer.
     */
    private synchronized void log(int priority, Throwable throwable, String msg, Object... args) {
        // The one-shot values are taken first, so they are used up even when nothing is printed.
        String tag = getTag();
        int methodCount = getMethodCount();
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        String message = createMessage(msg, args);
        if (throwable != null) {
            // The message and the full stack trace text are joined by " : ".
            message = message + " : " + Log.getStackTraceString(throwable);
        }
        // A method count of zero or less prints no frames.
        if (methodCount > 0) {
            logMethods(priority, tag, methodCount);
        }
        logLine(priority, tag, message);
    }

    /**
     * Prints the callers of the Logger call, nearest first, one line each.
     */
    private void logMethods(int priority, String tag, int methodCount) {
        // The trace starts with VM and logger frames, which getStackOffset skips.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int offset = getStackOffset(trace);
        // Stops at the end of the trace, so a count larger than the remaining stack prints only
        // the frames that exist.
        for (int i = offset; i < trace.length && i < offset + methodCount; i++) {
            StackTraceElement element = trace[i];
            logLine(priority, tag, "at " + element.getClassName() + "." + element.getMethodName()
                    + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
        }
    }

    /**
     * Index of the first frame outside this printer and the Logger facade.
     */
    private int getStackOffset(StackTraceElement[] trace) {
        boolean inLogger = false;
        for (int i = 0; i < trace.length; i++) {
            String name = trace[i].getClassName();
            boolean isLogger = name.equals(LoggerPrinter.class.getName()) || name.equals(Logger.class.getName());
            if (isLogger) {
                inLogger = true;
            } else if (inLogger) {
                // Example: for [VMStack, Thread, LoggerPrinter.logMethods, LoggerPrinter.log,
                // LoggerPrinter.d, Logger.d, Caller.run], frames 0 and 1 are skipped because no
                // logger frame has been seen yet, and 6 (Caller.run) is returned.
                return i;
            }
        }
        // When no frame follows the logger frames, the offset equals the trace length and
        // logMethods prints nothing.
        return trace.length;
    }

    private void logLine(int priority, String tag, String message) {
        LogTool logTool = settings.getLogTool();
        switch (priority) {
            case Log.ERROR:
                logTool.e(tag, message);
                break;
            case Log.INFO:
                logTool.i(tag, message);
                break;
            case Log.VERBOSE:
                logTool.v(tag, message);
                break;
            case Log.WARN:
                logTool.w(tag, message);
                break;
            case Log.ASSERT:
                logTool.wtf(tag, message);
                break;
            case Log.DEBUG:
            // Any unrecognised priority is logged at debug.
            default:
                logTool.d(tag, message);
                break;
        }
    }

    private String getTag() {
        String tag = localTag.get();
        if (tag != null) {
            // Removed as soon as it is read, so the tag from t() applies to a single print only.
            localTag.remove();
            return tag;
        }
        return this.tag;
    }

    private int getMethodCount() {
        Integer count = localMethodCount.get();
        if (count != null) {
            localMethodCount.remove();
            return count;
        }
        // Used when t() set no count for this thread.
        return settings.getMethodCount();
    }

    /**
     * With no args the message is used as given, so a '%' in it needs no escaping.
     */
    private String createMessage(String message, Object... args) {
        if (message == null) {
            // A null message prints the fixed text "No message" instead of failing.
            return "No message";
        }
        // When args are given, a format string that doesn't match them throws
        // IllegalFormatException out of the log call.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
