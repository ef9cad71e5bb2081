// Stands in for Baidu Location SDK's BDLocation: one fix as LocationClient hands it on.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	double latitude;
	double longitude;
	int locType;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The platform's fix carries no city. */
	public String getCity() {
		return null;
	}

	public int getLocType() {
		return locType;
	}
}
