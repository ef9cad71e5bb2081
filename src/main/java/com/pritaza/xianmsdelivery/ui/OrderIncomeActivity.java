package com.pritaza.xianmsdelivery.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.OrderIncomeAdapter;

/**
 * 订单收入：收入概览与收入明细两页
 */
public class OrderIncomeActivity extends FragmentActivity implements OnClickListener {
	private ViewPager viewPager;
	private TextView[] tabs = new TextView[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_income);
		findViewById(R.id.tv_back).setOnClickListener(this);
		tabs[0] = (TextView) findViewById(R.id.tv_tab0);
		tabs[1] = (TextView) findViewById(R.id.tv_tab1);
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new OrderIncomeAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? 0xff2FB3F6 : 0xff999999);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_tab0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_tab1:
			viewPager.setCurrentItem(1);
			break;
		}
	}
}
