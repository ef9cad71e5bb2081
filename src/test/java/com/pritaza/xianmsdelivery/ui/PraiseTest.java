/*
 * Robolectric tests that open the two praise activities directly, with an optional "flag" extra
 * and no login, and check their tabs, rate bar and pager. They also check that the month stars
 * open the details page flagged "month", that each details flag opens its own page and that the
 * chart popup opens and closes.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.nextActivity;
import static com.pritaza.xianmsdelivery.AppDriver.open;
import static com.pritaza.xianmsdelivery.AppDriver.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.pritaza.xianmsdelivery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The praise pages, started directly: PublicPraiseActivity and PublicPraiseDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class PraiseTest {

	/**
	 * A null flag leaves the extra out altogether, not set to null.
	 */
	private static <T extends android.app.Activity> T start(Class<T> type, String flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		return open(type, flag == null ? intent : intent.putExtra("flag", flag));
	}

	@Test
	public void praisePageShowsItsTabsAndFullRateBarsAndOpensTheDetails() {
		PublicPraiseActivity page = start(PublicPraiseActivity.class, null);
		String screen = screen(page);
		// The screen text is the failure message, so a failure shows what the page did show.
		assertTrue(screen, screen.contains("本周") && screen.contains("本月") && screen.contains("本年"));
		ViewGroup bar = page.findViewById(R.id.fiveStarHSV);
		View rate = bar.getChildAt(0);
		// A zero bar width would make the equal-width check below pass trivially.
		assertTrue(bar.getWidth() > 0);
		// A full rate fills its bar: the first child is exactly as wide as the bar, with the
		// colour checked below.
		assertEquals(bar.getWidth(), rate.getWidth());
		assertEquals(0xff2fb3f6, ((ColorDrawable) rate.getBackground()).getColor());

		((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Switching the tab host to tab 2 moves the pager to page 2, so tabs and pager stay
		// linked.
		assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
		page.findViewById(R.id.llThisMonthStars).performClick();
		Intent details = nextActivity();
		assertEquals(PublicPraiseDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("month", details.getStringExtra("flag"));
	}

	@Test
	public void detailsOpenAtTheFlaggedTabAndShowTheChartPopup() {
		PublicPraiseDetailsActivity year = start(PublicPraiseDetailsActivity.class, "year");
		// The "year" flag opens on page 2.
		assertEquals(2, ((ViewPager) year.findViewById(R.id.pager)).getCurrentItem());

		PublicPraiseDetailsActivity week = start(PublicPraiseDetailsActivity.class, "week");
		String screen = screen(week);
		assertTrue(screen, screen.contains("周") && screen.contains("月") && screen.contains("年"));
		// Clicking the view with id rl shows the chart popup; clicking the chart inside it
		// dismisses it.
		week.findViewById(R.id.rl).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View chart = popup.getContentView().findViewById(R.id.magnificentChart);
		assertNotNull(chart);
		chart.performClick();
		assertFalse(popup.isShowing());
	}
}
