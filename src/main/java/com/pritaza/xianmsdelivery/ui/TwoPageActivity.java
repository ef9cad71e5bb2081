/*
 * Base for screens with two tabs over a ViewPager. A subclass calls showPages from onCreate with
 * its layout and adapter. After that, tab taps move the pager and swipes fire onPageSelected, so
 * both paths end in selectTab.
 */
package com.pritaza.xianmsdelivery.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;

/**
 * 两页界面：返回、两个页签和一个ViewPager，选中页的页签变蓝；布局含 tv_back、tv_tab0、tv_tab1 和 pager
 */
public abstract class TwoPageActivity extends FragmentActivity implements OnClickListener {
	private ViewPager viewPager;
	private TextView[] tabs = new TextView[2];

	/**
	 * Must run before any click arrives, since onClick uses viewPager and tabs, which are only set
	 * here.
	 */
	protected void showPages(int layout, PagerAdapter adapter) {
		setContentView(layout);
		findViewById(R.id.tv_back).setOnClickListener(this);
		tabs[0] = (TextView) findViewById(R.id.tv_tab0);
		tabs[1] = (TextView) findViewById(R.id.tv_tab1);
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Colours the first tab at start, because the listener fires only on later page changes.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// Only positions 0 and 1 match a tab; any other position leaves both tabs in the
			// second colour.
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
