// Stands in for Baidu Map SDK's MapStatusUpdate: a change of view (here only "show these bounds").
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	final LatLngBounds bounds;

	MapStatusUpdate(LatLngBounds bounds) {
		this.bounds = bounds;
	}
}
