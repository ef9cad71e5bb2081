/*
 * Two-page income screen; tab, back and paging behaviour all come from TwoPageActivity, and this
 * class only supplies the layout and a pager adapter.
 */
package com.pritaza.xianmsdelivery.ui;

import android.os.Bundle;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.OrderIncomeAdapter;

/**
 * 订单收入：收入概览与收入明细两页
 */
public class OrderIncomeActivity extends TwoPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPages(R.layout.activity_order_income, new OrderIncomeAdapter(getSupportFragmentManager()));
	}
}
