/*
 * Gives a view pager two pages, a new success-detail fragment at position 0 and a new error-detail
 * fragment at position 1, with the count taken from the length of pageTypes.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritaza.xianmsdelivery.ui.ErrorDetailFragment;
import com.pritaza.xianmsdelivery.ui.SuccessDetailFragment;

/**
 * 订单详情适配器
 *
 */
public class OrderDetailAdapter extends FragmentPagerAdapter {
	// 初始化页面类型
	public static final int[] pageTypes = new int[] { 0, 1 };

	public OrderDetailAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return pageTypes.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// Any other position falls back to a new success-detail fragment.
		switch (position) {
		case 0:
			fragment = new SuccessDetailFragment();
			break;
		case 1:
			fragment = new ErrorDetailFragment();
			break;
		default:
			fragment = new SuccessDetailFragment();
		}
		return fragment;
	}
}
