/*
 * A service driven by its own repeating alarm. onCreate arms the alarm with
 * AppConfig.refreshPeriod. Each start re-arms the alarm if that setting has changed and, when a
 * user is logged in, sends mg_getRobOrders with the user's credentials and the last known
 * position. The reply only triggers a list refresh broadcast. onDestroy cancels the alarm.
 */
package com.pritaza.xianmsdelivery.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.Md5Util;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

/**
 * 定时刷新抢单列表的service
 * 
 */
public class RefreshService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 闹钟的周期：刷新模式改了，新的周期代替旧的 */
	private int period;

	@Override
	public void onCreate() {
		// Stores the period and passes the same value. A refreshPeriod of 0 sets no alarm at all.
		setRefreshAlarm(RefreshService.this, period = AppConfig.refreshPeriod);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		setRefreshAlarm(this, 0);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The field holds the last period used for the alarm, so a changed setting replaces the
		// old alarm on the next start.
		if (period != AppConfig.refreshPeriod) {
			setRefreshAlarm(this, period = AppConfig.refreshPeriod);
		}
		// With no logged-in user, no request is sent, but the alarm keeps firing.
		UserBase mUser = SharedDataTool.getInstance().getLoginUser();
		if (mUser != null) {
			String account = mUser.getAccount();
			String password = mUser.getPassword();
			// The password is sent as its MD5 hex. lat and lng are the values
			// ReportLocationListener last wrote to MyApplication, so they come from the most
			// recent fix, not a new one.
			String[][] params = new String[][] { { "account", account },
					{ "password", Md5Util.md5Hex(password) },
					{ "type", String.valueOf(mUser.getType()) },
					{ "lat", String.valueOf(MyApplication.lat) },
					{ "lng", String.valueOf(MyApplication.lng) },
					{ "branch_id", mUser.getBranch_id() },
					{ "orgId", String.valueOf(mUser.getOrgId()) },
					{ "id", mUser.getId() } };

			SMRequest.send("mg_getRobOrders", null, params,
					new RefreshCallbackListener(RefreshService.this),
					this.getApplicationContext());
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 设置定期刷新列表的闹钟
	 * 
	 * @param context
	 * @param period
	 *            定时器时间
	 */
	private void setRefreshAlarm(Context context, int period) {
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(ALARM_SERVICE);

		Intent i = new Intent(context, RefreshService.class);
		// Request code 0 with the same intent matches the earlier alarm, so a new setRepeating
		// replaces it and cancel removes it.
		PendingIntent pi = PendingIntent.getService(context, 0, i, 0);
		if (period == 0) {
			// 如果参数为0，闹钟失效~
			mgr.cancel(pi);
		} else {
			long firstime = System.currentTimeMillis();
			// setRepeating treats period as milliseconds, and the first run is immediate.
			mgr.setRepeating(AlarmManager.RTC_WAKEUP, firstime, period, pi);
		}
	}
}
