// Stand-in for the Baidu map and location SDK (com.baidu.mapapi): a change of map state.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
