package com.pritaza.xianmsdelivery.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.OrderDetailAdapter;

/**
 * 订单详情：成功订单与异常订单两页，两页从本界面读取dateType和createTimeName
 */
public class OrderDetailActivity extends FragmentActivity implements OnClickListener {
	private String dateType;
	private String createTimeName;
	private ViewPager viewPager;
	private TextView[] tabs = new TextView[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 先读参数，页面创建时会来取
		dateType = getIntent().getStringExtra("dateType");
		createTimeName = getIntent().getStringExtra("createTimeName");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		findViewById(R.id.tv_back).setOnClickListener(this);
		tabs[0] = (TextView) findViewById(R.id.tv_tab0);
		tabs[1] = (TextView) findViewById(R.id.tv_tab1);
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new OrderDetailAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(0);
	}

	public String getDateType() {
		return dateType;
	}

	public String getCreateTimeName() {
		return createTimeName;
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
