/*
 * Receives the messages that OrderFragment1Callback posts. Both what 0 and what 1 show the "info"
 * text as a short toast, and any other code is ignored. The Handler is built without a Looper
 * argument, so messages run on the thread that created it.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 
 * 配送
 * 
 *
 */
class OrderFragment1Handler extends Handler {
	final OrderFragment1Adapter adapter;

	OrderFragment1Handler(OrderFragment1Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(adapter.context, msg.getData().getString("info"),
					Toast.LENGTH_SHORT).show();
			// 发出广播通知刷新订单列表
			Intent intent = new Intent();
			// This action string must match the one the receiving list registers for; otherwise
			// the refresh is never heard.
			intent.setAction("com.refresh.orderFragment1");
			adapter.context.sendBroadcast(intent);
			break;
		case 1:
			Toast.makeText(adapter.context, msg.getData().getString("info"),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
