/*
 * Supplies a view pager with three income pages, creating a new today, month or year fragment for
 * positions 0, 1 and 2, with the page count taken from the length of pageTypes.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritaza.xianmsdelivery.ui.HistoryIncomeMonthFragment;
import com.pritaza.xianmsdelivery.ui.HistoryIncomeTodayFragment;
import com.pritaza.xianmsdelivery.ui.HistoryIncomeYearFragment;

/**
 * 历史收益适配器
 *
 */
public class HistoryIncomeAdapter extends FragmentPagerAdapter {
	// 初始化页面类型
	public static final int[] pageTypes = new int[] { 0, 1, 2 };

	public HistoryIncomeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// Only the length of pageTypes is used here, which gives three pages.
		return pageTypes.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// Any position outside 0 to 2 falls back to a new today fragment.
		switch (position) {
		case 0:
			fragment = new HistoryIncomeTodayFragment();
			break;
		case 1:
			fragment = new HistoryIncomeMonthFragment();
			break;
		case 2:
			fragment = new HistoryIncomeYearFragment();
			break;
		default:
			fragment = new HistoryIncomeTodayFragment();
		}
		return fragment;
	}
}
