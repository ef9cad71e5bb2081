/*
 * Keeps the app's user state in one private SharedPreferences file: the logged-in user as Gson
 * JSON, plus flags, the refresh mode, fee settings and a few strings, each under its own key. A
 * single instance is shared through getInstance, which rebuilds it whenever MyApplication returns
 * a different context. After the first read the login user is also cached in memory. The login
 * methods are synchronized so the cache and the stored JSON change together, while the other
 * getters and setters read and write the preferences directly. Every setter writes with commit(),
 * which waits until the value is written.
 */
package com.pritaza.xianmsdelivery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.UserBase;

/**
 * 本地保存的用户信息与设置（SharedPreferences）。
 * 登录用户以 Gson JSON 保存，含明文密码：调用方每次请求时自行做 MD5。
 */
public class SharedDataTool {
	/**
	 * Reads look values up by these exact strings, so renaming the file name or any key below
	 * leaves earlier stored values unreachable.
	 */
	private static final String PREFS_NAME = "xianmsdelivery";
	private static final String KEY_LOGIN_USER = "loginUser";
	private static final String KEY_USER_SETTING = "userSetting";
	private static final String KEY_EXIT = "isExit";
	private static final String KEY_KNOCK_OFF = "isKnockOff";
	private static final String KEY_HTTPS = "https";
	private static final String KEY_ORDER_ID = "orderId";
	private static final String KEY_LOCAL_HEAD_IMG = "localHeadImg";
	private static final String KEY_LOCAL_HEAD_USER = "localHeadUser";
	private static final String KEY_FULL_TIME_DELIVER_IS_SHOW = "fullTimeDeliverIsShow";
	private static final String KEY_IS_SHOW_DELIVERY_FEE = "isShowDeliveryFee";
	private static final String KEY_FULL_TIME_FEE_TYPE = "fullTimeDeliveryFeeType";
	private static final String KEY_FULL_TIME_FEE_DISCOUNT = "fullTimeDeliveryFeeDiscount";
	private static final String KEY_CROWD_FEE_TYPE = "crowdsourcingDeliveryFeeType";
	private static final String KEY_CROWD_FEE_DISCOUNT = "crowdsourcingDeliveryFeeDiscount";
	private static final String KEY_STATUES = "statues";
	private static final String KEY_IN_TIME = "inTime";

	/**
	 * Replaced rather than reused when the application context changes, so code that still holds
	 * an older instance keeps that instance's old cache.
	 */
	private static SharedDataTool instance;
	private final Context context;
	private final SharedPreferences sp;
	private final Gson gson = new Gson();
	/** 读出后的登录用户：调用方修改的是同一个对象 */
	private UserBase loginUser;

