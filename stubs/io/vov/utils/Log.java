// Stand-in for the Vitamio player's log helper (io.vov.utils): logs through android.util.Log.
package io.vov.utils;

public class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
