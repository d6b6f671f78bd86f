// Stand-in for the Baidu map and location SDK (com.baidu.mapapi / com.baidu.location): the coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
