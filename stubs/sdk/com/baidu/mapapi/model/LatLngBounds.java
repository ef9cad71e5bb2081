// Stands in for Baidu Map SDK's LatLngBounds and its Builder: nothing is drawn, so no view is fitted to them and no bounds are kept.
package com.baidu.mapapi.model;

public class LatLngBounds {
	public static final class Builder {
		public Builder include(LatLng point) {
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds();
		}
	}
}
