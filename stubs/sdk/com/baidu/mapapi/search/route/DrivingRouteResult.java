// Stands in for Baidu Map SDK's DrivingRouteResult (only named by the listener; never produced here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
