// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): SDK set-up. Its authentication server
// can't be reached here, so authentication answers -1 (not checked).
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static final int AUTHENTICATION_UNCHECKED = -1;

    private StreamingEnv() {
    }

    public static void init(Context context) {
    }

    public static void setLogLevel(int level) {
    }

    public static void checkAuthentication(PLAuthenticationResultCallback callback) {
        callback.onAuthorizationResult(AUTHENTICATION_UNCHECKED);
    }
}
