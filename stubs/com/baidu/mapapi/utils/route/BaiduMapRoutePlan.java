// Stand-in for the Baidu map SDK (com.baidu.mapapi.utils.route): hands route planning over to the installed map
// app. The app is not part of this build, so this only opens it (its launch intent), if it is installed.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;

public class BaiduMapRoutePlan {
    private BaiduMapRoutePlan() {
    }

    private static boolean openMapApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.baidu.BaiduMap");
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        return openMapApp(context);
    }

    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        return openMapApp(context);
    }
}
