/*
 * Thin static wrappers over android.util.Log for debug and error messages. The exception variant
 * logs the exception's text together with its stack trace.
 */
package lt.cyvania.sportoapps.utils;

import android.util.Log;

/**
 * Application logging methods, written to android.util.Log
 */
public class AppLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
