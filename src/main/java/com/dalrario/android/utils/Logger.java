/*
 * Passes debug and error messages to android.util.Log only while Constants.Pref.isDebug is true,
 * and replaces a null message with an empty string.
 */
package com.dalrario.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String tag, String message) {
        if (Constants.Pref.isDebug)
            Log.d(tag, message != null ? message : "");
    }

    public static void e(String tag, String message) {
        if (Constants.Pref.isDebug)
            Log.e(tag, message != null ? message : "");
    }
}
