// Stands in for Baidu Map SDK's district reply parser (the SDK's class a).
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

class a {
	/** Reads {"city_code":int, "city_name":s, "center":{"lat":d, "lng":d}}; anything else is RESULT_NOT_FOUND. */
	static DistrictResult a(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			JSONObject center = json.getJSONObject("center");
			DistrictResult result = new DistrictResult(SearchResult.ERRORNO.NO_ERROR);
			result.cityCode = json.getInt("city_code");
			result.cityName = json.getString("city_name");
			result.centerPt = new LatLng(center.getDouble("lat"), center.getDouble("lng"));
			return result;
		} catch (JSONException e) {
			return new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		}
	}
}
