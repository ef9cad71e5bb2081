/*
 * Hosts a three-tab screen, with tabs tagged 日, 月 and 年, above a ViewPager whose pages come from
 * HistoryIncomeAdapter, and keeps the two in step by index. A swipe reaches onPageSelected, which
 * moves the tab, and a tab tap reaches onTabChanged, which moves the pager. The back button
 * finishes the activity and the statistics-rule text opens StatisticsRuleActivity.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.HistoryIncomeAdapter;
import com.umeng.analytics.MobclickAgent;

public class HistoryIncomeActivity extends FragmentActivity implements
		OnPageChangeListener, OnClickListener, OnTabChangeListener {
	private PagerAdapter pageAdapter;
	private TabHost tabHost;
	private ViewPager viewPager;
	private LayoutInflater layoutInflater;
	private ImageButton btnBack;
	private TextView tvStatisticsRule;//统计规则

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_income);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		tvStatisticsRule=(TextView) findViewById(R.id.tvStatisticsRule);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pageAdapter = new HistoryIncomeAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		// Keeps up to three pages on each side of the current one alive instead of rebuilding them
		// when the user swipes away and back.
		viewPager.setOffscreenPageLimit(3);
		layoutInflater = getLayoutInflater();

		btnBack.setOnClickListener(this);
		tvStatisticsRule.setOnClickListener(this);

		// setup() must run before addTab because this TabHost comes from the layout rather than a
		// TabActivity.
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);
		// Tabs map to pager items by index, so this add order must match the page order in
		// HistoryIncomeAdapter.
		tabHost.addTab(tabHost
				.newTabSpec("日")
				.setIndicator(
						layoutInflater.inflate(
								R.layout.tab_history_income_today, null))
				.setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost
				.newTabSpec("月")
				.setIndicator(
						layoutInflater.inflate(
								R.layout.tab_history_income_month, null))
				.setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost
				.newTabSpec("年")
				.setIndicator(
						layoutInflater.inflate(
								R.layout.tab_history_income_year, null))
				.setContent(android.R.id.tabcontent));
		tabHost.setCurrentTab(0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Moving the tab here also fires onTabChanged, which sets the pager to the same index it
		// already shows.
		tabHost.setCurrentTab(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the named page before pausing the session; onResume starts them in the reverse
		// order.
		MobclickAgent.onPageEnd("HistoryIncomeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("HistoryIncomeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tvStatisticsRule:
			Intent intent=new Intent(this, StatisticsRuleActivity.class);
			startActivity(intent);
			break;
		}
	}
}
