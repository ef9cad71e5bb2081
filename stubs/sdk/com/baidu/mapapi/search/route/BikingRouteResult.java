// Stands in for Baidu Map SDK's BikingRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {
	private final List<BikingRouteLine> routeLines;

	BikingRouteResult(SearchResult.ERRORNO error, List<BikingRouteLine> routeLines) {
		this.error = error;
		this.routeLines = routeLines;
	}

	public List<BikingRouteLine> getRouteLines() {
		return routeLines;
	}
}
