/*
 * A single shared handler installs itself as the process-wide uncaught-exception handler. It logs
 * each crash with the thread name and stack trace, then passes the crash to the handler that was
 * installed before it.
 */
package com.obtavio.newanalysis.tools;

import android.app.Application;

import com.obtavio.basic.utils.LogUtils;

/**
 * Logs a crash before the system's own handler ends the process.
 */
public class UnCatchHandler implements Thread.UncaughtExceptionHandler {
    private static final UnCatchHandler INSTANCE = new UnCatchHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static UnCatchHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Checking for itself first keeps a second init from saving this handler as its own
     * predecessor, which would make uncaughtException call itself without end.
     */
    public void init(Application application) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.customError("crash", thread.getName() + ": " + android.util.Log.getStackTraceString(throwable));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
