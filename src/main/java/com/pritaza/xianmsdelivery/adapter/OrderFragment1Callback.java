/*
 * Converts the HTTP result of a delivery request into a message for the adapter's handler, with
 * the text stored under "info". It first hides the loading dialog. A JSON code of 0 posts what 0
 * with the server's info text. Any other code, a failed request or a body that is not valid JSON
 * posts what 1.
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
 * 配送回调
 * 
 *
 */
class OrderFragment1Callback implements HttpclientManager.ResultCallBack {
	final OrderFragment1Adapter adapter;

	OrderFragment1Callback(OrderFragment1Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void FaildCallBack(String result) {
		LoadingDialogUtil.hideLoading(adapter.context);
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("info", result);
		msg.setData(data);
		msg.what = 1;
		adapter.handler.sendMessage(msg);
	}

	@Override
	public void SccessCallBack(String result) {
		LoadingDialogUtil.hideLoading(adapter.context);
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			String info = jsonObject.getString("info");
			if (code == 0) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("info", info);
				msg.setData(data);
				msg.what = 0;
				adapter.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("info", info);
				msg.setData(data);
				msg.what = 1;
				adapter.handler.sendMessage(msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// This path hides the loading dialog a second time and reports a generic network error
			// text.
			FaildCallBack("网络异常");
		}
	}
}
