// Stands in for Baidu Map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<LatLng>();

	/**
	 * Takes any list, even one under two points, which Baidu's SDK rejects with an
	 * IllegalArgumentException.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay create() {
		return new Polyline(points);
	}
}
