/*
 * Receives the result of a grab-order request. Both outcomes hide the loading dialog using the
 * context inherited from SMCallbackListener, then report to the adapter's OrderStateListener. On
 * success, the grabbed order is removed from the local database first, by the id given at
 * construction.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.util.Log;

import com.pritaza.xianmsdelivery.db.DBWrapper;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;

import org.json.JSONObject;

/**
 * 
 * 抢单回调
 * 
 *
 */
class OrderGrabCallback extends SMCallbackListener {
	private final String orderId;
	final OrderFragment0Adapter adapter;

	OrderGrabCallback(OrderFragment0Adapter adapter, String orderId) {
		this.adapter = adapter;
		this.orderId = orderId;
	}

	@Override
	public void onFailure(int statusCode, String error_msg) {
		// The superclass failure handling runs before the loading dialog is hidden and the failure
		// is reported.
		super.onFailure(statusCode, error_msg);
		LoadingDialogUtil.hideLoading(context);
		adapter.listener.changeFail();
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		LoadingDialogUtil.hideLoading(context);
		Log.e("", jsonObject.toString());
		DBWrapper dbWrapper = new DBWrapper(context);
		dbWrapper.deleteOrderById(orderId);
		System.out.println("抢单成功");
		adapter.listener.changeSucess();
	}
}
