/*
 * Receiver held by ChildLocation that asks that service to start GetLocation whenever a broadcast
 * arrives.
 */
package com.pritaza.xianmsdelivery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕唤醒时确保定位服务仍在运行
 */
class ScreenOnReceiver extends BroadcastReceiver {
	final ChildLocation service;

	ScreenOnReceiver(ChildLocation service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// startService on a service that is already running does not create a second instance; it
		// only delivers another start command.
		service.startService(new Intent(service, GetLocation.class));
	}
}
