/*
 * Shows the splash layout, starts the GetLocation service and, on a background thread, checks for
 * a stored login. With a stored user it waits 1.5 s and then replays the login through reLogin,
 * saving the refreshed user and opening MainActivity. Without one it waits 2 s, stops JPush if it
 * is running and opens LoginActivity. mHandler turns those two delayed messages, 2 and 1, into
 * those actions.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.service.GetLocation;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.Md5Util;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SplashActivity extends Activity {
	UserBase userBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Thread() {
			public void run() {
				// Read on the worker thread. Message 2, which leads to reLogin using userBase, is
				// sent only when this value is non-null.
				userBase = SharedDataTool.getInstance().getLoginUser();
				if (SharedDataTool.getInstance().hasLoginInfo()
						&& userBase != null) {
					mHandler.sendEmptyMessageDelayed(2, 1500);
				} else {
					mHandler.sendEmptyMessageDelayed(1, 2000);
				}
			};
		}.start();
		setContentView(R.layout.activity_splash);
		Intent mIntent = new Intent(this, GetLocation.class);
		startService(mIntent);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Push is stopped only if it is not already stopped.
				if (!JPushInterface.isPushStopped(SplashActivity.this)) {
					JPushInterface.stopPush(SplashActivity.this);
				}
				Intent intent = new Intent(SplashActivity.this,
						LoginActivity.class);
				startActivity(intent);
				SplashActivity.this.finish();
			}
			if (msg.what == 2) {
				reLogin();
			}
		};
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart("SplashActivity");
		MobclickAgent.onResume(this);
	}

	protected void reLogin() {
		SMRequest.send("mg_loginByJson", new String[][] {
				{ "account", userBase.getAccount() },
				{ "password", Md5Util.md5Hex(userBase.getPassword()) }, }, null,
				new SMCallbackListener() {
					@Override
					public void onFailure(int code, String info) {
						// A failed login still opens MainActivity if a saved user exists;
						// otherwise it opens LoginActivity.
						super.onFailure(code, info);
						UserBase base = SharedDataTool.getInstance()
								.getLoginUser();
						Intent intent = new Intent();
						if (base != null)
							intent.setClass(SplashActivity.this,
									MainActivity.class);
						else
							intent.setClass(SplashActivity.this,
									LoginActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					}

					@Override
					public void onSuccess(JSONObject object) {
						UserBase base;
						try {
							base = JsonUtil
									.fromJson2(object.getString("userinfo"),
											UserBase.class);
							base.setPassword(userBase.getPassword());
							SharedDataTool.getInstance().saveLoginInfo(base);
							Intent intent = new Intent(SplashActivity.this,
									MainActivity.class);
							startActivity(intent);
							SplashActivity.this.finish();
						} catch (Exception e) {
							// userinfo 缺失或不是用户JSON时按登录失败处理，不停在启动页
							e.printStackTrace();
							// A missing or unparsable userinfo is routed to onFailure with code 1,
							// which moves on to the next screen.
							onFailure(1, e.toString());
						}

					}

				}, this);
	}
}
