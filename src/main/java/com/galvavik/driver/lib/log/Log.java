/*
 * Sends every call to one AndroidLog created with the name "Galvavik", prefixing each message with
 * the caller's tag and a colon.
 */
package com.galvavik.driver.lib.log;

/**
 * 日志: writes each message, with its tag, to the Android log.
 */
public class Log {

    private static final ILog LOG = new AndroidLog("Galvavik");

    private Log() {
    }

    public static void debug(String tag, String message) {
        LOG.writeLogMessage("DEBUG", tag + ": " + message);
    }

    public static void info(String tag, String message) {
        LOG.writeLogMessage("INFO", tag + ": " + message);
    }

    public static void error(String tag, String message) {
        LOG.writeLogMessage("ERROR", tag + ": " + message);
    }

    public static void error(String tag, String message, Throwable e) {
        // The stack trace is appended to the message text, so the sink receives one string per
        // error.
        LOG.writeLogMessage("ERROR", tag + ": " + message + " " + android.util.Log.getStackTraceString(e));
    }
}
