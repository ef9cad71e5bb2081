/*
 * Drives the location, refresh and keep-alive services under Robolectric against the replacement
 * backend, after logging rider 1001 in. Each test takes the service's intent from the app's queue
 * of started services, builds the service from it, and then checks the alarms, broadcasts, stored
 * values and backend records that follow. Changes to backend state are made under the
 * ReplacementBackend class lock, which the backend's threads also use.
 */
package com.pritaza.xianmsdelivery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.ui.MainActivity;
import com.pritaza.xianmsdelivery.ui.SplashActivity;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import replacement.ReplacementBackend;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppDriver.backend();
	}

	/** The next service the app asked to start of the given class (others are passed over). */
	private Intent started(Class<?> type) {
		// Intents of other classes are taken off the queue and dropped, so a later call cannot see
		// them.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(type.getName()))
				return i;
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/**
	 * Hands the location manager a GPS fix, then gives the looper 100 ms so that the service's
	 * listener sees it.
	 */
	private void fix(double lat, double lng, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(time);
		// Elapsed realtime is set from the same time in nanoseconds, 1000 ms being 1,000,000,000
		// ns, so that fixes 10 s apart also look 10 s apart on that clock.
		location.setElapsedRealtimeNanos(time * 1000000);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		AppDriver.run(100);
	}

	@Test
	public void theLocationServiceStoresEachFixAndReportsEveryThirdToTheBackend() {
		AppDriver.login("13800000001", "123456");
		// SplashActivity is the activity that asks for GetLocation here; started fails if it did
		// not.
		Robolectric.buildActivity(SplashActivity.class).setup();
		GetLocation service = Robolectric.buildService(GetLocation.class, started(GetLocation.class)).create()
				.startCommand(0, 1).get();

		Notification notification = shadowOf(service).getLastForegroundNotification();
		// The foreground notification's tap opens MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The service schedules itself to start again every 60000 ms, one minute.
		assertEquals(60000, alarm.interval);
		assertEquals(GetLocation.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		long now = System.currentTimeMillis();
		fix(34.21, 108.91, now);
		fix(34.22, 108.92, now + 10000);
		SharedPreferences stored = app.getSharedPreferences("location", Context.MODE_PRIVATE);
		// Each fix is written to the location preferences, with the latitude stored as a string,
		// and into MyApplication.
		assertEquals("34.22", stored.getString("lat", null));
		assertEquals(108.92, MyApplication.lng, 0);
		// After two fixes the backend still has no position for rider 1001.
		assertNull(ReplacementBackend.user("1001").located);

		fix(34.23, 108.93, now + 20000);
		// The third fix is the one that reaches the backend, with its own coordinates.
		AppDriver.runUntil("the position report", () -> ReplacementBackend.user("1001").located != null);
		assertEquals(34.23, ReplacementBackend.user("1001").lat, 0);
		assertEquals(108.93, ReplacementBackend.user("1001").lng, 0);
	}

	@Test
	public void theRefreshServiceAsksForOrdersAtItsPeriodAndTheGrabListCountsTheNewOne() {
		// The user setting is stored before login so that the app reads it when it starts.
		SharedDataTool.getInstance().setUserSetting(1);
		MainActivity main = AppDriver.login("13800000001", "123456");
		// The seed data gives the grab tab four orders before any change.
		AppDriver.runUntil("the grab list's count", () -> AppDriver.screen(main).contains("待抢单 (4)"));
		synchronized (ReplacementBackend.class) {
			// Setting status 1 and clearing the courier makes O13 one more order waiting to be
			// grabbed.
			ReplacementBackend.Order order = ReplacementBackend.order("O13");
			order.orderStatus = 1;
			order.courierId = null;
		}

		Robolectric.buildService(RefreshService.class, started(RefreshService.class)).create().startCommand(0, 1);
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The refresh alarm repeats every 30000 ms, half a minute.
		assertEquals(30000, alarm.interval);
		assertEquals(RefreshService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The new count can only come from a fresh request, since the backend changed after the
		// list was first loaded.
		AppDriver.runUntil("the grab list to count the new order", () -> AppDriver.screen(main).contains("待抢单 (5)"));
	}

	@Test
	public void keepAliveBringsTheAppUpAndRestartsLocationWhenTheScreenComesOnUntilItStops() {
		AppDriver.login("13800000001", "123456");
		ServiceController<ChildLocation> keepAlive = Robolectric.buildService(ChildLocation.class, started(ChildLocation.class)).create();
		// started with the screen off, it brings the app up
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		keepAlive.startCommand(0, 1);
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppDriver.run(100);
		// A screen-on broadcast, while the service lives, makes it start GetLocation again.
		assertEquals(GetLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Once destroyed, the service no longer reacts: the same broadcast then starts no service.
		keepAlive.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppDriver.run(100);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
