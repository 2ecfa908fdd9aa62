// Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu Map SDK): base of search results with an error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only five of the SDK's error codes exist here.
     */
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, SEARCH_SERVER_INTERNAL_ERROR, NETWORK_ERROR
    }
}
