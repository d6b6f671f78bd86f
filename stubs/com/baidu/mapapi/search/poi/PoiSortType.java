// Stand-in for the Baidu map SDK's search services (com.baidu.mapapi.search): the order of nearby-search results.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