	private SharedDataTool(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 应用Context 来自 MyApplication；应用重新创建后随之重建 */
	public static synchronized SharedDataTool getInstance() {
		Context appContext = MyApplication.getContext();
		// The contexts are compared by reference. The first call after a new application context
		// builds a fresh instance with an empty loginUser cache.
		if (instance == null || instance.context != appContext) {
			instance = new SharedDataTool(appContext);
		}
		return instance;
	}

	/** 登录用户，未登录时为 null */
	public synchronized UserBase getLoginUser() {
		// Loaded lazily: the JSON is parsed only on the first call after construction or after
		// clearLoginInfo. If the key is missing, the result stays null and the key is read again
		// on the next call.
		if (loginUser == null) {
			String json = sp.getString(KEY_LOGIN_USER, null);
			if (json != null) {
				loginUser = gson.fromJson(json, UserBase.class);
			}
		}
		return loginUser;
	}

	/**
	 * Checks the stored key, not the cache, so it is true right after saveLoginInfo even before
	 * getLoginUser is called.
	 */
	public synchronized boolean hasLoginInfo() {
		return sp.contains(KEY_LOGIN_USER);
	}

	public synchronized void saveLoginInfo(UserBase user) {
		loginUser = user;
		sp.edit().putString(KEY_LOGIN_USER, gson.toJson(user)).commit();
	}

	public synchronized void clearLoginInfo() {
		// Clearing the cache as well as the key makes the next getLoginUser return null instead of
		// the old user.
		loginUser = null;
		sp.edit().remove(KEY_LOGIN_USER).commit();
	}

	/** 刷新模式 0 手动 1 30秒 2 60秒 */
	public int getUserSetting() {
		// Unset values fall back to defaults: 0 (manual refresh) here, false for the booleans
		// below, 0 for the fee types and 0f for the discounts.
		return sp.getInt(KEY_USER_SETTING, 0);
	}

	public void setUserSetting(int mode) {
		sp.edit().putInt(KEY_USER_SETTING, mode).commit();
	}

	/** 退出登录后为 true */
	public boolean isExit() {
		return sp.getBoolean(KEY_EXIT, false);
	}

	public void setExit(boolean exit) {
		sp.edit().putBoolean(KEY_EXIT, exit).commit();
	}

	/** 收工状态 */
	public boolean isKnockOff() {
		return sp.getBoolean(KEY_KNOCK_OFF, false);
	}

	public void setKnockOff(boolean knockOff) {
		sp.edit().putBoolean(KEY_KNOCK_OFF, knockOff).commit();
	}

	public void setHttps(boolean https) {
		sp.edit().putBoolean(KEY_HTTPS, https).commit();
	}

	/** 指派订单的 id */
	public String getOrderId() {
		// Unlike the other string getters here, this one returns null, not "", when no order id is
		// stored.
		return sp.getString(KEY_ORDER_ID, null);
	}

	public void setOrderId(String orderId) {
		sp.edit().putString(KEY_ORDER_ID, orderId).commit();
	}

	/** 本地头像文件路径 */
	public String getLocalHeadImg() {
		return sp.getString(KEY_LOCAL_HEAD_IMG, "");
	}

	public void setLocalHeadImg(String path) {
		sp.edit().putString(KEY_LOCAL_HEAD_IMG, path).commit();
	}

	/** 本地头像所属用户的电话，从不为 null */
	public String getLocalHeadUser() {
		return sp.getString(KEY_LOCAL_HEAD_USER, "");
	}

	public void setLocalHeadUser(String phone) {
		sp.edit().putString(KEY_LOCAL_HEAD_USER, phone).commit();
	}

	public int getFullTimeDeliverIsShow() {
		return sp.getInt(KEY_FULL_TIME_DELIVER_IS_SHOW, 0);
	}

	public void setFullTimeDeliverIsShow(int isShow) {
		sp.edit().putInt(KEY_FULL_TIME_DELIVER_IS_SHOW, isShow).commit();
	}

	/** "1" 隐藏配送费，"0" 显示；未设置时为 ""，从不为 null */
	public String getIsShowDeliveryFee() {
		return sp.getString(KEY_IS_SHOW_DELIVERY_FEE, "");
	}

	public void setIsShowDeliveryFee(String isShow) {
		sp.edit().putString(KEY_IS_SHOW_DELIVERY_FEE, isShow).commit();
	}

	/** 全职配送费用类型 0:百分比 1:固定金额 */
	public int getFullTimeDeliveryFeeType() {
		return sp.getInt(KEY_FULL_TIME_FEE_TYPE, 0);
	}

	public void setFullTimeDeliveryFeeType(int type) {
		sp.edit().putInt(KEY_FULL_TIME_FEE_TYPE, type).commit();
	}

	public float getFullTimeDeliveryFeeDiscount() {
		return sp.getFloat(KEY_FULL_TIME_FEE_DISCOUNT, 0f);
	}

	public void setFullTimeDeliveryFeeDiscount(float discount) {
		sp.edit().putFloat(KEY_FULL_TIME_FEE_DISCOUNT, discount).commit();
	}

	/** 众包配送费用类型 0:百分比 1:固定金额 */
	public int getCrowdsourcingDeliveryFeeType() {
		return sp.getInt(KEY_CROWD_FEE_TYPE, 0);
	}

	public void setCrowdsourcingDeliveryFeeType(int type) {
		sp.edit().putInt(KEY_CROWD_FEE_TYPE, type).commit();
	}

	public float getCrowdsourcingDeliveryFeeDiscount() {
		return sp.getFloat(KEY_CROWD_FEE_DISCOUNT, 0f);
	}

	public void setCrowdsourcingDeliveryFeeDiscount(float discount) {
		sp.edit().putFloat(KEY_CROWD_FEE_DISCOUNT, discount).commit();
	}

	/** 订单状态有变化时置为 "true" */
	public void setStatues(String statues) {
		sp.edit().putString(KEY_STATUES, statues).commit();
	}

	public String getStatues() {
		return sp.getString(KEY_STATUES, "");
	}

	/**
	 * Returns "" when nothing is stored under inTime.
	 */
	public String getInTime() {
		return sp.getString(KEY_IN_TIME, "");
	}
}
