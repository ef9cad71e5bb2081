/*
 * Shows rating details for week, month and year as three tabs over a ViewPager, opening on the
 * period named by the caller's "flag" extra. Swiping sets the tab and picking a tab sets the page,
 * and indexes match because the tabs are added in week, month, year order. Analytics page timing
 * brackets each visible stretch in onResume and onPause.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.PublicPraiseDetailsAdapter;
import com.umeng.analytics.MobclickAgent;

public class PublicPraiseDetailsActivity extends
		FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, TabHost.OnTabChangeListener {
	private ImageButton btnBack;

	private TabHost tabHost;	
	private ViewPager viewPager;
	private PagerAdapter pageAdapter;
	private LayoutInflater layoutInflater;

	/**
	 * Holds the "flag" extra; getStringExtra gives null when it is absent, which TextUtils.isEmpty
	 * catches below.
	 */
	private String tag = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//调用父类方法
		super.onCreate(savedInstanceState);
		//设置主布局
		setContentView(R.layout.activity_public_praise_details);
		//初始化返回键、TabHost、viewPager、pageAdapter
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pageAdapter = new PublicPraiseDetailsAdapter(getSupportFragmentManager());
		
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		// Keeps all three pages alive, so switching tabs never rebuilds a page.
		viewPager.setOffscreenPageLimit(3);
		
		layoutInflater = getLayoutInflater();
		//设置返回监听
		btnBack.setOnClickListener(this);

		// Must run before any tab is added, because this TabHost is found by id.
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);

		TabHost.TabSpec tabSpec_week = tabHost.newTabSpec("周");
		TabHost.TabSpec tabSpec_month = tabHost.newTabSpec("月");
		TabHost.TabSpec tabSpec_year = tabHost.newTabSpec("年");

		tabSpec_week.setIndicator(layoutInflater.
				inflate(R.layout.tab_public_praise_details_week, null));
		// The tabs share the empty tabcontent; what is seen comes from the pager.
		tabSpec_week.setContent(android.R.id.tabcontent);
		tabHost.addTab(tabSpec_week);

		tabSpec_month.setIndicator(layoutInflater.					
				inflate(R.layout.tab_public_praise_details_month, null));
		tabSpec_month.setContent(android.R.id.tabcontent);
		tabHost.addTab(tabSpec_month);

		tabSpec_year.setIndicator(layoutInflater
				.inflate(R.layout.tab_public_praise_details_year, null));
		tabSpec_year.setContent(android.R.id.tabcontent);
		tabHost.addTab(tabSpec_year);//添加3个固定的值
		//根据标签跳转页面(从前个页面传一个标签类型过来)
		tag = getIntent().getStringExtra("flag");
		// For example, "month" calls setCurrentTab(1), which fires onTabChanged and moves the
		// pager to page 1. An empty or unknown flag picks tab 0, which is already current, so no
		// change fires and the pager stays on page 0.
		if (TextUtils.isEmpty(tag)) {
			tabHost.setCurrentTab(0);
		} else if (tag.equals("week")) {
			tabHost.setCurrentTab(0);
		} else if (tag.equals("month")) {
			tabHost.setCurrentTab(1);
		} else if (tag.equals("year")) {
			tabHost.setCurrentTab(2);
		} else {
			tabHost.setCurrentTab(0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	}

	@Override
	public void onPageSelected(int position) {//ViewPage滑动的方法
		//滑动切换tab
		tabHost.setCurrentTab(position);
	}

	@Override
	protected void onPause() {//界面暂停的方法
		super.onPause();
		MobclickAgent.onPageEnd("PublicPraiseDetailsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {//界面启动的方法
		super.onResume();
		MobclickAgent.onPageStart("PublicPraiseDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onTabChanged(String tabId) {//tab切换的时候，设置当前item显示的页面
		// Works because tabs were added in the same order as the adapter's pages.
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}
}
