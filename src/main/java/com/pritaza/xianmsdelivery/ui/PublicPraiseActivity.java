/*
 * Shows the service-rating screen, with three summary areas for this week, this month and this
 * year, plus a tab bar over a ViewPager. Tapping a summary area opens PublicPraiseDetailsActivity
 * with a "flag" extra naming the period, and the back icon closes the screen. The tabs and pager
 * are kept in step both ways: swiping sets the tab, and picking a tab sets the page. Tab and page
 * indexes match because the tabs are added in week, month, year order. Analytics page timing
 * starts in onResume and ends in onPause.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.PublicPraiseAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is its own listener for pager swipes, clicks and tab changes, so each handler
 * updates the other widget directly.
 */
public class PublicPraiseActivity extends FragmentActivity
	implements ViewPager.OnPageChangeListener, View.OnClickListener, TabHost.OnTabChangeListener {

	// 导航栏标题
	private ImageView iv_back;
	private TextView tv_title;

	private TabHost tabHost;
	private ViewPager viewPager;
	private PagerAdapter pageAdapter;
	private LayoutInflater layoutInflater;
	
	private TextView tvStarHint;
	private TextView tvStarLevel;
	private TextView tvTotalStars;

	private TextView tvMonthAverage;
	private TextView tvMonthStars;

	private TextView tvYearAverage;
	private TextView tvYearStars;
	
	/**
	 * Each of the three summary areas opens the details screen at its own period.
	 */
	private RelativeLayout rlThisWeekStars;		
	private LinearLayout llThisMonthStars;	
	private LinearLayout llThisYearStars;	
	
	@SuppressLint("InflateParams")
	private void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tvStarLevel = (TextView) findViewById(R.id.tvStarLevel);
		tvStarHint = (TextView) findViewById(R.id.tvStarHint);
		tvTotalStars = (TextView) findViewById(R.id.tvTotalStars);
		tvMonthAverage = (TextView) findViewById(R.id.tvMonthAverage);
		tvMonthStars = (TextView) findViewById(R.id.tvMonthStars);
		tvYearAverage = (TextView) findViewById(R.id.tvYearAverage);
		tvYearStars = (TextView) findViewById(R.id.tvYearStars);
		//三个布局
		rlThisWeekStars = (RelativeLayout) findViewById(R.id.rlThisWeekStars);	//本周
		llThisMonthStars = (LinearLayout) findViewById(R.id.llThisMonthStars);	//本月
		llThisYearStars = (LinearLayout) findViewById(R.id.llThisYearStars);	//本年
		//初始化TabHost，viewPager，PagerAdapter
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter's page order must match the week, month, year order of the tabs, because
		// indexes are passed straight between them.
		pageAdapter = new PublicPraiseAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		// With a limit of 3, all three pages stay alive while swiping, so none is rebuilt when it
		// comes back into view.
		viewPager.setOffscreenPageLimit(3);	
		//获取layoutInflater
		layoutInflater = getLayoutInflater();

		tv_title.setText("服务口碑");
		//设置点击监听(三个布局 、返回键)
		iv_back.setOnClickListener(this);
		rlThisWeekStars.setOnClickListener(this);
		llThisMonthStars.setOnClickListener(this);
		llThisYearStars.setOnClickListener(this);

		//初始化tabHost 
		tabHost.setup();								
		// setup() must run before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		tabHost.setOnTabChangedListener(this);
		//初始3个tabSpec
		TabHost.TabSpec tabSpecThisWeek = tabHost.newTabSpec("本周");
		TabHost.TabSpec tabSpecThisMonth = tabHost.newTabSpec("本月");
		TabHost.TabSpec tabSpecThisYear = tabHost.newTabSpec("本年");

		tabSpecThisWeek.setIndicator(layoutInflater.inflate(R.layout.tab_public_praise_this_week, null));
		// Every tab points at the shared, empty tabcontent; the ViewPager shows the real content,
		// and the tabs act only as indicators.
		tabSpecThisWeek.setContent(android.R.id.tabcontent);
		tabHost.addTab(tabSpecThisWeek);

		tabSpecThisMonth.setIndicator(layoutInflater.inflate(R.layout.tab_public_praise_this_month, null));
		tabSpecThisMonth.setContent(android.R.id.tabcontent);
		tabHost.addTab(tabSpecThisMonth);

		tabSpecThisYear.setIndicator(layoutInflater.inflate(R.layout.tab_public_praise_this_year, null));
		tabSpecThisYear.setContent(android.R.id.tabcontent);
		tabHost.addTab(tabSpecThisYear);
		//设置当前tab为0
		tabHost.setCurrentTab(0);
	}
	@Override
	public void onClick(View v) {
		//当前意图
		Intent intent = new Intent();
		intent.setClass(this, PublicPraiseDetailsActivity.class);
		switch (v.getId()) {
		case R.id.rlThisWeekStars:				
			// The details screen reads these flag values and maps week, month and year to its tabs
			// 0, 1 and 2.
			intent.putExtra("flag", "week");
			startActivity(intent);
			break;
		case R.id.llThisMonthStars:
			intent.putExtra("flag", "month");
			startActivity(intent);
			break;
		case R.id.llThisYearStars:
			intent.putExtra("flag", "year");
			startActivity(intent);
			break;
		// Here the intent built above goes unused, and the screen just closes.
		case R.id.iv_back:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局
		setContentView(R.layout.activity_public_praise);
		//初始化组件
		init();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {		

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	@Override
	public void onPageSelected(int position) {
		// TabHost.setCurrentTab returns at once when the index is already current, so the echo
		// back through onTabChanged ends the loop.
		tabHost.setCurrentTab(position);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PublicPraiseActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PublicPraiseActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onTabChanged(String tabId) {
		// Tab index equals page index, so the pager moves to the page for the chosen period.
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}
}
