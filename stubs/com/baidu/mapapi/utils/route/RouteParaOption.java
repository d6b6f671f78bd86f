// Stand-in for the Baidu map SDK (com.baidu.mapapi.utils.route): the start and end of a route.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    public enum EBusStrategyType {
        bus_recommend_way
    }

    LatLng start;
    LatLng end;
    EBusStrategyType busStrategyType;

    public RouteParaOption startPoint(LatLng start) {
        this.start = start;
        return this;
    }

    public RouteParaOption endPoint(LatLng end) {
        this.end = end;
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType type) {
        this.busStrategyType = type;
        return this;
    }
}
