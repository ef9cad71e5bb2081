/*
 * Keeps the app coming back while the screen is off. On creation the service registers a
 * ScreenOnReceiver for screen-on events and sets a repeating alarm that restarts the service every
 * minute. Each start command checks the screen and, if it is off, launches the app's own launch
 * intent. The receiver is unregistered on destroy, but the alarm is left running.
 */
package com.pritaza.xianmsdelivery.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

/**
 * 屏幕熄灭时拉起应用的service
 * 
 */
public class ChildLocation extends Service {
	
	/**
	 * Created once per service instance; its constructor gets this service.
	 */
	private ScreenOnReceiver screenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("------>ChildLocation", "onCreate");
		//注册屏幕唤醒时的广播
		if(screenReceiver == null) {
			screenReceiver = new ScreenOnReceiver(ChildLocation.this);
		}	
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, filter);		
		scheduleWakeupAlarm(ChildLocation.this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("------>ChildLocation", "onStartCommand");
		boolean isScreenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
		Log.e("------>屏幕亮了", isScreenOn +"");		
		if(!isScreenOn){
		   // Runs only when the screen is off, once per alarm tick, so the app is brought forward
		   // about every minute while the screen stays dark.
		   startActivity(getPackageManager().getLaunchIntentForPackage("com.pritaza.xianmsdelivery"));
		}
		return super.onStartCommand(intent, Service.START_STICKY,startId);
	}


	@Override
	public void onDestroy() {
		if(screenReceiver!=null){
			unregisterReceiver(screenReceiver);
		}
		stopSelf();	
		Log.e("----->ChildLocation", "onDestroy");
		super.onDestroy();
	}
	
	
	  //启动一个闹钟
    private void scheduleWakeupAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, ChildLocation.class);
        PendingIntent pi = PendingIntent.getService(context, 1, i, 1);
        long oneMinute = 60*1000;
        // First fires 60,000 ms from now, then every 60,000 ms. RTC_WAKEUP wakes the device, so
        // onStartCommand runs even with the screen off.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+oneMinute, oneMinute, pi);
        Log.e("------>AlarmManager", "我是闹钟");
    }

}
