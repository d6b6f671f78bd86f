// Stand-in for the Baidu map SDK (com.baidu.mapapi.navi): hands navigation over to the installed map app. The
// app itself is not part of this build, so this only opens it (its launch intent); nothing happens when it
// is not installed.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;

public class BaiduMapNavigation {
    static final String MAP_APP = "com.baidu.BaiduMap";

    private BaiduMapNavigation() {
    }

    static boolean openMapApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(MAP_APP);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        return openMapApp(context);
    }

    public static boolean openBaiduMapWalkNavi(NaviParaOption option, Context context) {
        return openMapApp(context);
    }

    public static boolean openBaiduMapBikeNavi(NaviParaOption option, Context context) {
        return openMapApp(context);
    }
}
