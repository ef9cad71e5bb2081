// Stands in for Baidu Map SDK's SearchResult: a search answer and its error.
package com.baidu.mapapi.search.core;

public class SearchResult {
	/**
	 * The SDK's nested enum is the top-level SearchResult$ERRORNO here (javac cannot find a nested type by its
	 * binary name); this field lets SearchResult.ERRORNO.NO_ERROR and the like name its constants.
	 */
	public static final SearchResult$ERRORNO ERRORNO = null;

	public SearchResult$ERRORNO error;
}
