/*
 * Checks the rider's income screens by working out each expected value from
 * ReplacementBackend.state and comparing it with the text on screen. finished() picks rider 1001's
 * delivered (6) and abnormal (13) orders whose finish day passes a predicate, newest first. fee()
 * and counts() turn such a list into the money and "delivered/abnormal单" strings, and page() and
 * rows() read the lists inside the pager fragments. Tests change backend data under the
 * ReplacementBackend class lock and flip ReplacementBackend.down to make requests fail;
 * orderIncome() waits for the org's display setting before it opens the screen.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementBackend;
import replacement.ReplacementBackend.Order;

/**
 * 订单收入 (overview and detail), 历史收入 and the period's 订单详情, for the full-time rider 13800000001 (id 1001),
 * checked against what the backend holds: the rider's finished orders (6 delivered, 13 abnormal) by their finish time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3200dp")
public class IncomeTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test gets its backend from AppDriver before any screen
		// is built.
		AppDriver.backend();
	}

	/** Logs the full-time rider in and opens 我的 → 订单收入. */
	private static OrderIncomeActivity orderIncome() {
		MainActivity main = AppDriver.mePage("13800000001");
		// the overview shows money or order counts by the org's setting that the home page's grab list brought
		int show = ReplacementBackend.state.orgs.get(0).fullTimeDeliverIsShow;
		// The tap waits for this because the overview picks money or counts from the shared
		// setting, and opening it sooner would format the rows with an older value.
		AppDriver.runUntil("the org's fee setting", () -> SharedDataTool.getInstance().getFullTimeDeliverIsShow() == show);
		main.findViewById(R.id.rl_orderincome).performClick();
		return AppDriver.open(OrderIncomeActivity.class, AppDriver.nextActivity());
	}

	/** The rider's finished orders finished on a day that passes, newest first. */
	private static List<Order> finished(Predicate<LocalDate> in) {
		// Orders without a finish time are dropped before substring runs. The first ten characters
		// are the "yyyy-MM-dd" day, and sorting on the fixed-width timestamp string gives time
		// order, reversed here so the newest comes first.
		return ReplacementBackend.state.orders.stream()
				.filter(o -> "1001".equals(o.courierId) && o.finished != null && (o.orderStatus == 6 || o.orderStatus == 13)
						&& in.test(LocalDate.parse(o.finished.substring(0, 10))))
				.sorted(Comparator.comparing((Order o) -> o.finished).reversed()).collect(Collectors.toList());
	}

	/** What the full-time rider earns: the org's share of the delivery charge of each delivered order. */
	private static double fee(List<Order> orders) {
		// share is the fraction of the delivery charge a full-time rider keeps, as in 0.8 x 6.0 =
		// 4.80.
		double share = ReplacementBackend.state.orgs.get(0).revenueSharing.fulltimeDeliverFeeDiscount, fee = 0;
		// Each delivered order is rounded to cents before it is added, and abnormal orders add 0,
		// so with a share of 0.8 the charges 6.0 and 5.0 plus one abnormal order give 4.8 + 4.0 +
		// 0.
		for (Order o : orders) fee += o.orderStatus == 6 ? Math.round(share * o.deliveryCharge * 100) / 100.0 : 0;
		// Rounding the sum again strips floating-point drift, so 4.8 + 4.0 prints as 8.8 and not
		// as a long fraction.
		return Math.round(fee * 100) / 100.0;
	}

	/**
	 * Two delivered orders and one abnormal give "2/1单", and an empty list gives "0/0单", the text
	 * waitForRow treats as not yet answered.
	 */
	private static String counts(List<Order> orders) {
		long normal = orders.stream().filter(o -> o.orderStatus == 6).count();
		return normal + "/" + (orders.size() - normal) + "单";
	}

	/** The pager's page of the screen. */
	private static View page(FragmentActivity screen, int page) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so this finds the fragment for a position only after the pager has created it.
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
	}

	/** The list of the pager's page: its order codes, or its rows' texts. */
	private static List<String> rows(FragmentActivity screen, int page, boolean codes) {
		// Only the list's laid-out children are read, so rows below the screen's edge are not
		// seen; these checks rely on the tall screen the class is configured with.
		ListView list = AppDriver.listIn(page(screen, page));
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i), code = row.findViewById(R.id.tvOrderNumber);
			// In code mode only rows that have an order-number view count, so other rows are
			// skipped.
			if (codes && code != null) rows.add(((TextView) code).getText().toString());
			// In text mode every text of a dated row is added in order, giving name, money, counts
			// for each history period.
			if (!codes && row.findViewById(R.id.tvDate) != null) rows.addAll(AppDriver.texts(row));
		}
		return rows;
	}

	private static List<String> codes(List<Order> orders) {
		return orders.stream().map(o -> o.orderCode).collect(Collectors.toList());
	}

	/** The 订单详情 page lists the period's delivered orders, and on its second tab the abnormal ones. */
	private static void showsDeliveredAndAbnormal(OrderDetailActivity detail, List<Order> orders) {
		List<String> delivered = codes(orders.stream().filter(o -> o.orderStatus == 6).collect(Collectors.toList()));
		List<String> abnormal = codes(orders.stream().filter(o -> o.orderStatus == 13).collect(Collectors.toList()));
		// At least one delivered order has to exist in the period, so the first tab's check
		// compares against real rows.
		assertFalse(delivered.isEmpty());
		AppDriver.runUntil("delivered " + delivered, () -> rows(detail, 0, true).equals(delivered));
		// tv_tab1 switches the pager to page 1, the abnormal orders, and both lists must match
		// exactly, newest first.
		detail.findViewById(R.id.tv_tab1).performClick();
		AppDriver.runUntil("abnormal " + abnormal, () -> rows(detail, 1, true).equals(abnormal));
	}

	/** Runs until the overview's row shows the backend's answer: its order counts, or that it has none. */
	private static void waitForRow(OrderIncomeActivity screen, int number, int noData) {
		// The row is answered once its counts leave the initial "0/0单", or once its no-data view
		// shows for a period without income.
		AppDriver.runUntil("the overview's row", () -> !text(screen, number).equals("0/0单")
				|| screen.findViewById(noData).getVisibility() == View.VISIBLE);
	}

	private static void showsRow(OrderIncomeActivity screen, int money, int number, int noData, Predicate<LocalDate> in) {
		waitForRow(screen, number, noData);
		List<Order> orders = finished(in);
		// A period whose orders are all abnormal also has fee 0, so it expects 无收入数据 and its
		// counts go unchecked.
		if (fee(orders) == 0) {
			assertEquals("无收入数据", text(screen, noData));
		} else {
			// The money comes from Double.toString, so 4.8 shows as "4.8元" and 8 as "8.0元".
			assertEquals(fee(orders) + "元", text(screen, money));
			assertEquals(counts(orders), text(screen, number));
		}
	}

	@Test
	public void overviewShowsThePeriodsAndAPeriodOpensItsOrders() {
		OrderIncomeActivity screen = orderIncome();
		LocalDate today = LocalDate.now();
		YearMonth month = YearMonth.from(today);
		showsRow(screen, R.id.tvTodayIncomeMoney, R.id.tvTodayIncomeNumber, R.id.tvTodayNoData, d -> d.equals(today));
		showsRow(screen, R.id.tvWeekIncomeMoney, R.id.tvWeekIncomeNumber, R.id.tvWeekNoData,
				d -> !d.isBefore(today.with(DayOfWeek.MONDAY)) && !d.isAfter(today));
		showsRow(screen, R.id.tvMonthIncomeMoney, R.id.tvMonthIncomeNumber, R.id.tvMonthNoData,
				d -> YearMonth.from(d).equals(month));
		showsRow(screen, R.id.tvBeforeMonthIncomeMoney, R.id.tvBeforeMonthIncomeNumber, R.id.tvBeforeMonthNoData,
				d -> YearMonth.from(d).equals(month.minusMonths(1)));

		// The month row opens the month's 订单详情, and dateType "3" is the value that row sends.
		screen.findViewById(R.id.llThree).performClick();
		Intent intent = AppDriver.nextActivity();
		assertEquals("3", intent.getStringExtra("dateType"));
		showsDeliveredAndAbnormal(AppDriver.open(OrderDetailActivity.class, intent), finished(d -> YearMonth.from(d).equals(month)));
	}

	@Test
	public void fullTimeRiderOfAnOrgHidingFeesSeesOrderCounts() {
		synchronized (ReplacementBackend.class) {
			// Set before login so the home page's grab list carries 0 into the shared setting that
			// orderIncome() waits for.
			ReplacementBackend.state.orgs.get(0).fullTimeDeliverIsShow = 0;
		}
		OrderIncomeActivity screen = orderIncome();
		waitForRow(screen, R.id.tvMonthIncomeNumber, R.id.tvMonthNoData);
		List<Order> month = finished(d -> YearMonth.from(d).equals(YearMonth.now()));
		// With fees hidden the money cell shows the total order count instead, so two delivered
		// and one abnormal read "3单".
		assertEquals(month.size() + "单", text(screen, R.id.tvMonthIncomeMoney));
		assertEquals(counts(month), text(screen, R.id.tvMonthIncomeNumber));
	}

	/** Gives the rider five more delivered orders, finished 41 to 45 days ago: eleven finished orders in all. */
	private static List<String> elevenFinished() {
		synchronized (ReplacementBackend.class) {
			for (int i = 1; i <= 5; i++) { // two pages of ten
				Order o = new Order();
				o.id = "P" + i;
				o.orderCode = "XA2000000" + i;
				o.courierId = "1001";
				o.orderType = 2;
				o.orderStatus = 6;
				o.deliveryCharge = 5.0;
				// Finishing 41 to 45 days back makes these the oldest finished orders, so newest
				// first they fill the end of the list.
				o.created = o.finished = o.updated = LocalDate.now().minusDays(40 + i) + " 12:00:00";
				ReplacementBackend.state.orders.add(o);
			}
		}
		// The codes of all the rider's finished orders, newest first, as the detail list should
		// page them.
		return codes(finished(d -> true));
	}

	@Test
	public void detailPagesToTheEndThenSaysNoMore() {
		OrderIncomeActivity screen = orderIncome();
		List<String> all = elevenFinished();
		assertEquals(11, all.size());
		// The added orders exist before the tab's first load, so the first page is the newest ten
		// of the eleven.
		screen.findViewById(R.id.tv_tab1).performClick();
		AppDriver.runUntil("the first page", () -> rows(screen, 1, true).equals(all.subList(0, 10)));
		View pull = page(screen, 1).findViewById(R.id.pullToRefreshListview);
		// false makes the pull a pull-up, which loads the next page and adds the last order.
		AppDriver.pull(pull, false);
		AppDriver.runUntil("the second page", () -> rows(screen, 1, true).equals(all));
		AppDriver.pull(pull, false);
		// A third page finds nothing and says 暂无数据 after its request.
		AppDriver.runUntil("the end of the list", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.pull(pull, false);
		// A further pull-up answers at once with 没有更多数据了 and the list stays as it was, with no
		// wait for a request.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(all, rows(screen, 1, true));
	}

	@Test
	public void aLoadThatCannotReachTheBackendEndsItsRefresh() {
		OrderIncomeActivity screen = orderIncome();
		List<String> all = elevenFinished();
		screen.findViewById(R.id.tv_tab1).performClick();
		AppDriver.runUntil("the first page", () -> rows(screen, 1, true).equals(all.subList(0, 10)));
		PullToRefreshListView pull = (PullToRefreshListView) page(screen, 1).findViewById(R.id.pullToRefreshListview);
		// With the backend down the pull-up's request fails, and the refresh must still end.
		ReplacementBackend.down = true;
		AppDriver.pull(pull, false);
		AppDriver.runUntil("the refresh to end", () -> !pull.isRefreshing());
		AppDriver.run(1000);
		// Running another second and finding no 正在加载… label shows that the loading footer was not
		// left showing.
		assertFalse(AppDriver.texts(pull).contains("正在加载…"));
		ReplacementBackend.down = false; // back up: the next pull-up brings the page that failed
		AppDriver.pull(pull, false);
		AppDriver.runUntil("the second page", () -> rows(screen, 1, true).equals(all));
	}

	@Test
	public void aRefreshThatFindsNoOrdersEmptiesTheDetailList() {
		OrderIncomeActivity screen = orderIncome();
		screen.findViewById(R.id.tv_tab1).performClick();
		AppDriver.runUntil("the first page", () -> !rows(screen, 1, true).isEmpty());
		synchronized (ReplacementBackend.class) {
			// Removing every order of the rider makes the next refresh answer with none, and the
			// list must empty rather than keep its old rows.
			ReplacementBackend.state.orders.removeIf(o -> "1001".equals(o.courierId));
		}
		AppDriver.pull(page(screen, 1).findViewById(R.id.pullToRefreshListview), true);
		AppDriver.runUntil("the empty list", () -> rows(screen, 1, true).isEmpty());
	}

	@Test
	public void aDetailPageWhoseFirstLoadFailedLoadsOnAPullDown() {
		OrderIncomeActivity screen = orderIncome();
		waitForRow(screen, R.id.tvMonthIncomeNumber, R.id.tvMonthNoData);
		// The backend goes down only after the overview has loaded, so it is the detail screen's
		// first load that fails.
		ReplacementBackend.down = true;
		screen.findViewById(R.id.llThree).performClick();
		OrderDetailActivity detail = AppDriver.open(OrderDetailActivity.class, AppDriver.nextActivity());
		AppDriver.settle();
		// settle() and the extra half second let the failed answer arrive before the backend comes
		// back.
		AppDriver.run(500);
		ReplacementBackend.down = false;
		// true makes this a pull-down refresh on the delivered page, which must bring both the
		// delivered and the abnormal lists.
		AppDriver.pull(page(detail, 0).findViewById(R.id.pullToRefreshListview), true);
		showsDeliveredAndAbnormal(detail, finished(d -> YearMonth.from(d).equals(YearMonth.now())));
	}

	@Test
	public void anOverviewAnswerThatComesAfterLogoutIsDropped() {
		MainActivity main = AppDriver.mePage("13800000001");
		AppDriver.settle();
		AppDriver.run(500);
		OrderIncomeActivity screen;
		synchronized (ReplacementBackend.class) { // the backend answers once the rider has logged out
			// While the lock is held the backend cannot answer, so the tap, the close and the
			// confirmed logout all happen before the overview's request returns.
			main.findViewById(R.id.rl_orderincome).performClick();
			screen = AppDriver.open(OrderIncomeActivity.class, AppDriver.nextActivity());
			screen.finish(); // back to the me page
			main.findViewById(R.id.personal_btn_tuichu).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		AppDriver.settle();
		AppDriver.run(500);
		// The finished screen object can still be read, and its month row keeps the initial "0/0单"
		// because the late answer is not applied.
		assertEquals("0/0单", text(screen, R.id.tvMonthIncomeNumber));
	}

	@Test
	public void historyListsDaysMonthsAndYearsAndARowOpensThatPeriodsOrders() {
		OrderIncomeActivity income = orderIncome();
		income.findViewById(R.id.llCheckHistoryIncome).performClick();
		HistoryIncomeActivity history = AppDriver.open(HistoryIncomeActivity.class, AppDriver.nextActivity());
		TabHost tabs = (TabHost) history.findViewById(android.R.id.tabhost);
		// Prefix lengths of the "yyyy-MM-dd HH:mm:ss" finish time: a day keeps 10 characters, a
		// month 7 and a year 4.
		int[] lengths = { 10, 7, 4 }; // 日, 月, 年
		for (int tab = 0; tab < 3; tab++) {
			Map<String, List<Order>> periods = new LinkedHashMap<>();
			// finished() is newest first and the LinkedHashMap keeps first-seen order, so the
			// periods come out newest first, as the list shows them.
			for (Order o : finished(d -> true)) {
				periods.computeIfAbsent(o.finished.substring(0, lengths[tab]), k -> new ArrayList<>()).add(o);
			}
			List<String> expected = new ArrayList<>();
			// Each period gives three texts in row order: its name, its fee with 元, and its
			// counts.
			periods.forEach((name, orders) -> expected.addAll(List.of(name, fee(orders) + "元", counts(orders))));
			tabs.setCurrentTab(tab); // what a tap on the tab does (the host's TabHost keeps no TabWidget to tap)
			int page = tab;
			AppDriver.runUntil("the periods " + expected, () -> rows(history, page, false).equals(expected));
		}

		ListView list = AppDriver.listIn(page(history, 2));
		// The opened year is checked against the first year name read from the list, the newest.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = AppDriver.nextActivity();
		String year = rows(history, 2, false).get(0);
		assertEquals(year, intent.getStringExtra("createTimeName"));
		showsDeliveredAndAbnormal(AppDriver.open(OrderDetailActivity.class, intent), finished(d -> d.getYear() == Integer.parseInt(year)));

		history.findViewById(R.id.tvStatisticsRule).performClick();
		StatisticsRuleActivity rule = AppDriver.open(StatisticsRuleActivity.class, AppDriver.nextActivity());
		// The second text in the window is the page title.
		assertEquals("统计规则", AppDriver.texts(rule.getWindow().getDecorView()).get(1));
	}
}
