// Stand-in for the Baidu map SDK's search services (com.baidu.mapapi.search): the outcome of a search. The search
// servers can't be reached here, so every search ends with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
