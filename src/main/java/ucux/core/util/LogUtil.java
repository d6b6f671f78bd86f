/*
 * Debug logging helpers: each method passes its message to android.util.Log only when
 * AMCore.isDebuggable() returns true, so builds that are not debuggable write nothing.
 */
package ucux.core.util;

import android.util.Log;

import andme.core.AMCore;

/**
 * Debug log that writes only in debuggable builds.
 */
public class LogUtil {

    private static final String TAG = "UXLog";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (AMCore.isDebuggable()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (AMCore.isDebuggable()) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (AMCore.isDebuggable()) Log.e(tag, String.valueOf(msg));
    }
}
