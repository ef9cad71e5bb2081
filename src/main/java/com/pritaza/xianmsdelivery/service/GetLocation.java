/*
 * A foreground service that drives Baidu location updates. onCreate posts an ongoing notification,
 * sets a one-minute repeating alarm that restarts the service, and starts a LocationClient. Each
 * fix goes to ReportLocationListener, which reads and changes this service's locationCount, calls
 * isServiceRunning, and reaches the handler through ReportResultCallback. onDestroy stops the
 * client and starts the service again, so the service comes back after being destroyed.
 */
package com.pritaza.xianmsdelivery.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.ui.MainActivity;

import java.util.List;

/**
 * 定位的service
 * 
 */
public class GetLocation extends Service {
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new ReportLocationListener(this);

	/**
	 * Owned here but advanced and reset by ReportLocationListener. It starts at 1 so that the
	 * third fix triggers a report.
	 */
	int locationCount = 1;
	/**
	 * Receives message 1, which ReportResultCallback posts after a successful location report.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new LocationHandler(this);

	@Override
	public void onCreate() {
		// 前台服务通知
		Notification notification = new Notification(R.drawable.ic_launcher,"示例配送",System.currentTimeMillis());
		PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(GetLocation.this, MainActivity.class), 0);
		notification.setLatestEventInfo(this, "示例配送", "示例配送持续为您接收订单", intent);
		// These flags stop the user from clearing the notification and mark it as ongoing.
		notification.flags = Notification.FLAG_NO_CLEAR|Notification.FLAG_ONGOING_EVENT;
		// Ties the service to this notification with id 1, so it runs as a foreground service.
		startForeground(1, notification);

		// The value 10 matters only because it is non-zero; setLocationAlarm always uses a
		// one-minute interval.
		setLocationAlarm(this, 10);
		// 开始定位
		startLocation();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// On a repeat start from the alarm, a stopped client is started again and a running one is
		// left alone.
		if (!locationClient.isStarted()) {
			locationClient.start();
		} else {
			if (locationClient == null) {
				startLocation();
			}
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
		}
		// Starts the service again right after it is destroyed, so stopping it does not end
		// location updates.
		startService(new Intent(GetLocation.this, GetLocation.class));
	}

	/**
	 * 设置定期自动重启定位程序，间隔为一分钟
	 * 
	 * @param context
	 * @param period
	 *            为0时取消闹钟
	 */
	private void setLocationAlarm(Context context, int period) {
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent i = new Intent(context, GetLocation.class);
		PendingIntent pi = PendingIntent.getService(context, 0, i, 0);
		// Zero cancels the alarm and any other value schedules it. Request code 0 and the same
		// intent make this PendingIntent match the one set before, so cancel reaches that alarm.
		if (period == 0) {
			// 如果参数为0，定位闹钟失效~
			mgr.cancel(pi);
		} else {
			long firstime = System.currentTimeMillis();
			// Fires at once and then every 60,000 ms, whatever non-zero period was passed in.
			mgr.setRepeating(AlarmManager.RTC_WAKEUP, firstime, 60000, pi);
		}
	}

	/**
	 * 定位服务是否在运行
	 * 
	 * @return true表示正在运行，false表示未运行
	 */
	final boolean isServiceRunning() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the class name of every running service on the device with this class's full
		// name. An empty list returns false.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals("com.pritaza.xianmsdelivery.service.GetLocation")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 开启定位
	 */
	public void startLocation() {
		// Builds a new client on each call, registers the shared listener and sets the options
		// before start, so the first fix already uses these settings.
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		setLocationOption();
		locationClient.start();
	}

	/**
	 * 配置定位SDK参数
	 */
	private void setLocationOption() {
		// With a 10,000 ms scan span and a report on every third fix, a position goes to the
		// server about every 30 seconds.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// 定位结果类型
		option.setCoorType("bd09ll");
		// 扫描间隔（单位毫秒）
		option.setScanSpan(10 * 1000);
		// 是否需要地址信息
		option.setIsNeedAddress(true);
		// 是否打开GPS
		option.setOpenGps(true);
		option.setLocationNotify(false);
		// 是否需要返回位置描述
		option.setIsNeedLocationDescribe(true);
		// 是否需要返回周边poi信息
		option.setIsNeedLocationPoiList(true);
		// 是否需要进程在关闭时结束定位进程
		option.setIgnoreKillProcess(true);
		option.SetIgnoreCacheException(false);
		// 设置是否启用模拟gps数据
		option.setEnableSimulateGps(true);

		locationClient.setLocOption(option);
	}

}
