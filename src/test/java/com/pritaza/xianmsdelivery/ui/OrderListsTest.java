/*
 * Robolectric tests of the main page as rider 13800000001 (id 1001) unless a test logs in another:
 * the work-status popup and the three order tabs (to grab, to pick up, to deliver) with the counts
 * in their titles. Each test acts through clicks and confirm dialogs, then checks both the screen
 * and what ReplacementBackend now holds, polling with runUntil since answers arrive
 * asynchronously. Work status is stored as 0 for work, 1 for busy and 2 for knocking off. The
 * later tests change backend orders under the ReplacementBackend class lock, then check that
 * refreshed rows drop the old texts and that a grab of an order taken meanwhile is refused.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.confirm;
import static com.pritaza.xianmsdelivery.AppDriver.list;
import static com.pritaza.xianmsdelivery.AppDriver.login;
import static com.pritaza.xianmsdelivery.AppDriver.row;
import static com.pritaza.xianmsdelivery.AppDriver.showTab;
import static com.pritaza.xianmsdelivery.AppDriver.waitForRow;
import static com.pritaza.xianmsdelivery.AppDriver.waitForTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementBackend;

/** Work status, the three order lists on the main page and their counts, as rider 13800000001 (id 1001). */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

	@Before
	public void setUp() {
		// Each test starts with the backend set up before its login.
		AppDriver.backend();
	}

	// ---- helpers ----

	private static Intent nextCall() {
		// Fails unless the next started activity is a direct call, so each phone test also proves
		// no other screen opened.
		Intent call = AppDriver.nextActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call;
	}

	/**
	 * Opens the status popup from the status label and clicks the entry with this id.
	 */
	private static void chooseStatus(MainActivity main, int item) {
		main.findViewById(R.id.tv_workstatus).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
				.performClick();
	}

	private static String status(MainActivity main) {
		return AppDriver.text(main, R.id.tv_workstatus);
	}

	/** What the shown row's views with these ids show: their text, or "" where hidden. */
	private static List<String> shown(View row, int... ids) {
		// isShown holds only while the row and all its parents are visible, so a row scrolled off
		// or detached fails here.
		assertTrue(row.isShown());
		List<String> texts = new ArrayList<>();
		for (int id : ids) {
			TextView view = (TextView) row.findViewById(id);
			// A hidden view counts as "", the same as an empty one, so a refreshed row passes
			// whether it hides or clears a missing field.
			texts.add(view.isShown() ? view.getText().toString() : "");
		}
		return texts;
	}

	/** The list's position of the order with this code. */
	private static int position(ListView list, String code) {
		// The code must be in the list: the loop has no other exit. The instanceof check skips the
		// header item.
		for (int i = 0;; i++) {
			// Header positions hold no Order, so they are passed over.
			if (list.getItemAtPosition(i) instanceof Order && code.equals(((Order) list.getItemAtPosition(i)).getOrderCode())) {
				return i;
			}
		}
	}

	/** The row the list now shows at the position. */
	private static View rowAt(ListView list, int position) {
		// Children are indexed from the first visible position; position 5 with position 3 first
		// visible is child 2, and a position not laid out gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Sends the broadcast (staying on the home page), and runs until the list holds the order anew, with no sender name, and has laid it out. */
	private static void refresh(ListView list, int position, String action) {
		// Sent from the application context, as any broadcast is.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("flag", false));
		// The test has already nulled bName in the backend, so a null sender name marks the
		// reloaded order.
		AppDriver.runUntil("the refreshed order", () -> ((Order) list.getItemAtPosition(position)).getbName() == null);
		// The extra half second lets the list lay the new data out before its row views are read.
		AppDriver.run(500);
	}

	// ---- the jobs ----

	@Test
	public void workStatusIsKeptByTheBackendAndShown() {
		MainActivity main = login();
		// Logging in leaves the rider at work.
		assertEquals("开工", status(main));

		chooseStatus(main, R.id.tv_busy);
		// The label changes only after the backend's answer, hence the polling.
		AppDriver.runUntil("忙碌", () -> status(main).equals("忙碌"));
		// Busy is stored as 1.
		assertEquals(Integer.valueOf(1), ReplacementBackend.user("1001").work_status);
		assertEquals("已切换为忙碌", ShadowToast.getTextOfLatestToast());

		chooseStatus(main, R.id.tv_knockoff);
		AppDriver.runUntil("收工", () -> status(main).equals("收工"));
		// Knocking off is stored as 2, stops push delivery and sets the local knock-off flag.
		assertEquals(Integer.valueOf(2), ReplacementBackend.user("1001").work_status);
		assertTrue(JPushInterface.isPushStopped(main));
		assertTrue(SharedDataTool.getInstance().isKnockOff());
	}

	@Test
	public void tabsCountTheBackendsOrders() {
		MainActivity main = login();
		// open to 1001: O1, O2, O3 in its branch and O4 assigned to it; O5 to pick up, O6 to deliver
		waitForTabs(main, "待抢单 (4)", "待取货 (1)", "待送达 (1)");
	}

	@Test
	public void grabbingMovesTheOrderToPickupAndEndsItsReminder() {
		MyApplication.isFirstIn = true; // the first load of the list reminds of the order assigned to the rider
		MainActivity main = login();
		View assigned = waitForRow(main, 0, "康复大药房"); // O4, status 14: assigned to 1001
		// 1.7 km from the rider, 0.9 km to deliver, the fee for full-time riders 0.8 x 9.0
		assertTrue(AppDriver.texts(assigned).containsAll(List.of("1.7km", "0.9km", "￥7.20元")));
		// The reminder loop must be running before the grab, or its ending below would prove
		// nothing.
		AppDriver.runUntil("the zpdd loop", OrderListsTest::reminding);

		// The row's slide control asks to grab; confirm accepts the dialog it opens.
		assigned.findViewById(R.id.fag_0_ry_huadong).performClick();
		confirm();
		AppDriver.runUntil("O4 to leave the list", () -> row(main, 0, "康复大药房") == null);
		assertEquals("抢单成功！可在待取货页面查看", ShadowToast.getTextOfLatestToast());
		// Status 3 marks an order taken and waiting for pickup.
		assertEquals(Integer.valueOf(3), ReplacementBackend.order("O4").orderStatus);
		// One order moves from the grab count to the pickup count: 4 to 3, 1 to 2.
		waitForTabs(main, "待抢单 (3)", "待取货 (2)", "待送达 (1)");
		showTab(main, 1);
		waitForRow(main, 1, "康复大药房");
		// Grabbing the assigned order ends its reminder.
		AppDriver.runUntil("the zpdd loop to stop", () -> !reminding());
	}

	/** The voice loop runs while its thread lives; it clears the flag when it ends. */
	private static boolean reminding() {
		return AppDriver.voiceLoop() || !AppConfig.canPlayStationVoice;
	}

	@Test
	public void pickingUpOverHttpsMovesTheOrderToDelivery() {
		MainActivity main = login();
		showTab(main, 1);
		View order = waitForRow(main, 1, "老孙家泡馍"); // O5, status 3

		order.findViewById(R.id.fag_1_tv_lianxi).performClick();
		assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("发货人电话:029-85550005\t是否拨打?"));
		// Cancelling the call dialog must start nothing, checked on the next line.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick(); // 取消
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		order.findViewById(R.id.fag_1_tv_lianxi).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick(); // 确定
		// The number is dialled exactly as the dialog showed it.
		assertEquals("tel:029-85550005", nextCall().getDataString());

		order.findViewById(R.id.fag_1_tv_queren).performClick();
		confirm();
		AppDriver.runUntil("the pickup", () -> "取货成功".equals(ShadowToast.getTextOfLatestToast()));
		// Status 4 marks an order picked up and on its way.
		assertEquals(Integer.valueOf(4), ReplacementBackend.order("O5").orderStatus);
		// Pickup drops from 1 to 0 and delivery rises from 1 to 2, while the grab count stays 4.
		waitForTabs(main, "待抢单 (4)", "待取货 (0)", "待送达 (2)");
		waitForRow(main, 2, "老孙家泡馍");
		AppDriver.runUntil("O5 to leave 待取货", () -> row(main, 1, "老孙家泡馍") == null);
	}

	@Test
	public void deliveringFinishesTheOrderAndTurnsToTheHistory() {
		MainActivity main = login();
		showTab(main, 1);
		showTab(main, 2);
		View order = waitForRow(main, 2, "花语花店"); // O6, status 4

		order.findViewById(R.id.fag_2_tv_lianxi).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick(); // 确定
		assertEquals("tel:13911110007", nextCall().getDataString());

		order.findViewById(R.id.fag_2_tv_queren).performClick();
		confirm();
		AppDriver.runUntil("the delivery", () -> "送达成功".equals(ShadowToast.getTextOfLatestToast()));
		// Status 6 marks an order delivered; the page then turns to page 1, the history, with its
		// radio button checked.
		assertEquals(Integer.valueOf(6), ReplacementBackend.order("O6").orderStatus);
		AppDriver.waitForPage(main, 1);
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_main1)).isChecked());
		// The delivered order leaves the delivery count, 1 to 0.
		waitForTabs(main, "待抢单 (4)", "待取货 (1)", "待送达 (0)");
		AppDriver.runUntil("O6 to leave 待送达", () -> row(main, 2, "花语花店") == null);
	}

	// ---- the rules they rest on ----

	@Test
	public void afterKnockOffTheGrabListStaysEmptyUntilWork() {
		MainActivity main = login();
		chooseStatus(main, R.id.tv_knockoff);
		AppDriver.runUntil("收工", () -> status(main).equals("收工"));

		// A fresh MainActivity must read the stored status, not the one kept by the first
		// activity.
		MainActivity again = AppDriver.open(MainActivity.class, new Intent());
		assertEquals("收工", status(again));
		// The header adapter counts its headers too, so the wrapped adapter gives the orders
		// alone, none while knocked off.
		assertEquals(0, ((HeaderViewListAdapter) list(again, 0).getAdapter()).getWrappedAdapter().getCount());

		chooseStatus(again, R.id.tv_work);
		waitForRow(again, 0, "康复大药房");
		// Back at work is stored as 0, push runs again and the knock-off flag clears.
		assertEquals(Integer.valueOf(0), ReplacementBackend.user("1001").work_status);
		assertFalse(JPushInterface.isPushStopped(again));
		assertFalse(SharedDataTool.getInstance().isKnockOff());
	}

	@Test
	public void withNoUserStoredTheHomePageOpensAndAPullSendsToLogin() {
		SharedDataTool.getInstance().setExit(true); // logged out after choosing 开工
		// Status 0 is set by hand, since no login runs in this test.
		MyApplication.work_status = 0;
		MainActivity main = AppDriver.open(MainActivity.class, new Intent()); // as the location service's notice opens it
		assertEquals("开工", status(main));
		showTab(main, 1);
		showTab(main, 0);

		// The pull is made two levels above the ListView, on the view that wraps it for
		// pull-to-refresh.
		AppDriver.pull((View) list(main, 0).getParent().getParent(), true);
		// With no stored user the pull sends to login and closes the home page.
		assertEquals(LoginActivity.class.getName(), AppDriver.nextActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(SharedDataTool.getInstance().isExit()); // 开工 is sent once a rider logs in again
	}

	@Test
	public void aCrowdRiderSeesTheFixedFee() {
		// Rider 13800000002 is the crowd rider of org 1.
		MainActivity main = AppDriver.login("13800000002", "123456");
		// org 1 pays crowd riders a fixed 5.0 whatever the order's charge
		assertTrue(AppDriver.texts(waitForRow(main, 0, "13911110004")).contains("￥5.0元"));
	}

	@Test
	public void aGrabRowRefreshedForAnOrderThatLacksFieldsKeepsNoneOfTheirOldTexts() {
		MainActivity main = login();
		ListView grab = list(main, 0);
		waitForRow(main, 0, "康复大药房");
		// The position counts the header; the row's texts are checked before and after the
		// refresh.
		int o2 = position(grab, "XA20250618002"); // 半日达 (timeStatus 1), periodic (orderType 0), fee 0.8 x 10.0
		// Scrolling to the row makes the list lay it out, so rowAt finds it.
		grab.setSelection(o2);
		waitForRow(main, 0, "鲜果园(高新店)");
		// sender, type, fee and arrival time
		int[] ids = { R.id.fag_0_tv_fahuo_content, R.id.tvOrderDeliverType, R.id.fag_0_tv_order_charge, R.id.tvShouHuoTime };
		assertEquals(List.of("鲜果园(高新店)", "[半]", "￥8.00元"), shown(rowAt(grab, o2), ids).subList(0, 3));
		// The arrival text depends on the current time, so only its presence is checked.
		assertFalse(shown(rowAt(grab, o2), ids).get(3).isEmpty());

		// Four fields go missing at once, each feeding one checked view.
		synchronized (ReplacementBackend.class) {
			ReplacementBackend.Order o = ReplacementBackend.order("O2");
			o.bName = null;
			o.timeStatus = null;
			o.arriveBy = null;
			o.deliveryCharge = null;
		}
		refresh(grab, o2, "com.refresh.orderFragment");
		// Every checked view is now empty or hidden; none keeps the text the row showed before.
		assertEquals(List.of("", "", "", ""), shown(rowAt(grab, o2), ids));
	}

	@Test
	public void pickupAndDeliveryRowsRefreshedForOrdersThatLackFieldsKeepNoneOfTheirOldTexts() {
		MainActivity main = login();
		showTab(main, 1);
		View pickup = waitForRow(main, 1, "老孙家泡馍"); // O5
		showTab(main, 2);
		View delivery = waitForRow(main, 2, "花语花店"); // O6
		// sender, fee and the time left to pick up or to deliver
		int[] pickupIds = { R.id.fag_1_tv_fahuo_content, R.id.fag_1_tv_order_charge, R.id.tvShengYuTime };
		int[] deliveryIds = { R.id.fag_2_tv_fahuo_content, R.id.fag_2_tv_order_charge, R.id.tvShouHuoShengYu };
		assertEquals(List.of("老孙家泡馍", "￥6.00元"), shown(pickup, pickupIds).subList(0, 2));
		assertFalse(shown(pickup, pickupIds).get(2).isEmpty());
		assertEquals(List.of("花语花店", "￥6.40元"), shown(delivery, deliveryIds).subList(0, 2));
		assertFalse(shown(delivery, deliveryIds).get(2).isEmpty());

		synchronized (ReplacementBackend.class) {
			for (ReplacementBackend.Order o : List.of(ReplacementBackend.order("O5"), ReplacementBackend.order("O6"))) {
				o.bName = null;
				o.pickupBy = null;
				o.arriveBy = null;
				o.deliveryCharge = null;
			}
		}
		// Position 1 is the only order in each list, after the header at 0.
		refresh(list(main, 1), 1, "com.refresh.orderFragment1");
		refresh(list(main, 2), 1, "com.refresh.orderFragment2");
		assertEquals(List.of("", "", ""), shown(rowAt(list(main, 1), 1), pickupIds));
		assertEquals(List.of("", "", ""), shown(rowAt(list(main, 2), 1), deliveryIds));
	}

	@Test
	public void anOrderTakenMeanwhileIsRefused() {
		MainActivity main = login();
		View order = waitForRow(main, 0, "13911110004"); // O3
		synchronized (ReplacementBackend.class) {
			// Another rider takes O3 between the list's load and the grab.
			ReplacementBackend.order("O3").courierId = "1003";
			ReplacementBackend.order("O3").orderStatus = 3;
		}

		order.findViewById(R.id.fag_0_ry_huadong).performClick();
		confirm();
		AppDriver.runUntil("the refusal", () -> "抢单失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.runUntil("O3 to leave the list", () -> row(main, 0, "13911110004") == null);
		// The refused grab leaves O3 with the rider who took it.
		assertEquals("1003", ReplacementBackend.order("O3").courierId);
	}
}
