/*
 * Checks SystemSettingsActivity under Robolectric. Choosing a refresh mode stores it in
 * SharedDataTool, shows it on the row, and starts or stops RefreshService, whose repeating alarm
 * takes the mode's period. The cache row shows the size of AppConfig.tempDirPath and empties it.
 * choose reads the latest AlertDialog, so rl_refreshmode must be clicked first. The test builds
 * RefreshService from the intent the app started and drives its create, startCommand and destroy
 * itself.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.nextActivity;
import static com.pritaza.xianmsdelivery.AppDriver.open;
import static com.pritaza.xianmsdelivery.AppDriver.runUntil;
import static com.pritaza.xianmsdelivery.AppDriver.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.service.RefreshService;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** SystemSettingsActivity: the refresh mode and the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	/** Picks a row of the open refresh-mode popup and confirms it. */
	private static void choose(int row) {
		// Tapping a row only marks it in the popup; tv_confirm is what saves the choice.
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		popup.getWindow().findViewById(row).performClick();
		popup.getWindow().findViewById(R.id.tv_confirm).performClick();
	}

	@Test
	public void aChosenModeSetsTheRefreshServicesPeriodAndManualEndsIt() {
		// mePage logs in the full-time rider 13800000001 and gives back MainActivity.
		MainActivity main = AppDriver.mePage("13800000001");
		main.findViewById(R.id.tvSetting).performClick();
		SystemSettingsActivity settings = open(SystemSettingsActivity.class, nextActivity());
		Application app = RuntimeEnvironment.getApplication();
		// Clearing this list means getNextStartedService below yields the service the settings
		// change started.
		shadowOf(app).clearStartedServices(); // those the main screen started

		settings.findViewById(R.id.rl_refreshmode).performClick();
		choose(R.id.ll_auto30);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen(settings), screen(settings).contains("30s刷新"));
		// Mode 1 is the one the screen shows as 30s刷新.
		assertEquals(1, SharedDataTool.getInstance().getUserSetting());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(RefreshService.class.getName(), started.getComponent().getClassName());
		// Only create() is run, so the 30000 ms alarm checked next is scheduled by onCreate.
		ServiceController<RefreshService> service = Robolectric.buildService(RefreshService.class, started).create();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(30000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());

		settings.findViewById(R.id.rl_refreshmode).performClick();
		choose(R.id.ll_auto60);
		// The app starts the service again when the mode changes; passing that intent to the
		// created service acts out a restart with start id 2.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2); // the service runs: started again
		// One alarm remains: the new 60000 ms period replaces the 30000 ms one.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(60000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());

		settings.findViewById(R.id.rl_refreshmode).performClick();
		choose(R.id.ll_manual);
		assertEquals(0, SharedDataTool.getInstance().getUserSetting());
		assertEquals(RefreshService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Destroying the service clears its alarm, as the next line checks.
		service.destroy();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(screen(settings), screen(settings).contains("手动刷新"));
	}

	@Test
	public void aRowTappedThenCancelledIsNotWhatALaterConfirmSaves() {
		// The screen is opened directly with no login, so the stored mode is the default 0, 手动刷新.
		SystemSettingsActivity settings = open(SystemSettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemSettingsActivity.class));
		settings.findViewById(R.id.rl_refreshmode).performClick();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		popup.getWindow().findViewById(R.id.ll_auto60).performClick();
		// 60s is marked and then cancelled, so nothing is saved.
		popup.getWindow().findViewById(R.id.tv_cancel).performClick();
		settings.findViewById(R.id.rl_refreshmode).performClick(); // shows 手动刷新, the stored mode, as chosen
		// Confirming the reopened popup must save what it now shows, 0, not the row tapped before
		// the cancel.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_confirm).performClick();
		assertEquals(0, SharedDataTool.getInstance().getUserSetting());
		assertTrue(screen(settings), screen(settings).contains("手动刷新"));
	}

	@Test
	public void showsTheCacheSizeAndClearsIt() throws Exception {
		File temp = new File(AppConfig.tempDirPath);
		temp.mkdirs();
		// 2048 bytes is shown as 2048 / 1024 = 2.00KB.
		Files.write(new File(temp, "order.tmp").toPath(), new byte[2048]);
		SystemSettingsActivity settings = open(SystemSettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemSettingsActivity.class));
		assertTrue(screen(settings), screen(settings).contains("2.00KB"));

		settings.findViewById(R.id.rl_cleancache).performClick();
		// The positive button of the confirm dialog starts the clearing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The size on screen changes only after the clearing has run, so the test waits for
		// 0.00KB.
		runUntil("the new size", () -> screen(settings).contains("0.00KB"));
		assertEquals("缓存已清理！", ShadowToast.getTextOfLatestToast());
		// The directory itself remains, only emptied.
		assertEquals(0, temp.list().length);
	}
}
