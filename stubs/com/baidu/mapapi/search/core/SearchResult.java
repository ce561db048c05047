/* Stand-in for the Baidu Map SDK's search: a result with its error state. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
