// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): the SDK's log helper, over android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    /** Set by EMClient.setDebugMode. */
    public static volatile boolean debugMode;

    private EMLog() {
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
