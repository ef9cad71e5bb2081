// Stands in for Baidu Map SDK's SearchResult: a search answer and its error.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR, NETWORK_TIME_OUT, RESULT_NOT_FOUND, PERMISSION_UNFINISHED, KEY_ERROR
	}

	public ERRORNO error;
}
