package com.pritaza.xianmsdelivery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.ui.LoginActivity;
import com.pritaza.xianmsdelivery.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import replacement.ReplacementBackend;

/** Drives the app in its host for the tests and the launcher: the backend, the main looper, screens. */
public final class AppDriver {

	private AppDriver() {
	}

	/** Starts the replacement backend in this JVM with its seed state; the host's player opens the app's voices. */
	public static void backend() {
		ReplacementBackend.start();
		ReplacementBackend.reset();
		voices();
	}

	/** The host's media player knows no sound files by itself: every file the app opens lasts 200 ms. */
	public static void voices() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** Runs the main looper, its clock keeping pace with the real one, while other threads answer. */
	public static void run(long millis) {
		for (long waited = 0; waited < millis; waited += 50) {
			step();
		}
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void runUntil(String what, BooleanSupplier done) {
		for (long waited = 0; !done.getAsBoolean(); waited += 50) {
			if (waited > 20000) {
				fail("timed out waiting for " + what);
			}
			step();
		}
	}

	private static void step() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs until the app starts an activity, and returns its intent. */
	public static Intent nextActivity() {
		Intent[] next = new Intent[1];
		runUntil("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity the intent names, as the system would, and lets it load. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		run(1500);
		return activity;
	}

	/** Logs the rider in on LoginActivity and returns the MainActivity it opens, loaded. */
	public static MainActivity login(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_account)).setText(account);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return open(MainActivity.class, nextActivity());
	}

	/** The text of every shown TextView under the view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	/** The visible text of the activity's screen, one line per view. */
	public static String screen(Activity activity) {
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** The actions the backend has received since its reset, in order. */
	public static List<String> sent() {
		synchronized (ReplacementBackend.class) {
			return new ArrayList<>(ReplacementBackend.state.actions);
		}
	}

	/** Pulls a PullToRefresh list by a finger's slow drag (down from the top, or up from the bottom) and lets it load. */
	public static void pull(View list, boolean down) {
		float x = list.getWidth() / 2f, from = down ? list.getHeight() / 4f : list.getHeight() * 3 / 4f;
		float step = (down ? 1 : -1) * ViewConfiguration.get(list.getContext()).getScaledTouchSlop() * 1.25f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 31; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 31 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x, from + Math.min(i, 30) * step, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		run(1500);
	}
}
