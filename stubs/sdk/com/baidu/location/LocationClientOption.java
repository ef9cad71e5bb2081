// Stands in for Baidu Location SDK's LocationClientOption: only the scan span and GPS use matter here.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;
	boolean openGps;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	// The rest are accepted and have no effect on the platform's fixes.
	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * Ignored: fixes stay WGS-84, unconverted, unlike Baidu's SDK.
	 */
	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}
