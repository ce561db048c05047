/*
 * A process-wide handler that writes any uncaught throwable to the log and then passes it to
 * whichever default handler was installed before it.
 */
package com.galvavik.android.common.util;

import android.content.Context;

import com.galvavik.android.common.log.SPDLog;

/**
 * Logs an uncaught exception to the log file, then lets the previous handler end the app.
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashExceptionHandler INSTANCE = new CrashExceptionHandler();

    private Thread.UncaughtExceptionHandler previous;

    public static CrashExceptionHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Skipping when already installed keeps previous from pointing at this handler, which
        // would recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        SPDLog.e("Crash", "uncaught in " + thread.getName(), ex);
        // Without an earlier handler the crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
