// Stands in for Baidu Map SDK's OnGetDistricSearchResultListener (sic).
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
	void onGetDistrictResult(DistrictResult result);
}
