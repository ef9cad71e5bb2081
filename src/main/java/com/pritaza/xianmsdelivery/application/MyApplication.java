/*
 * Static fields here are shared by every screen and service in the process and are reset only when
 * the process restarts. onCreate runs before any activity or service, so the Context it stores is
 * ready for their later calls.
 */
package com.pritaza.xianmsdelivery.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局状态，并为不带Context的单例（SharedDataTool）提供应用Context
 */
public class MyApplication extends Application {
	/** 当前位置，0 表示尚未定位（只由 ReportLocationListener 写入） */
	public static double lat, lng;
	/** 0 开工 1 忙碌 2 收工；负数表示骑手尚未选择，此时以服务器返回的状态为准 */
	public static int work_status = -1;
	/** 首次加载订单时为 true，用于只启动一次指派单的语音提醒 */
	public static boolean isFirstIn = true;
	/** 打开中的 Activity */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** 最近一次拨打的电话及对方身份（发货人/收货人） */
	public static String phone, name;

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// Push is initialised once per process here, before MainActivity binds the user's alias.
		JPushInterface.init(this);
	}

	/** 应用Context，onCreate 之后可用 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 删除保存的登录信息。也会在 new MyApplication() 出来的实例上调用，所以不使用 this 作为 Context。
	 */
	public void delete() {
		SharedDataTool.getInstance().clearLoginInfo();
	}
}
