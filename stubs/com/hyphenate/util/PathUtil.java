// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): where the IM keeps downloaded images.
package com.hyphenate.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private static volatile File root;

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Called by EMClient.init with the app's files directory. */
    public static void setRoot(File dir) {
        root = dir;
    }

    public File getImagePath() {
        File base = root != null ? root : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "hyphenate/image");
        dir.mkdirs();
        return dir;
    }
}
