/*
 * Two-page screen for one period's orders; it copies dateType and createTimeName from the Intent
 * into fields that the pages read through the getters.
 */
package com.pritaza.xianmsdelivery.ui;

import android.os.Bundle;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.OrderDetailAdapter;

/**
 * 订单详情：成功订单与异常订单两页，两页从本界面读取dateType和createTimeName
 */
public class OrderDetailActivity extends TwoPageActivity {
	private String dateType;
	private String createTimeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 先读参数，页面创建时会来取
		dateType = getIntent().getStringExtra("dateType");
		createTimeName = getIntent().getStringExtra("createTimeName");
		super.onCreate(savedInstanceState);
		showPages(R.layout.activity_order_detail, new OrderDetailAdapter(getSupportFragmentManager()));
	}

	/**
	 * Either getter returns null when the launching Intent lacked that extra.
	 */
	public String getDateType() {
		return dateType;
	}

	public String getCreateTimeName() {
		return createTimeName;
	}
}
