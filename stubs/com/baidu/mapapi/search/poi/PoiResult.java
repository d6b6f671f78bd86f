// Stand-in for the Baidu map SDK's search services (com.baidu.mapapi.search): the result of a place search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return null;
    }
}
