/*
 * Tests the order page opened from home-page rows as rider 1001, one test per order state: grab,
 * pickup, delivery, and a finished order. Actions are confirmed and then checked on the screen's
 * close, its toast, and the order's status in ReplacementBackend. answered() taps confirm on a
 * dialog that can be reused, waits for both the toast and the end of the progress spinner, then
 * clears toasts so a later wait cannot be met by an earlier toast.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementBackend;

/** The order page (OrderContentActivity) opened from a row, by the order's state, as rider 1001. */
@RunWith(RobolectricTestRunner.class)
public class OrderContentActivityTest {

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	/** Runs until the screen closes, and checks the toast it leaves. */
	private static void waitForDone(Activity screen, String toast) {
		// The page closes itself after a successful action, so waiting for isFinishing marks the
		// action as done.
		AppDriver.runUntil("the screen to close", screen::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Taps 确定 in the confirmation dialog, then runs until the toast shows and the spinner is gone. */
	private static void answered(Dialog ask, String toast) {
		ask.findViewById(R.id.tv_dialog_queding).performClick();
		// The toast alone is not enough: the spinner must also be gone, so the request is over
		// before the next step.
		AppDriver.runUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()) && ShadowDialog.getShownDialogs()
				.stream().noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
		// Clearing the toast means the next call waits for a new toast of its own.
		ShadowToast.reset();
	}

	@Test
	public void theGrabStateGrabsTheOrder() {
		MainActivity main = AppDriver.login();
		OrderContentActivity page = AppDriver.openOrder(main, 0, "13911110004"); // O3
		assertEquals("待抢单", text(page, R.id.text_peisongfei));
		assertEquals("XA20250618003", text(page, R.id.order_content_code));
		assertEquals("￥4.80元", text(page, R.id.tvDeliveryMoney)); // full-time: 0.8 x 6.0

		page.findViewById(R.id.order_content_grab).performClick();
		AppDriver.confirm();
		waitForDone(page, "操作成功");
		// Grabbing moves O3 to status 3 under rider 1001.
		assertEquals(Integer.valueOf(3), ReplacementBackend.order("O3").orderStatus);
		assertEquals("1001", ReplacementBackend.order("O3").courierId);
		getInstrumentation().callActivityOnResume(main); // back on the home page: its lists follow, with no pull
		// O3 moves from grab to pickup, so 待抢单 drops to 3 and 待取货 rises to 2.
		AppDriver.waitForTabs(main, "待抢单 (3)", "待取货 (2)", "待送达 (1)");
		AppDriver.runUntil("O3 to leave 待抢单", () -> AppDriver.row(main, 0, "13911110004") == null);
	}

	@Test
	public void thePickupStateNavigatesToTheSenderAndConfirmsArrival() {
		MainActivity main = AppDriver.login();
		AppDriver.showTab(main, 1);
		OrderContentActivity page = AppDriver.openOrder(main, 1, "老孙家泡馍"); // O5, status 3
		assertEquals("待取货", text(page, R.id.text_peisongfei));

		page.findViewById(R.id.llThree).performClick(); // 取货导航
		Intent navigation = AppDriver.nextActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		// The pickup navigation goes to the sender's stored point, with style=2 where the map
		// screen uses style=3.
		assertEquals("androidamap://navi?sourceApplication=applicationName&lat=34.26&lon=108.955&dev=0&style=2",
				navigation.getDataString());

		page.findViewById(R.id.llTwo).performClick(); // 确认到店
		AppDriver.confirm();
		waitForDone(page, "操作成功");
		// Confirming arrival moves O5 from 3 to 4.
		assertEquals(Integer.valueOf(4), ReplacementBackend.order("O5").orderStatus);
	}

	@Test
	public void thePickupStateTransfersTheOrderAndTheListRefreshes() {
		MainActivity main = AppDriver.login();
		AppDriver.showTab(main, 1);
		OrderContentActivity page = AppDriver.openOrder(main, 1, "老孙家泡馍"); // O5

		page.findViewById(R.id.llOne).performClick(); // 转单
		AppDriver.confirm();
		waitForDone(page, "已转单，将返回上一级");
		assertEquals(Integer.valueOf(1), ReplacementBackend.order("O5").orderStatus); // back in the grab pool
		// The transferred O5 counts as a grab order again, so 待抢单 rises to 5 and 待取货 drops to 0.
		AppDriver.waitForTabs(main, "待抢单 (5)", "待取货 (0)", "待送达 (1)");
		AppDriver.runUntil("O5 to leave 待取货", () -> AppDriver.row(main, 1, "老孙家泡馍") == null);
	}

	@Test
	public void aFailedOrRefusedArrivalOrTransferSaysSoAndMayBeTriedAgain() {
		MainActivity main = AppDriver.login();
		AppDriver.showTab(main, 1);
		OrderContentActivity page = AppDriver.openOrder(main, 1, "老孙家泡馍"); // O5, status 3
		for (int row : new int[] { R.id.llTwo, R.id.llOne }) { // 确认到店, 转单
			page.findViewById(row).performClick();
			Dialog ask = ShadowDialog.getLatestDialog();
			// With the backend down the first confirm shows 网络异常 and leaves the dialog, so the
			// same dialog is confirmed again.
			ReplacementBackend.down = true;
			answered(ask, "网络异常");
			ReplacementBackend.down = false;
			synchronized (ReplacementBackend.class) {
				ReplacementBackend.order("O5").orderStatus = 4; // picked up meanwhile
			}
			// The second confirm reaches the backend, which refuses because O5 is now status 4.
			answered(ask, row == R.id.llTwo ? "订单不是待取货状态" : "该订单不能转单");
		}
		// Neither refusal closes the page.
		assertFalse(page.isFinishing());
	}

	@Test
	public void theDeliveryStateCollectsNavigatesAndReportsAnAbnormalDelivery() {
		synchronized (ReplacementBackend.class) {
			ReplacementBackend.order("O6").totalCharge = 30.0;
			ReplacementBackend.order("O6").productPrice = 12.5;
			ReplacementBackend.order("O6").logisticsPrice = 3.0;
		}
		MainActivity main = AppDriver.login();
		AppDriver.showTab(main, 1);
		AppDriver.showTab(main, 2);
		OrderContentActivity page = AppDriver.openOrder(main, 2, "花语花店"); // O6, status 4
		assertEquals("待送达", text(page, R.id.text_peisongfei));
		// The cash-on-delivery line shows the whole total, 30.0.
		assertEquals("30.0元", text(page, R.id.tvCashOnDelivery));

		page.findViewById(R.id.llOne).performClick(); // 代收货款: 30 less the costs 12.5 + 3
		CollectPaymentActivity collect = AppDriver.open(CollectPaymentActivity.class, AppDriver.nextActivity());
		// Collection is the total less the costs: 30 - 12.5 - 3 = 14.50.
		assertTrue(AppDriver.screen(collect).contains("¥14.50"));

		page.findViewById(R.id.llTwo).performClick(); // 送货导航
		assertEquals("androidamap://navi?sourceApplication=applicationName&lat=34.228&lon=108.96&dev=0&style=2",
				AppDriver.nextActivity().getDataString());

		page.findViewById(R.id.llThree).performClick(); // 异常送达
		// 异常送达 closes the order page and opens the exception screen.
		assertTrue(page.isFinishing());
		ExceptionHandleActivity exception = AppDriver.open(ExceptionHandleActivity.class, AppDriver.nextActivity());
		exception.findViewById(R.id.btn_submit).performClick();
		waitForDone(exception, "异常送达已提交");
		// An abnormal delivery puts O6 in status 13.
		assertEquals(Integer.valueOf(13), ReplacementBackend.order("O6").orderStatus);
	}

	@Test
	public void aDeliveryWithNoCostsCollectsItsTotal() {
		synchronized (ReplacementBackend.class) {
			ReplacementBackend.order("O6").totalCharge = 30.0;
			ReplacementBackend.order("O6").productPrice = null;
			ReplacementBackend.order("O6").logisticsPrice = null;
		}
		MainActivity main = AppDriver.login();
		AppDriver.showTab(main, 1);
		AppDriver.showTab(main, 2);
		OrderContentActivity page = AppDriver.openOrder(main, 2, "花语花店"); // O6, status 4

		page.findViewById(R.id.llOne).performClick(); // 代收货款: the whole total
		CollectPaymentActivity collect = AppDriver.open(CollectPaymentActivity.class, AppDriver.nextActivity());
		// With both costs null nothing is taken off, so the whole 30.00 is collected.
		assertTrue(AppDriver.screen(collect).contains("¥30.00"));
	}

	@Test
	public void aDeliveredOrderShowsItsCourierFeeAndHearts() {
		synchronized (ReplacementBackend.class) { // no pickup point on record: no distance to it
			ReplacementBackend.order("O7").bLat = null;
			ReplacementBackend.order("O7").bLng = null;
		}
		MainActivity main = AppDriver.login();
		ListView history = AppDriver.listIn(AppDriver.showPage(main, 1));
		AppDriver.runUntil("the history", () -> history.getCount() > 3);
		// Selecting O7 brings its row into the laid-out children, where AppDriver.row can find it.
		for (int i = 0; i < history.getCount(); i++) { // scrolls to O7
			if (history.getItemAtPosition(i) instanceof Order && ((Order) history.getItemAtPosition(i)).getId().equals("O7")) {
				history.setSelection(i);
			}
		}
		AppDriver.run(200);
		OrderContentActivity page = AppDriver.openOrder(history,
				AppDriver.row(history, "订单编号: XA20250618007"));

		assertEquals("订单详情", text(page, R.id.text_peisongfei));
		// With no pickup point there is no distance to show, so the field stays empty.
		assertEquals("", text(page, R.id.tvCurrentDistance));
		// The fee and the evaluation arrive after the page opens, so the test waits for both.
		AppDriver.runUntil("the fee and the evaluation", () -> text(page, R.id.tvDeliveryMoney).equals("￥8.0元")
				&& text(page, R.id.tvUserEvaluation).equals("送货很快，态度很好"));
		int[] hearts = { R.id.ivRatingOne, R.id.ivRatingTwo, R.id.ivRatingThree, R.id.ivRatingFour, R.id.ivRatingFive };
		for (int i = 0; i < hearts.length; i++) {
			ImageView heart = (ImageView) page.findViewById(hearts[i]);
			// A rating of four fills the first four hearts, and the fifth keeps the empty picture.
			assertEquals(i < 4 ? R.drawable.love : R.drawable.order_dianji,
					shadowOf(heart.getDrawable()).getCreatedFromResId());
		}
		assertEquals("及时", text(page, R.id.tvOne));
	}
}
