// Stands in for Baidu Map SDK's DistrictResult: a district search answer.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {
	int cityCode;
	String cityName;
	LatLng centerPt;

	public DistrictResult(SearchResult.ERRORNO error) {
		this.error = error;
	}

	public int getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public LatLng getCenterPt() {
		return centerPt;
	}
}
