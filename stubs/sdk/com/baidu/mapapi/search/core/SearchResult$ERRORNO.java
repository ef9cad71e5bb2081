// Stands in for Baidu Map SDK's SearchResult.ERRORNO, declared by its binary name (the form DistrictSearch$a uses).
package com.baidu.mapapi.search.core;

public enum SearchResult$ERRORNO {
	NO_ERROR, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR, NETWORK_TIME_OUT, RESULT_NOT_FOUND, PERMISSION_UNFINISHED, KEY_ERROR
}
