// Stand-in for the Baidu map SDK's search services (com.baidu.mapapi.search): the result of an address-to-location search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
