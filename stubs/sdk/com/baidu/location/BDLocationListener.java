// Stands in for Baidu Location SDK's BDLocationListener (LocSDK 6.x form: one callback).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
