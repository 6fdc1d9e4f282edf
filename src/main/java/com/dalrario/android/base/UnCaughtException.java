package com.dalrario.android.base;

import android.content.Context;
import android.util.Log;

import com.dalrario.android.utils.Logger;

/**
 * Logs an uncaught exception under the app's package, then hands it to the handler that was in
 * place before the app's.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public UnCaughtException(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // each fragment installs a new one: keep the handler from before the first
        defaultHandler = current instanceof UnCaughtException ? ((UnCaughtException) current).defaultHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.e(context.getPackageName(), "Uncaught in " + thread.getName() + ": " + Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
