// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): formats a byte count for display.
package com.hyphenate.util;

import java.util.Locale;

public class TextFormater {
    private TextFormater() {
    }

    public static String getDataSize(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
