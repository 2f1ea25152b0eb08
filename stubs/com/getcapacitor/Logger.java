// Stand-in for Capacitor's Logger: debug, warning and error lines under the tag "Capacitor".
package com.getcapacitor;

import android.util.Log;

public final class Logger {
    public static void debug(String message) {
        Log.d("Capacitor", message);
    }

    public static void warn(String message) {
        Log.w("Capacitor", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Capacitor", message, error);
    }
}
