/*
 * Robolectric tests of the order-history tab (page 1 of the main screen), each logging a rider in
 * through AppDriver and comparing the order codes the list shows with those the replacement
 * backend holds. The expected list is never written out: held derives it from backend state, by
 * rider, status and a per-test predicate, so the tests follow the seeded data. showsHeld then
 * polls with runUntil instead of asserting at once, because every load answers asynchronously.
 * Tests that change backend orders do so under the ReplacementBackend class lock before pulling
 * the list.
 */
package com.pritaza.xianmsdelivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.Order;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementBackend;

/** 历史订单 (MainFragment1): the rider's orders as the backend holds them, its filters, pull and a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderHistoryTest {

	/**
	 * Root view of the history page, set by open; every helper reads from it, so open must run
	 * first in each test.
	 */
	private View page;

	/** Logs the rider in, opens the 历史订单 tab and, as a person would, lets its first list (today's) arrive. */
	private void open(String account) {
		// The backend is set up before the login, which is the page's first request.
		AppDriver.backend();
		page = AppDriver.showPage(AppDriver.login(account, "123456"), 1);
		// Waiting for a non-empty list, not for a fixed time, keeps later assertions from seeing
		// the list that is empty before the first answer.
		AppDriver.runUntil("today's orders", () -> !shown().isEmpty());
	}

	/** The order codes the list shows, top down. */
	private List<String> shown() {
		// Only texts carrying the code label count; substring(6) drops that six-character label,
		// four characters, colon and space, and leaves the bare code.
		return AppDriver.texts(page).stream().filter(t -> t.startsWith("订单编号: ")).map(t -> t.substring(6))
				.collect(Collectors.toList());
	}

	/** The codes of the rider's orders the backend holds that pass, newest first; offers (14, 15) are not history. */
	private static List<String> held(String riderId, Predicate<ReplacementBackend.Order> which) {
		// Statuses 14 and 15 are dropped whatever the predicate says. created is compared as text
		// in reverse, which puts later timestamps first while they share one format.
		return ReplacementBackend.state.orders.stream()
				.filter(o -> riderId.equals(o.courierId) && o.orderStatus != 14 && o.orderStatus != 15 && which.test(o))
				.sorted(Comparator.comparing((ReplacementBackend.Order o) -> o.created).reversed())
				.map(o -> o.orderCode).collect(Collectors.toList());
	}

	/**
	 * The non-empty check stops a predicate that matches nothing from passing against an empty
	 * list.
	 */
	private void showsHeld(String riderId, Predicate<ReplacementBackend.Order> which) {
		List<String> expected = held(riderId, which);
		// Without it, a list that never loaded would equal the expected empty list.
		assertFalse(expected.isEmpty());
		AppDriver.runUntil("the list to show " + expected, () -> shown().equals(expected));
	}

	/**
	 * The time filter's choices live in the latest popup window the application has shown.
	 */
	private View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void listsTodaysOrdersAndARowOpensThatOrder() {
		open("13800000001");
		String today = LocalDate.now().toString();
		showsHeld("1001", o -> o.created.startsWith(today));

		ListView list = AppDriver.listIn(page);
		// Position 1, not 0: the pull-to-refresh list puts a header first, and the assertions
		// below expect the top shown order, shown().get(0).
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = AppDriver.nextActivity();
		assertEquals(OrderContentActivity.class.getName(), intent.getComponent().getClassName());
		// Rows opened from history pass the status extra, keyed "statue", as "6".
		assertEquals("6", intent.getStringExtra("statue"));
		assertEquals(shown().get(0), ((Order) intent.getSerializableExtra("order")).getOrderCode());
		// Opening the activity with that same intent proves the detail screen shows the order the
		// row carried.
		OrderContentActivity content = AppDriver.open(OrderContentActivity.class, intent);
		assertTrue(AppDriver.screen(content).contains(shown().get(0)));
	}

	@Test
	public void timePopupAndDatePickerFilterByCreateDate() {
		open("13800000001");
		page.findViewById(R.id.tv_seltime).performClick();
		popup().findViewById(R.id.tv_alltime).performClick();
		// The all-time choice removes the date filter, so every history order of 1001 is expected.
		showsHeld("1001", o -> true);

		// The first ten characters of created are the ISO date that LocalDate.parse reads.
		LocalDate day = LocalDate.parse(ReplacementBackend.order("O10").created.substring(0, 10));
		page.findViewById(R.id.tv_seltime).performClick();
		popup().findViewById(R.id.tv_pickTime).performClick();
		// The date dialog is the latest dialog; DatePicker months run from zero, hence
		// getMonthValue() - 1.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1,
				day.getDayOfMonth());
		dialog.findViewById(R.id.btn_confirm).performClick();
		showsHeld("1001", o -> o.created.startsWith(day.toString()));
		// The picked day must narrow the list, or the date filter would go untested.
		assertNotEquals(held("1001", o -> true), shown());
		// The label shows month and day without zero padding, so month 3, day 5 reads "3月5日".
		assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
				((TextView) page.findViewById(R.id.tv_seltime)).getText().toString());
	}

	@Test
	public void typeChoiceFiltersByOrderTypeOverAllDates() {
		// This account is rider 1002, whose orders showsHeld checks below.
		open("13800000002");
		page.findViewById(R.id.iv_select).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppDriver.pickNextRow(dialog.findViewById(R.id.pv_pickerview)); // 全部 -> 送货订单 (orderType 2)
		dialog.findViewById(R.id.tv_confirm).performClick();
		showsHeld("1002", o -> o.orderType == 2);
		// A type choice also resets the time label, so the type filter spans every date.
		assertEquals("全部时间", ((TextView) page.findViewById(R.id.tv_seltime)).getText().toString());
	}

	@Test
	public void pullingDownShowsWhatTheBackendNowHolds() {
		open("13800000001");
		String today = LocalDate.now().toString();
		showsHeld("1001", o -> o.created.startsWith(today));
		// The backend answers on other threads, so the order is changed under the same lock they
		// hold.
		synchronized (ReplacementBackend.class) {
			ReplacementBackend.order("O4").orderStatus = 3; // the rider took the order offered to them
		}
		AppDriver.pull(page.findViewById(R.id.pullToRefreshListview), true);
		showsHeld("1001", o -> o.created.startsWith(today));
		// O4, an offer with status 14 before, now counts as history and appears among today's
		// orders only after the pull reloads.
		assertTrue(shown().contains(ReplacementBackend.order("O4").orderCode));
	}

	@Test
	public void aPullThatFailsEndsSoTheNextPullLoads() {
		open("13800000001");
		PullToRefreshListView list = page.findViewById(R.id.pullToRefreshListview);
		// With down set, the backend fails the pull's request.
		ReplacementBackend.down = true;
		AppDriver.pull(list, true);
		// The failed pull must stop refreshing; a list left refreshing would ignore the next pull.
		AppDriver.runUntil("the failed pull to end", () -> !list.isRefreshing());

		ReplacementBackend.down = false;
		synchronized (ReplacementBackend.class) {
			ReplacementBackend.order("O4").orderStatus = 3;
		}
		AppDriver.pull(list, true);
		// Polling, not showsHeld, since the test only needs O4 to prove the second pull loaded.
		AppDriver.runUntil("O4 in the list", () -> shown().contains(ReplacementBackend.order("O4").orderCode));
	}
}
