// Stand-in for the Baidu map and location SDK (com.baidu.mapapi / com.baidu.location): receives location fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
