// Stands in for Baidu Map SDK's WalkingRouteResult (only named by the listener; never produced here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
