package com.pritaza.xianmsdelivery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.db.DBWrapper;
import com.pritaza.xianmsdelivery.ui.LoginActivity;
import com.pritaza.xianmsdelivery.ui.MainActivity;
import com.pritaza.xianmsdelivery.ui.OrderContentActivity;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import replacement.ReplacementBackend;

/** Drives the app in its host for the tests and the launcher: the backend, the main looper, screens. */
public final class AppDriver {
	/**
	 * The positions match showPage's page numbers 0, 1 and 2. TABS below matches the home page's
	 * tab numbers in the same way.
	 */
	private static final int[] PAGES = { R.id.rb_main0, R.id.rb_main1, R.id.rb_main2 };
	private static final int[] TABS = { R.id.rbtn_0, R.id.rbtn_1, R.id.rbtn_2 };

	private AppDriver() {
	}

	/**
	 * Starts the replacement backend in this JVM with its seed state; the host's player opens the app's voices.
	 * Puts back the app's statics that an earlier test may have changed, once its reminder loop has ended.
	 */
	public static void backend() {
		// The reset runs every time, so each test starts from the seed state whatever an earlier
		// test left in the backend.
		ReplacementBackend.start();
		ReplacementBackend.reset();
		ReplacementBackend.down = false;
		voices();
		// the reminder table is now this test's, empty: a voice loop left by an earlier test finds its row
		// gone and ends, setting its flag back as it goes
		new DBWrapper(RuntimeEnvironment.getApplication());
		// This wait must come before the flags below are set. An old loop that ended later would
		// set its flag back after this test had set it.
		runUntil("an earlier test's reminder loop to end", () -> !voiceLoop());
		MyApplication.work_status = -1; // not chosen on this device: the backend's status holds
		MyApplication.lat = 34.2610; // where the location service last found the rider
		MyApplication.lng = 108.9420;
		MyApplication.isFirstIn = false; // no assigned-order reminder: the grab test asks for its own
		// no voice playing, so each kind may start one
		AppConfig.canPlayStationVoice = AppConfig.canPlayOrderVoice = AppConfig.canPlayReassignVoice = AppConfig.canPlayCancelVoice = true;
		AppConfig.refreshMode = AppConfig.refreshPeriod = 0; // as at the app's start, before a refresh mode is read
		// a loading dialog that an earlier test left open belongs to that test's looper: the app starts with none
		try {
			// The field is found by name, so a rename in LoadingDialogUtil makes this throw
			// IllegalStateException in every test's setup.
			Field loading = LoadingDialogUtil.class.getDeclaredField("loadingState");
			loading.setAccessible(true);
			loading.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The host's media player knows no sound files by itself: every file the app opens lasts 200 ms. */
	public static void voices() {
		// A preparation delay of 0 means each file is ready at once and plays for 200 ms of the
		// looper's clock.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** Runs the main looper, its clock keeping pace with the real one, while other threads answer. */
	public static void run(long millis) {
		// Time goes in 50 ms steps, rounded up. For example, run(120) runs 3 steps (150 ms), and
		// run(0) runs none.
		for (long waited = 0; waited < millis; waited += 50) {
			step();
		}
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void runUntil(String what, BooleanSupplier done) {
		waitFor(what, done, AppDriver::step);
	}

	/** Calls the tick (each lasting 50 ms) until the condition holds; fails after 20 s. */
	private static void waitFor(String what, BooleanSupplier done, Runnable tick) {
		// The condition is checked before each tick, so one that already holds returns at once.
		// The check fails after 401 ticks, when waited reaches 20050.
		for (long waited = 0; !done.getAsBoolean(); waited += 50) {
			if (waited > 20000) {
				fail("timed out waiting for " + what);
			}
			tick.run();
		}
	}

	private static void step() {
		sleep();
		// The real sleep comes first so network threads can answer. The looper's clock then moves
		// by the same 50 ms, so delayed messages fall due as they would on a device.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs until the app starts an activity, and returns its intent. */
	public static Intent nextActivity() {
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so the lambda keeps it in the
		// array rather than asking twice.
		runUntil("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity the intent names, as the system would: what it loads over the network, tests wait for. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs the rider in on LoginActivity and returns the MainActivity it opens. */
	public static MainActivity login(String account, String password) {
		submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), account, password);
		return open(MainActivity.class, nextActivity());
	}

	/** The text of every shown TextView under the view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	/** The text of the activity's TextView with this id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The visible text of the activity's screen, one line per view. */
	public static String screen(Activity activity) {
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view's whole subtree is skipped, and so is a TextView with empty text. Texts
		// come in depth-first order.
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
		// The copy is taken under the class lock, which ServicesTest also holds while it changes
		// the state. The caller gets a snapshot it can read without the lock.
		synchronized (ReplacementBackend.class) {
			return new ArrayList<>(ReplacementBackend.state.actions);
		}
	}

	/** Pulls a PullToRefresh list by a finger's slow drag (down from the top, or up from the bottom) and lets it load. */
	public static void pull(View list, boolean down) {
		// The finger starts a quarter of the way down for a pull down, or three quarters for a
		// pull up. Each move is 1.25 touch slops, so the first move already counts as a drag. Over
		// 30 moves that makes 37.5 slops in 620 ms.
		float x = list.getWidth() / 2f, from = down ? list.getHeight() / 4f : list.getHeight() * 3 / 4f;
		float step = (down ? 1 : -1) * ViewConfiguration.get(list.getContext()).getScaledTouchSlop() * 1.25f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 31; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 31 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// ACTION_UP is at index 31, but its position stays at move 30's, so lifting adds no
			// extra distance.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x, from + Math.min(i, 30) * step, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		run(1500);
	}

	/** Drags the open picker one row up, slowly, so that it settles on the next item. */
	public static void pickNextRow(View picker) {
		long t = SystemClock.uptimeMillis();
		// A row is 40 dp. The drag goes from two rows down to one, taking 2 s so it settles rather
		// than flings.
		float row = 40 * picker.getResources().getDisplayMetrics().density;
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, row, 0));
		run(500);
	}

	/** Types the account and password on LoginActivity and taps 登录. */
	public static void submit(LoginActivity login, String account, String password) {
		((TextView) login.findViewById(R.id.et_account)).setText(account);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Logs the full-time rider 13800000001 (id 1001) in, and runs until the home page has the org's fee rules. */
	public static MainActivity login() {
		MainActivity main = login("13800000001", "123456");
		// The fee rules come from a request made after login. Until they are stored, the home page
		// has not finished loading.
		runUntil("the org's fee rules", () -> !SharedDataTool.getInstance().getIsShowDeliveryFee().isEmpty());
		return main;
	}

	/** Taps the main screen's tab 0 (主页), 1 (历史订单) or 2 (我的) and returns its page, once shown. */
	public static View showPage(MainActivity main, int page) {
		main.findViewById(PAGES[page]).performClick();
		return waitForPage(main, page);
	}

	/** Runs until the main screen shows its page 0, 1 or 2, and returns it. */
	public static View waitForPage(MainActivity main, int page) {
		// Being added is not enough: the fragment must also be visible, or the page's views may
		// not be laid out yet.
		runUntil("page " + page, () -> main.getSupportFragmentManager().findFragmentByTag("page" + page) != null
				&& main.getSupportFragmentManager().findFragmentByTag("page" + page).isVisible());
		return main.getSupportFragmentManager().findFragmentByTag("page" + page).getView();
	}

	/** Logs the rider in and shows the me page (我的). */
	public static MainActivity mePage(String account) {
		MainActivity main = login(account, "123456");
		showPage(main, 2);
		return main;
	}

	/** The ListView inside the page's PullToRefresh list. */
	public static ListView listIn(View page) {
		return ((PullToRefreshListView) page.findViewById(R.id.pullToRefreshListview)).getRefreshableView();
	}

	/** The list of the home page's tab 0 (待抢单), 1 (待取货) or 2 (待送达); null until the tab's page is made. */
	public static ListView list(MainActivity main, int tab) {
		ViewPager pager = (ViewPager) home(main).findViewById(R.id.view_pager);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
		return page == null ? null : listIn(page);
	}

	private static View home(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("page0").getView();
	}

	/** The shown row of the tab's list that has the text, or null. */
	public static View row(MainActivity main, int tab, String text) {
		return row(list(main, tab), text);
	}

	/** The shown row of the list that has the text, or null. */
	public static View row(ListView list, String text) {
		// Only the list's current children are searched. These are rows on screen, so a row
		// scrolled out of view is not found. A null list gives null.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Runs until the tab's list shows a row with the text, and returns the row. */
	public static View waitForRow(MainActivity main, int tab, String text) {
		runUntil(text + " in list " + tab, () -> row(main, tab, text) != null);
		return row(main, tab, text);
	}

	/** Taps the home page's tab and lets its list show. */
	public static void showTab(MainActivity main, int tab) {
		home(main).findViewById(TABS[tab]).performClick();
		run(500);
	}

	/** Runs until the home page's three tabs show these names and counts. */
	public static void waitForTabs(MainActivity main, String grab, String pickup, String deliver) {
		runUntil("counts " + grab + " " + pickup + " " + deliver,
				() -> tab(main, 0).equals(grab) && tab(main, 1).equals(pickup) && tab(main, 2).equals(deliver));
	}

	private static String tab(MainActivity main, int tab) {
		return ((TextView) home(main).findViewById(TABS[tab])).getText().toString();
	}

	/** Opens the order page from the tab's row that has the text, as a tap on it does. */
	public static OrderContentActivity openOrder(MainActivity main, int tab, String text) {
		return openOrder(list(main, tab), waitForRow(main, tab, text));
	}

	/** Opens the order page from the list's row, as a tap on it does. */
	public static OrderContentActivity openOrder(ListView list, View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return open(OrderContentActivity.class, nextActivity());
	}

	/** Clicks 确定 in the app's latest confirmation dialog (dialog_zhuxiao). */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_queding).performClick();
	}

	/** Whether a reminder's voice loop (a thread named voiseStationThread) is running. */
	public static boolean voiceLoop() {
		// The match is on the exact thread name. It covers every thread in the JVM, including
		// loops left by earlier tests.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("voiseStationThread"));
	}

	/** Waits, leaving the main looper alone, until the app has no request in flight; fails after 20 s. */
	public static void settle() {
		// This only sleeps and never steps the looper. Answers that arrive are queued but not
		// handled.
		waitFor("the app's requests to end", () -> !requesting(), AppDriver::sleep);
	}

	/** Whether a thread of the app's HTTP client, the update check or the picture loader is at work. */
	private static boolean requesting() {
		// && binds tighter than ||, so the exclusion list applies only to Picasso names. Those
		// four Picasso threads stay alive without any work to do.
		return Thread.getAllStackTraces().keySet().stream().map(Thread::getName)
				.anyMatch(n -> n.startsWith("OkHttp http") || n.startsWith("update-") || n.startsWith("Picasso-")
						&& !List.of("Picasso-Idle", "Picasso-Dispatcher", "Picasso-Stats", "Picasso-refQueue").contains(n));
	}
}
