// Stand-in for the Baidu search SDK's SearchResult (com.baidu.mapapi.search.core). No real library code.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
