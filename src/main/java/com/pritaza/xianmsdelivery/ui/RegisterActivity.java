/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS code, enters that code
 * and a password, and submits a registration request; on success it opens real-name
 * authentication. Views are bound and listeners attached in onContentChanged, which setContentView
 * triggers. The countdown thread and every network callback post Messages to mHandler, which does
 * all UI work by message code: 0 is a countdown tick, 1 sends the registration, 3 opens the next
 * screen, 2 and 4 show a toast, and 5 stores the code returned by the server. The register button
 * compares the typed code with that stored code, so a code request must succeed before
 * registration can go ahead.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.net.HttpclientManager.ResultCallBack;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	ImageView mImageViewBack;
	TextView mTextViewXieYi;
	EditText mTextViewPWd;
	CheckBox mCheckbox;
	EditText mEditTextYanZhenMa;
	TextView mTextViewGetYanZhengMa;
	EditText mLineEditTextTel;
	Button mButtonLogin;
	String mTel;
	/**
	 * True while no countdown is running. It is cleared when a code is requested and set again by
	 * the countdown thread after its last tick, so taps in between are ignored.
	 */
	boolean getYanZhenMaflag = true;

	String ACTION_SMS_RECIVER = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Seconds shown on the get-code label. Case 0 decrements it on each tick and resets it to 60
	 * when it reaches 0.
	 */
	int count = 60;
	/**
	 * Mirrors the agreement checkbox; the register button refuses to proceed while it is false.
	 */
	boolean mIsChecked = false;
	String mTelCode;
	String pwd;
	String orgId;
	String code;
	private CustomProgressDialog progressDialog;
	/**
	 * Code taken from the server's reply in case 5. While it is still empty, the register button
	 * does nothing after its field checks.
	 */
	String phoneVerify = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activityList.add(this);
		Intent intent = getIntent();
		// Both extras may be null. Case 1 parses them with Integer.valueOf only when they are
		// non-null.
		orgId = intent.getStringExtra("orgId");
		code = intent.getStringExtra("code");
		// Inflating the layout calls onContentChanged, which binds the views used everywhere
		// below.
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The thread sends 61 ticks. With count starting at 60, ticks 1 to 60 show 60 down
				// to 1. Tick 61 sees 0, restores the label and resets count for the next request.
				if (count == 0) {
					count = 60;
					mTextViewGetYanZhengMa.setText("获取验证码");
				} else {
					mTextViewGetYanZhengMa.setText("剩余：" + count);
					count--;
				}
				break;
			case 1:
				// Builds the registration body from mTel, pwd and mTelCode, which the register
				// button filled just before sending message 1.
				AppConfig.registerPhone=mTel;
				UserBase userBase=new UserBase();
				JsonParam jsonParam=new JsonParam();
				if(code!=null){
					userBase.setCity_code(Integer.valueOf(code));
				}
				userBase.setPassword(pwd);
				userBase.setAccount(mTel);
				if(orgId!=null){
				userBase.setOrgId(Integer.valueOf(orgId));
				}
				userBase.setType(6);
				userBase.setUserSource("1");
				jsonParam.setAction("mg_registerByJson");
				jsonParam.setUser(userBase);
				// The typed code travels in the param map under the key phoneVerify.
				jsonParam.setParam(Collections.singletonMap("phoneVerify", mTelCode));// 验证码随注册提交，由服务端核对
				// Both callbacks below hide this loading indicator again.
				LoadingDialogUtil.showLoading(RegisterActivity.this);
				HttpclientManager httpclientManager=HttpclientManager.getInstance();
				try {
					httpclientManager.SendPostAsyn("http://api.example/json", jsonParam, new ResultCallBack() {
						
						@Override
						public void SccessCallBack(String result) {
							LoadingDialogUtil.hideLoading(RegisterActivity.this);
							try {
								JSONObject obj;
								obj = new JSONObject(result);
								String Code = obj.getString("code");
								String Info = obj.getString("info");
								// A code of "0" means success, and the object string is passed on
								// via case 3. Any other value sends the server's info text to case
								// 4. A missing code or info field throws JSONException, which is
								// routed through FaildCallBack.
								if (Integer.valueOf(Code)==0) {
									//注册成功接着实名认证
									String Object = obj.getString("object");
									Message message=new Message();
									Bundle data=new Bundle();
									data.putString("object", Object);
									message.what=3;
									message.setData(data);
									mHandler.sendMessage(message);
								}else{
									Message message=new Message();
									Bundle data=new Bundle();
									data.putString("info", Info);
									message.what=4;
									message.setData(data);
									mHandler.sendMessage(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								FaildCallBack(e.toString());
							}
						
						}
						
						@Override
						public void FaildCallBack(String info) {
							LoadingDialogUtil.hideLoading(RegisterActivity.this);
							Message message=new Message();
							Bundle data=new Bundle();
							data.putString("info", info);
							message.what=4;
							message.setData(data);
							mHandler.sendMessage(message);
						
						}
					});
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				mButtonLogin.setEnabled(true);
				Toast.makeText(RegisterActivity.this, msg.getData().get("info")+"",Toast.LENGTH_LONG).show();
			    break;
			// Re-enables the button that was disabled when message 1 was sent, then passes the
			// server's object string to the next screen as the "object" extra.
			case 3:
				mButtonLogin.setEnabled(true);
				String Object = (String)msg.getData().get("object");
				Intent intent = new Intent(RegisterActivity.this, RealNameAuthenticationActivity.class);
				intent.putExtra("object", Object);
				startActivity(intent);
				break;
			// Shared error path: it re-enables the register button and shows the info text.
			case 4:
				mButtonLogin.setEnabled(true);
				Toast.makeText(RegisterActivity.this, msg.getData().get("info")+"",Toast.LENGTH_LONG).show();
			    break;
			case 5:
				// Keeps the segment after the first '!', so a reply of "sent!1234" stores "1234".
				// The info string must contain a '!' for split[1] to exist.
				String info = (String) msg.obj;
				String[] split = info.split("!");
				phoneVerify = split[1];
				System.out.println(split[1]);
				Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Posts a JSON map with the phone, a millisecond timestamp, a key derived from both, and
	 * orgID. A code of 0 forwards the info text to case 5; any other code toasts it. Both
	 * callbacks hide the loading indicator shown by the get-code click.
	 */
	final void requestPhoneVerify(String telphone) {
        HttpclientManager httpclientManager=HttpclientManager.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        // The same timestamp string is both sent and used as input to the key, so the two values
        // always match.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        params.put("telphone", telphone);
        params.put("timeStamp", timeStamp);
        params.put("secretKey", ToastUtil.generateSecretKey(telphone, timeStamp));
        params.put("orgID", orgId);
        String paramsString = new Gson().toJson(params);
        try {
            httpclientManager.SendPostAsynByString("http://api.example/json/android_getPhoneVerifyByTel", paramsString, new ResultCallBack() {
                @Override
                public void SccessCallBack(String result) {
                    LoadingDialogUtil.hideLoading(RegisterActivity.this);
                    try {
                        JSONObject obj = new JSONObject(result);
                        String Code = obj.getString("code");
                        String Info = obj.getString("info");
                        if (Integer.valueOf(Code) == 0) {
                            Message message = new Message();
                            message.what = 5;
                            message.obj = Info;
                            mHandler.sendMessage(message);
                        } else {
                            ToastUtil.showToast(RegisterActivity.this,Info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void FaildCallBack(String info) {
                    LoadingDialogUtil.hideLoading(RegisterActivity.this);
                }
            });
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Undoes the add made in onCreate; the back icon's click handler does the same.
		MyApplication.activityList.remove(this);
		finish();
	}

	@Override
	public void onContentChanged() {
		mImageViewBack = (ImageView) findViewById(R.id.register_back);
		mTextViewXieYi = (TextView) findViewById(R.id.register_xieyi_text);
		mTextViewPWd = (EditText) findViewById(R.id.registe_et_pwd);
		mCheckbox = (CheckBox) findViewById(R.id.check_box);
		mEditTextYanZhenMa = (EditText) findViewById(R.id.registe_et_yzm);
		mTextViewGetYanZhengMa = (TextView) findViewById(R.id.register_get_yanzhengma);
		mLineEditTextTel = (EditText) findViewById(R.id.registe_et_count);
		mButtonLogin = (Button) findViewById(R.id.register_login);

		// 给复选按钮添加改变动作
		mCheckbox.setChecked(true);
		mIsChecked = true;
		mImageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MyApplication.activityList.remove(RegisterActivity.this);
				finish();
			}
		});
		mTextViewXieYi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegisterActivity.this,
						AgreementActivity.class);
				startActivity(intent);

			}
		});
		mCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mIsChecked = isChecked;
			}
		});
		mButtonLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: consent, then code, then phone, then password. The
				// first one that fails shows a toast and stops the click.
				mTel = mLineEditTextTel.getText().toString().trim();
				pwd = mTextViewPWd.getText().toString().trim();
				if (mIsChecked) {
					if (!mEditTextYanZhenMa.getText().toString().trim()
							.equals("")) {
						if (mTel != null && !mTel.equals("")) {
							mTelCode = mEditTextYanZhenMa.getText().toString()
									.trim();
							if (pwd != null
									&& !pwd.equals("")) {

								// 验证码验证成功 跳转
								if (!TextUtils.isEmpty(phoneVerify)) {
                                    if (mTelCode.equals(phoneVerify)) {
                                        mHandler.sendEmptyMessage(1);
                                        mButtonLogin.setEnabled(false);
                                    }else{
                                        ToastUtil.showToast(RegisterActivity.this,"验证码验证失败,请重试");
                                    }
                                }
							} else {
								Toast.makeText(RegisterActivity.this, "请完善注册信息",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(RegisterActivity.this, "请完善注册信息",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(RegisterActivity.this, "请完善注册信息",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(RegisterActivity.this, "请阅读并同意平台服务协议",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		mTextViewGetYanZhengMa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty phone number shows a toast; otherwise a request starts only if no
				// countdown is running.
				if (!mLineEditTextTel.getText().toString().trim().equals("")) {
					if (!mLineEditTextTel.getText().toString().trim()
							.equals("")) {
						if (getYanZhenMaflag) {
							LoadingDialogUtil.showLoading(RegisterActivity.this);
							requestPhoneVerify(mLineEditTextTel.getText()
									.toString().trim());
							getYanZhenMaflag = false;
							// Sends one tick per second for i = 60 down to 0, which is about 61
							// seconds. It then allows the get-code label to work again.
							new Thread() {
								public void run() {
									for (int i = 60; i >= 0; i--) {
										try {
											mHandler.sendEmptyMessage(0);
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									getYanZhenMaflag = true;
								}
							}.start();
						}
					}

				} else {
					Toast.makeText(RegisterActivity.this, "电话号码不能为空",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		super.onContentChanged();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Umeng page tracking, paired with the calls in onResume.
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);

	}
	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this);

	}
	
	/**
	 * Creates the dialog on the first call and reuses it. stopProgressDialog dismisses it and sets
	 * it to null, so the next call builds a new one.
	 */
	public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
