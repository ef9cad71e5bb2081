/*
 * Hosts three fragment pages behind bottom radio tabs and starts background services at launch.
 * onCreate sets the refresh period from the saved setting, starts the services and binds the push
 * alias. It then recovers pages already attached under tags page0 to page2. setCurrentPage adds a
 * page on first use and later shows or hides it, and onCheckedChanged routes tab taps into it.
 */
package com.pritaza.xianmsdelivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.jpush.android.api.JPushInterface;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.service.ChildLocation;
import com.pritaza.xianmsdelivery.service.RefreshService;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

/**
 * 主界面：主页、历史订单、我的 三个页面，每页一个底部标签
 */
public class MainActivity extends FragmentActivity implements OnCheckedChangeListener {
	private RadioGroup radioGroup;
	/**
	 * Index i of tabIds matches index i of pages; both setCurrentPage and onCheckedChanged rely on
	 * this.
	 */
	private int[] tabIds = { R.id.rb_main0, R.id.rb_main1, R.id.rb_main2 };
	private Fragment[] pages = new Fragment[3];
	/**
	 * -1 means no page is shown yet, so the first setCurrentPage(0) never counts as re-showing a
	 * page.
	 */
	private int currentPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 刷新模式与系统设置一致：0 手动，1 30s，2 60s；手动时不启动刷新服务
		AppConfig.refreshMode = SharedDataTool.getInstance().getUserSetting();
		if (AppConfig.refreshMode == 1) {
			AppConfig.refreshPeriod = 30000;
		} else if (AppConfig.refreshMode == 2) {
			AppConfig.refreshPeriod = 60000;
		} else {
			AppConfig.refreshPeriod = 0;
		}
		if (AppConfig.refreshMode != 0) {
			startService(new Intent(this, RefreshService.class));
		}
		startService(new Intent(this, ChildLocation.class));
		// 绑定推送别名，退出登录时在个人中心解绑
		UserBase user = SharedDataTool.getInstance().getLoginUser();
		if (user != null) {
			JPushInterface.setAliasAndTags(this, user.getId(), null);
		}
		// 界面重建时取回已有的页面
		for (int i = 0; i < pages.length; i++) {
			// A null result means that page was never added; setCurrentPage then creates it on
			// first use.
			pages[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
		}
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		radioGroup.setOnCheckedChangeListener(this);
		setCurrentPage(0);
	}

	/**
	 * 订单页改了订单状态（statues 为 "true"）后回到主界面：像推送消息一样刷新三个列表和数量
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Putting the literal first handles a null value; the flag is reset before broadcasting,
		// so each status change triggers one refresh.
		if ("true".equals(SharedDataTool.getInstance().getStatues())) {
			SharedDataTool.getInstance().setStatues("false");
			for (String action : new String[] { "com.refresh.orderFragment", "com.refresh.orderFragment1",
					"com.refresh.orderFragment2" }) {
				sendBroadcast(new Intent(action).putExtra("flag", false));
			}
		}
	}

	/**
	 * 切换到第page页（0 主页，1 历史订单，2 我的）
	 */
	public void setCurrentPage(int page) {
		// Out-of-range pages are ignored, so callers need not check the index.
		if (page < 0 || page >= pages.length) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			if (i == page) {
				if (pages[i] == null) {
					pages[i] = newPage(i);
					// The tag "page"+i is what onCreate looks up after recreation, so the two must
					// stay in step.
					ft.add(R.id.fl_content, pages[i], "page" + i);
				} else {
					ft.show(pages[i]);
					// 历史订单再次显示时刷新列表
					if (i == 1 && i != currentPage && pages[i].getView() != null) {
						((MainFragment1) pages[i]).initData();
					}
				}
			} else if (pages[i] != null) {
				ft.hide(pages[i]);
			}
		}
		// 也会在广播中（界面不在前台时）被调用
		ft.commitAllowingStateLoss();
		// currentPage is set before radioGroup.check, so the listener that check fires sees i ==
		// currentPage and does not call setCurrentPage again.
		currentPage = page;
		for (int i = 0; i < tabIds.length; i++) {
			((RadioButton) findViewById(tabIds[i])).setTextColor(i == page ? 0xff2FB3F6 : 0xff999999);
		}
		radioGroup.check(tabIds[page]);
	}

	private Fragment newPage(int page) {
		switch (page) {
		case 1:
			return new MainFragment1();
		case 2:
			return new MainFragment2();
		default:
			return new MainFragment0();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == checkedId && i != currentPage) {
				setCurrentPage(i);
			}
		}
	}
}
