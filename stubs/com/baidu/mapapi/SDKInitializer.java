// Stand-in for the Baidu map and location SDK (com.baidu.mapapi / com.baidu.location): SDK set-up. Nothing is
// loaded; it remembers the coordinate system that conversions produce.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
