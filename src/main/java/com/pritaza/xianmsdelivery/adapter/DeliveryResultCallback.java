/*
 * Turns the HTTP reply of a delivery status change into a Message for the adapter's handler, after
 * hiding the loading indicator. Replies with code "0" send what 0, and code "1" or a transport
 * failure sends what 1. Each message carries the text under the bundle key "info".
 */
package com.pritaza.xianmsdelivery.adapter;

import android.os.Bundle;
import android.os.Message;

import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @function 请求结果回调函数
 */
class DeliveryResultCallback implements HttpclientManager.ResultCallBack {
	final OrderFragment2Adapter adapter;

	DeliveryResultCallback(OrderFragment2Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void FaildCallBack(String error) {
		LoadingDialogUtil.hideLoading(adapter.context);

		// Failures share what 1 with a server-side code "1", so the handler cannot tell the two
		// apart.
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("info", error);
		msg.setData(b);
		msg.what = 1;
		adapter.handler.sendMessage(msg);
	}

	@Override
	public void SccessCallBack(String result) {
		LoadingDialogUtil.hideLoading(adapter.context);
		JSONObject json;
		try {
			json = new JSONObject(result);
			// A missing "code" or "info" key also throws JSONException and ends in the failure
			// path below.
			String code = json.getString("code");
			String info = json.getString("info");
			// A code other than "0" or "1" sends no message at all.
			if (code.equals("0")) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("info", info);
				msg.setData(b);
				msg.what = 0;
				adapter.handler.sendMessage(msg);
			} else if (code.equals("1")) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("info", info);
				msg.setData(b);
				msg.what = 1;
				adapter.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Routes a malformed reply through the failure path, so loading is hidden once more
			// and a what 1 message carries "网络异常".
			FaildCallBack("网络异常");
		}
	}

}
