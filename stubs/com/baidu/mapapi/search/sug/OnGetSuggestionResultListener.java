// Stand-in for the Baidu map SDK's search services (com.baidu.mapapi.search): receives suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
