// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): push configuration. There is no push
// server here, so the device token is one this stand-in makes for the install (a random id kept in the
// app's preferences).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {
    private static final String PREFS = "xg_push_stub";
    private static final String KEY_TOKEN = "token";

    private XGPushConfig() {
    }

    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
