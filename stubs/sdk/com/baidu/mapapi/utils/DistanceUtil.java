// Stands in for Baidu Map SDK's DistanceUtil: great-circle (haversine) distance in metres.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
	private static final double EARTH_RADIUS = 6371000;

	public static double getDistance(LatLng p1, LatLng p2) {
		if (p1 == null || p2 == null)
			return -1;
		double dLat = Math.toRadians(p2.latitude - p1.latitude);
		double dLng = Math.toRadians(p2.longitude - p1.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p1.latitude))
				* Math.cos(Math.toRadians(p2.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
