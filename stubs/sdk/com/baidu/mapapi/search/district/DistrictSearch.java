// Stands in for Baidu Map SDK's DistrictSearch: the listener and state its search callback DistrictSearch$a reads.
package com.baidu.mapapi.search.district;

import com.baidu.platform.comapi.search.b;

public class DistrictSearch {
	/** Destroyed: DistrictSearch$a then tells the listener nothing. */
	boolean b;
	OnGetDistricSearchResultListener c;
	/** Its search callback; no district search service stands in here, so nothing answers through it. */
	final b a = new DistrictSearch$a(this);

	public static DistrictSearch newInstance() {
		return new DistrictSearch();
	}

	public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
		c = listener;
	}

	public void destroy() {
		b = true;
		c = null;
	}
}
