// Stand-in for the Baidu Map SDK's SearchResult, written from the app's calls.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        /**
         * The SDK's ERRORNO has more codes, such as NETWORK_ERROR and KEY_ERROR.
         */
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
    }
}
