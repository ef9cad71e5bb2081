/*
 * Runs the app's own start inside a Robolectric test, so a plain main method gets the sandbox that
 * Android code needs: main hands the class to JUnit, and start then follows each start request the
 * app queues, one at a time. Each activity gets 4 s of looper time before show prints and draws
 * it, numbering it with the shared screens counter. The run ends once 10 s pass with no new
 * activity or service.
 */
package com.pritaza.xianmsdelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pritaza.xianmsdelivery.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app's start in its host, not a test: the README's start command runs it. It starts SplashActivity
 * under Robolectric as the launcher would, runs the main looper while the app's network threads answer,
 * starts each activity and service the app starts, prints the visible text of each screen and saves a PNG
 * of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/**
	 * JUnit supplies the Robolectric runner that a direct call to start would lack; each failure's
	 * trace goes to standard error and the exit status is 0 only when nothing failed.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Numbers the screens in the order they are shown, giving names such as 1-SplashActivity and
	 * 2-LoginActivity that sort in that order.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		AppDriver.voices();
		Application app = RuntimeEnvironment.getApplication();
		// The package manager's launch intent names the activity the manifest marks as the
		// launcher, as a tap on the app icon would.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ShadowApplication shadowApp = shadowOf(app);
		Activity current = null;
		long quietSince = System.currentTimeMillis();
		// quietSince is reset after every start, so the loop ends only after 10 s in which the app
		// queued no new activity or service.
		while (System.currentTimeMillis() - quietSince < 10000) {
			if (intent != null) {
				Class<?> type = Class.forName(intent.getComponent().getClassName());
				// The component's class decides how the intent is honoured: a service is created
				// and given one start command with startId 1, and any other class is built as an
				// activity.
				if (Service.class.isAssignableFrom(type)) {
					System.out.println("== service " + type.getSimpleName());
					Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
				} else {
					current = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
					// Four seconds of looper time let the answers from the backend reach the
					// screen before it is printed and drawn.
					AppDriver.run(4000);
					show(current);
				}
				quietSince = System.currentTimeMillis();
			}
			AppDriver.run(200);
			// Queued services are taken before queued activities, so a service started by the
			// current screen runs before the next screen is shown.
			intent = shadowApp.getNextStartedService();
			if (intent == null) {
				intent = shadowApp.getNextStartedActivity();
			}
		}
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		String name = ++screens + "-" + activity.getClass().getSimpleName();
		System.out.println("== screen " + name);
		for (String text : AppDriver.texts(root)) {
			System.out.println("   " + text);
		}
		// Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
		// still yields a 1 by 1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file.getPath());
	}
}
