// Stand-in for the Baidu map SDK's search services (com.baidu.mapapi.search): place-name suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String address;
        public LatLng pt;
    }

    SuggestionResult() {
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return null;
    }
}
