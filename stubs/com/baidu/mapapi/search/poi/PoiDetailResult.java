// Stand-in for the Baidu map SDK's search services (com.baidu.mapapi.search): the result of a place-detail search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
