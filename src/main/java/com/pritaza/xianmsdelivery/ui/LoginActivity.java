/*
 * Collects account and password and sends mg_loginByJson. On success it stores the returned user
 * and opens MainActivity in place of this screen. The register link starts city selection instead.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.Md5Util;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements OnClickListener {
	private EditText etAccount;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etAccount = (EditText) findViewById(R.id.et_account);
		etPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, CheckCityActivity.class));
			break;
		}
	}

	private void login() {
		final String account = etAccount.getText().toString().trim();
		// trim drops leading and trailing spaces from the password, both from the value hashed and
		// from the value saved.
		final String password = etPassword.getText().toString().trim();
		// Checks run in order, so with both fields empty only the account toast shows and no
		// request is sent.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.showToast(this, "请输入账号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(this, "请输入密码");
			return;
		}
		LoadingDialogUtil.showLoading(this);
		// 与SplashActivity.reLogin相同：密码MD5后发送，保存时放回明文密码
		SMRequest.send("mg_loginByJson", new String[][] {
				{ "account", account },
				{ "password", Md5Util.md5Hex(password) }, }, null,
				new SMCallbackListener() {
					@Override
					public void onFailure(int code, String info) {
						super.onFailure(code, info);
						LoadingDialogUtil.hideLoading(LoginActivity.this);
					}

					@Override
					public void onSuccess(JSONObject object) {
						LoadingDialogUtil.hideLoading(LoginActivity.this);
						try {
							// userinfo is a nested JSON string parsed into UserBase; if the key is
							// missing, getString throws, the stack trace is logged, and the user
							// stays on this screen with the dialog already hidden.
							UserBase base = JsonUtil.fromJson2(
									object.getString("userinfo"), UserBase.class);
							base.setPassword(password);
							SharedDataTool.getInstance().saveLoginInfo(base);
							startActivity(new Intent(LoginActivity.this,
									MainActivity.class));
							// finish removes login from the back stack, so Back from the main
							// screen does not return here.
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, this);
	}
}
