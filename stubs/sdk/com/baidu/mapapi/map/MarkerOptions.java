// Stands in for Baidu Map SDK's MarkerOptions: a marker at a position (its icon is not drawn, so not kept).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	@Override
	Overlay create() {
		return new Marker(position);
	}
}
