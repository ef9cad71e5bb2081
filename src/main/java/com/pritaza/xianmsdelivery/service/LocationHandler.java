/*
 * A handler for GetLocation that only logs when it receives message 1, which ReportResultCallback
 * posts after a successful location report.
 */
package com.pritaza.xianmsdelivery.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LocationHandler extends Handler{
	final GetLocation locationService;
	
	LocationHandler(GetLocation locationService){
		this.locationService = locationService;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Log.e("------>", "更新位置成功");
		}
	}
	
}
