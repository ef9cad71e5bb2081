/*
 * Callback for RefreshService's mg_getRobOrders request. On success it ignores the result and
 * broadcasts an order list refresh through the service. Failures go to the base class handling.
 */
package com.pritaza.xianmsdelivery.service;

import android.content.Intent;

import com.pritaza.xianmsdelivery.net.SMCallbackListener;

import org.json.JSONObject;

class RefreshCallbackListener extends SMCallbackListener{
	final RefreshService refreshService;
	
	RefreshCallbackListener(RefreshService refreshService){
		this.refreshService = refreshService;
	}
	
	@Override
	public void onFailure(int error, String errorString) {
		super.onFailure(error, errorString);
	}

	@Override
	public void onSuccess(JSONObject result) {
		Intent mIntent = new Intent();
		mIntent.setAction("com.refresh.orderFragment");
		mIntent.putExtra("flag", false);
		refreshService.sendBroadcast(mIntent);
	}
}
