/*
 * Shows one delivery order to a courier and lets them act on it according to the status string in
 * the launching intent. onCreate reads the order, status and logged-in user before setContentView,
 * because setContentView triggers onContentChanged, which binds every view, fills the fields from
 * the order and wires the click handlers for that status. Every action goes through one
 * confirmation dialog whose confirm button either transfers the order via requestTurnOrder or
 * reports a new status via sendHttp. A successful report is finished through mHandler, which
 * closes the screen. The progress dialog and the isShangBao flag are shared across these calls and
 * reset by the network callbacks.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.ConnLinsener;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.pritaza.xianmsdelivery.view.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderContentActivity extends Activity {

	/**
	 * Order passed as the serializable "order" extra; every field read in onContentChanged comes
	 * from it, so it must be set before setContentView.
	 */
	Order order;

	/**
	 * Status code from the "statue" extra; onContentChanged branches on "3", "4", "5" and "6",
	 * titled awaiting grab, awaiting pickup, awaiting delivery and order details, and the click
	 * handlers reread it at click time.
	 */
	String mStatues;

	/**
	 * Logged-in user; its type 6 or 1 selects which stored delivery-fee settings apply.
	 */
	UserBase user;

	/**
	 * Created and given its options in onContentChanged and stopped in onDestroy, so onDestroy
	 * relies on onContentChanged having run.
	 */
	public LocationClient mLocationClient = null;

	public BDLocationListener myListener = new MyLocationListener();

	TextView mTextViewPeiSongFei, mTextViewDistance_01, mTextViewbTel_01,
			mTextViewbAddress_01, mTextVieweTel_01, mTextVieweAddress_01,
			mTextViewFaHuoRen_01, mTextViewShouHuoRen_01, mTextViewType,
			mTextViewWeight, mTextViewCode, mTextViewBeizhu_01;

	Button mButtonGrab;

	ImageView mImageViewBack;

	TextView tvCurrentDistance, tvPickUpTime, tvDeliveryTime,
			tvDeliveryMoney, tvCreateTime, tvGoodsType, tvCashOnDelivery,
			tvQuHuoHaoShi, tvQuHuoShengYu, tvSongHuoHaoShi, tvSongHuoShengYu;

	private LinearLayout llOne, llTwo, llThree, llRating, llDeliveryMoney,
			llTimeConsuming, llBottom, llMap;

	private RelativeLayout rlBottom;

	ImageView ivRatingOne, ivRatingTwo, ivRatingThree, ivRatingFour,
			ivRatingFive;

	TextView tvUserEvaluation;

	/**
	 * The three items llOne to llThree work as buttons whose meaning depends on the status; ivOne
	 * to ivThree and tvOne to tvThree are their icons and labels, and for status "6" the same
	 * views show evaluation results instead.
	 */
	private ImageView ivOne, ivTwo, ivThree;

	private TextView tvOne, tvTwo, tvThree;

	ImageButton ibTurnOrder;

	/**
	 * The latest confirmation dialog built by initDialogShow; each call replaces it, and the
	 * success paths dismiss whichever dialog it currently holds.
	 */
	MyDialog builderzhuxiao;

	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so a show
	 * after a stop builds a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Only message 10001 is handled, sent by sendHttp after the server reports success: it
		// closes the confirmation dialog, stores "true" through setStatues and finishes the
		// activity; any exception here is printed and swallowed.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 10001:
					if (builderzhuxiao != null
							&& builderzhuxiao.isShowing()) {
						builderzhuxiao.dismiss();
					}
					Toast.makeText(OrderContentActivity.this, "操作成功",
							Toast.LENGTH_SHORT).show();
					stopProgressDialog();
					SharedDataTool.getInstance().setStatues("true");
					finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Blocks a second status report while one is in flight: set just before sendHttp and cleared
	 * in both of its callbacks.
	 */
	boolean isShangBao = false;

	//获取订单的配送费
	private void getCourierFee() {
		// Called only for status "6"; posts the order id and, when the reply's success is true,
		// writes courierFee into the fee text, e.g. 8.5 shows as "￥8.5元". Network failure and any
		// parse error leave the text unchanged.
		HttpclientManager http = HttpclientManager.getInstance();
		JsonParam jp = new JsonParam();
		Map<String, String> param = new HashMap<String, String>();
		param.put("orderId", this.order.getId());
		jp.setParam(param);
		try {
			http.SendPostAsyn("http://api.example/json/mg_getCourierFeeByOrderId", jp,
					new ConnLinsener() {

						@Override
						public void connFailuer() {
						}

						@SuppressLint("NewApi")
						@Override
						public void connBefore() {
						}

						@Override
						public void connSucceed(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getBoolean("success")) {
									tvDeliveryMoney.setText("￥"
											+ jsonObject.getDouble("courierFee")
											+ "元");
								}
							} catch (Exception e) {
							}
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取订单评价
	private void getEvaluation(String orderId) {
		// Posts the order id as a raw JSON string rather than a JsonParam, then fills the rating
		// area from the reply's evaluation object. Only called for status "6" when the order is
		// marked evaluated and has an id.
		HttpclientManager http = HttpclientManager.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		try {
			http.SendPostAsynByString("http://api.example/json/evaluation_getEvaluationByJson",
					new Gson().toJson(params), new ConnLinsener() {

						@Override
						public void connFailuer() {
						}

						@Override
						public void connBefore() {
						}

						@Override
						public void connSucceed(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								JSONObject jo = jsonObject
										.getJSONObject("evaluation");
								// A goodNumber from 0 to 5 lights that many of the five icons with
								// the love drawable, left to right, and sets the rest to
								// order_dianji; e.g. 3 lights the first three. Any other value
								// leaves the icons as they are.
								int goodNumber = jo.getInt("goodNumber");
								if (goodNumber == 0) {
									ivRatingOne
											.setImageResource(R.drawable.order_dianji);
									ivRatingTwo
											.setImageResource(R.drawable.order_dianji);
									ivRatingThree
											.setImageResource(R.drawable.order_dianji);
									ivRatingFour
											.setImageResource(R.drawable.order_dianji);
									ivRatingFive
											.setImageResource(R.drawable.order_dianji);
								} else if (goodNumber == 1) {
									ivRatingOne
											.setImageResource(R.drawable.love);
									ivRatingTwo
											.setImageResource(R.drawable.order_dianji);
									ivRatingThree
											.setImageResource(R.drawable.order_dianji);
									ivRatingFour
											.setImageResource(R.drawable.order_dianji);
									ivRatingFive
											.setImageResource(R.drawable.order_dianji);
								} else if (goodNumber == 2) {
									ivRatingOne
											.setImageResource(R.drawable.love);
									ivRatingTwo
											.setImageResource(R.drawable.love);
									ivRatingThree
											.setImageResource(R.drawable.order_dianji);
									ivRatingFour
											.setImageResource(R.drawable.order_dianji);
									ivRatingFive
											.setImageResource(R.drawable.order_dianji);
								} else if (goodNumber == 3) {
									ivRatingOne
											.setImageResource(R.drawable.love);
									ivRatingTwo
											.setImageResource(R.drawable.love);
									ivRatingThree
											.setImageResource(R.drawable.love);
									ivRatingFour
											.setImageResource(R.drawable.order_dianji);
									ivRatingFive
											.setImageResource(R.drawable.order_dianji);
								} else if (goodNumber == 4) {
									ivRatingOne
											.setImageResource(R.drawable.love);
									ivRatingTwo
											.setImageResource(R.drawable.love);
									ivRatingThree
											.setImageResource(R.drawable.love);
									ivRatingFour
											.setImageResource(R.drawable.love);
									ivRatingFive
											.setImageResource(R.drawable.order_dianji);
								} else if (goodNumber == 5) {
									ivRatingOne
											.setImageResource(R.drawable.love);
									ivRatingTwo
											.setImageResource(R.drawable.love);
									ivRatingThree
											.setImageResource(R.drawable.love);
									ivRatingFour
											.setImageResource(R.drawable.love);
									ivRatingFive
											.setImageResource(R.drawable.love);
								}
								// Each of the three flags uses 0 for the positive case: 0 shows
								// icon_shi with the positive label (timely, satisfied, packaged),
								// and any other value shows icon_bu_shi with the negative label.
								if (jo.getInt("deliveryTimely") == 0) {
									ivOne.setImageResource(R.drawable.icon_shi);
									tvOne.setText("及时");
								} else {
									ivOne.setImageResource(R.drawable.icon_bu_shi);
									tvOne.setText("不及时");
								}
								if (jo.getInt("goodSatisfaction") == 0) {
									ivTwo.setImageResource(R.drawable.icon_shi);
									tvTwo.setText("满意");
								} else {
									ivTwo.setImageResource(R.drawable.icon_bu_shi);
									tvTwo.setText("不满意");
								}
								if (jo.getInt("outerPackaged") == 0) {
									ivThree.setImageResource(R.drawable.icon_shi);
									tvThree.setText("已包装");
								} else {
									ivThree.setImageResource(R.drawable.icon_bu_shi);
									tvThree.setText("未包装");
								}
								// A missing key throws JSONException, which is only printed, so
								// views set before it stay filled and the later ones keep their
								// earlier content.
								tvUserEvaluation.setText(jo
										.getString("evaluationContent"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing with locations; the current-distance calculation in onContentChanged reads
	 * MyApplication.lat and lng instead.
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
		}
	}

	private void initLocation() {
		// Must run after mLocationClient exists, since the options are applied directly to it;
		// onContentChanged creates the client and registers the listener first.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 高精度定位模式
		option.setCoorType("bd09ll");// 返回百度经纬度坐标系
		int span = 1000;
		option.setScanSpan(span);// 定位请求间隔，单位ms
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// gps有效时按1秒1次输出结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 需要POI结果
		option.setIgnoreKillProcess(true);// stop时不杀死定位进程
		option.SetIgnoreCacheException(false);// 收集CRASH信息
		option.setEnableSimulateGps(false);// 过滤gps仿真结果
		mLocationClient.setLocOption(option);
	}

	/**
	 * 请求转单
	 */
	final void requestTurnOrder(String orderId, String courierId,
								String courierAccount) {
		// Posts the order id with the two courier strings given by the caller; the dialog passes
		// the logged-in user's phone as courierId and the stored inTime as courierAccount.
		HttpclientManager http = HttpclientManager.getInstance();
		JsonParam jp = new JsonParam();
		Map<String, String> param = new HashMap<String, String>();
		param.put("orderId", orderId);
		param.put("courierId", courierId);
		param.put("courierAccount", courierAccount);
		jp.setParam(param);
		try {
			http.SendPostAsyn("http://api.example/json/mg_transferOrder", jp, new ConnLinsener() {

				@Override
				public void connFailuer() {
					Toast.makeText(OrderContentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					stopProgressDialog();
				}

				@SuppressLint("NewApi")
				@Override
				public void connBefore() {
				}

				@Override
				public void connSucceed(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// On success a "turnOrder" broadcast goes out and, one second later, the
						// confirmation dialog is dismissed and the screen closes; a false success
						// or an unreadable reply shows the server's info text or a generic failure
						// toast and stops the progress dialog.
						if (jsonObject.getBoolean("success")) {
							Toast.makeText(OrderContentActivity.this,
									"已转单，将返回上一级", Toast.LENGTH_SHORT).show();
							sendBroadcast(new Intent("turnOrder")); // 待取货列表刷新（TurnOrderSuccessReceiver）
							new Handler().postDelayed(new Runnable() {
								public void run() {
									builderzhuxiao.dismiss();
									finish();
								}
							}, 1000);
						} else {
							Toast.makeText(OrderContentActivity.this, jsonObject.optString("info", "操作失败"),
									Toast.LENGTH_SHORT).show();
							stopProgressDialog();
						}
					} catch (Exception e) {
						Toast.makeText(OrderContentActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
						stopProgressDialog();
					}
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 确认对话框：sign为"cc"时转单，否则上报sign对应的订单状态
	@SuppressLint("InflateParams")
	public void initDialogShow(String message, String confirmText, final String sign) {
		// Builds a fresh dialog from dialog_zhuxiao on each call. Signs used here are "cc" from
		// the transfer item, "4" from the grab button and "5" from the arrived-at-shop item; any
		// sign other than "cc" is sent as the new orderStatus.
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_zhuxiao, null);
		builderzhuxiao = new MyDialog(this, 0, 0, v, R.style.Theme_Transparent);
		TextView tvWord = (TextView) v.findViewById(R.id.tv_dialog_word);
		TextView tvQueding = (TextView) v.findViewById(R.id.tv_dialog_queding);
		TextView tvQuxiao = (TextView) v.findViewById(R.id.tv_dialog_quxiao);
		tvWord.setText(message);
		tvQueding.setText(confirmText);
		tvQueding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only status reports check isShangBao; a report tap while one is pending does
				// nothing and leaves the dialog open.
				if (sign.equals("cc")) {
					startProgressDialog();
					String inTime = SharedDataTool.getInstance().getInTime();
					requestTurnOrder(order.getId(),
							SharedDataTool.getInstance().getLoginUser().getPhone(), inTime);
				} else if (!isShangBao) {
					startProgressDialog();
					isShangBao = true;
					sendHttp(sign);
				}
			}
		});
		tvQuxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builderzhuxiao.dismiss();
			}
		});
		builderzhuxiao.show();
	}

	@Override
	public void onContentChanged() {
		// Runs when setContentView installs the layout, before super.onCreate in this class, so
		// order, mStatues and user are already set by onCreate. The location client is created,
		// given myListener and configured before any view is looked up.
		this.mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		initLocation();
		mTextViewDistance_01 = (TextView) findViewById(R.id.order_content_distance_1);
		mTextViewPeiSongFei = (TextView) findViewById(R.id.text_peisongfei);
		mTextViewbTel_01 = (TextView) findViewById(R.id.tv_btel_1);
		mTextVieweTel_01 = (TextView) findViewById(R.id.tv_etel_1);
		mTextViewbAddress_01 = (TextView) findViewById(R.id.order_content_baddress_01);
		mTextVieweAddress_01 = (TextView) findViewById(R.id.order_content_eaddress_01);
		mTextViewFaHuoRen_01 = (TextView) findViewById(R.id.order_content_bname_1);
		mTextViewShouHuoRen_01 = (TextView) findViewById(R.id.order_content_ename_1);
		mTextViewType = (TextView) findViewById(R.id.order_content_type);
		mTextViewWeight = (TextView) findViewById(R.id.order_content_weight);
		mTextViewCode = (TextView) findViewById(R.id.order_content_code);
		mImageViewBack = (ImageView) findViewById(R.id.order_content_back);
		mTextViewBeizhu_01 = (TextView) findViewById(R.id.order_content_beizhuinfo_01);
		mButtonGrab = (Button) findViewById(R.id.order_content_grab);

		tvCurrentDistance = (TextView) findViewById(R.id.tvCurrentDistance);
		tvPickUpTime = (TextView) findViewById(R.id.tvPickUpTime);
		tvDeliveryTime = (TextView) findViewById(R.id.tvDeliveryTime);
		tvDeliveryMoney = (TextView) findViewById(R.id.tvDeliveryMoney);
		llDeliveryMoney = (LinearLayout) findViewById(R.id.llDeliveryMoney);
		tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
		tvGoodsType = (TextView) findViewById(R.id.tvGoodsType);
		tvCashOnDelivery = (TextView) findViewById(R.id.tvCashOnDelivery);
		tvQuHuoHaoShi = (TextView) findViewById(R.id.tvQuHuoHaoShi);
		tvQuHuoShengYu = (TextView) findViewById(R.id.tvQuHuoShengYu);
		tvSongHuoHaoShi = (TextView) findViewById(R.id.tvSongHuoHaoShi);
		tvSongHuoShengYu = (TextView) findViewById(R.id.tvSongHuoShengYu);

		llRating = (LinearLayout) findViewById(R.id.llRating);
		ivRatingOne = (ImageView) findViewById(R.id.ivRatingOne);
		ivRatingTwo = (ImageView) findViewById(R.id.ivRatingTwo);
		ivRatingThree = (ImageView) findViewById(R.id.ivRatingThree);
		ivRatingFour = (ImageView) findViewById(R.id.ivRatingFour);
		ivRatingFive = (ImageView) findViewById(R.id.ivRatingFive);
		tvUserEvaluation = (TextView) findViewById(R.id.tvUserEvaluation);

		ivOne = (ImageView) findViewById(R.id.ivOne);
		ivTwo = (ImageView) findViewById(R.id.ivTwo);
		ivThree = (ImageView) findViewById(R.id.ivThree);
		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		llOne = (LinearLayout) findViewById(R.id.llOne);
		llTwo = (LinearLayout) findViewById(R.id.llTwo);
		llThree = (LinearLayout) findViewById(R.id.llThree);

		llTimeConsuming = (LinearLayout) findViewById(R.id.llTimeConsuming);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		llMap = (LinearLayout) findViewById(R.id.llMap);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);

		// 点击进入地图
		llMap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 待取货、待送达的地图带导航（MapDetailActivity 的 1 到取货点、2 到收货点），其余按本页状态画路线
				Intent intent = new Intent(OrderContentActivity.this, MapDetailActivity.class);
				intent.putExtra("order", order);
				// E.g. status "4" passes "1", "5" passes "2", and "6" passes "6" unchanged.
				intent.putExtra("statue", mStatues.equals("4") ? "1" : mStatues.equals("5") ? "2" : mStatues);
				startActivity(intent);
			}
		});

		// Status "6" fetches the fee the server recorded for this order; every other status
		// computes it locally from stored settings below.
		if (mStatues.equals("6")) {
			getCourierFee();
		} else {
			// 配送费类型：0按折扣计算 1固定金额
			String isShow = SharedDataTool.getInstance().getIsShowDeliveryFee();
			// "1" hides the fee row entirely; any other value, including empty, falls through to
			// the per-user-type calculation. For users whose type is neither 6 nor 1, the row is
			// left as the layout defines it.
			if (!isShow.equals("") && isShow.equals("1")) {
				llDeliveryMoney.setVisibility(View.GONE);
			} else {
				if (user.getType() == 6) {
					int type = SharedDataTool.getInstance()
							.getCrowdsourcingDeliveryFeeType();
					float num = SharedDataTool.getInstance()
							.getCrowdsourcingDeliveryFeeDiscount();
					// Type 0 multiplies the order's delivery charge by the stored discount and
					// rounds half-up to two places; e.g. 12.5 × 0.8 gives 10.000000149… because
					// the float discount is inexact, which rounds to "10.00" and shows "￥10.00元".
					// A result of 0.00 hides the row, and a null charge leaves it untouched.
					if (type == 0) {
						if (order.getDeliveryCharge() != null) {
							BigDecimal b = new BigDecimal(order.getDeliveryCharge() * num);
							b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
							if (Double.valueOf(b.toString()) == 0) {
								llDeliveryMoney.setVisibility(View.GONE);
							} else {
								llDeliveryMoney.setVisibility(View.VISIBLE);
								tvDeliveryMoney.setText("￥" + b.toString() + "元");
							}
						}
					} else if (type == 1) {
						if (num == 0) {
							llDeliveryMoney.setVisibility(View.GONE);
						} else {
							llDeliveryMoney.setVisibility(View.VISIBLE);
							tvDeliveryMoney.setText("￥" + num + "元");
						}
					}
				} else if (user.getType() == 1) {
					// Same two fee rules as the crowdsourcing case, reading the full-time settings
					// instead.
					int type = SharedDataTool.getInstance().getFullTimeDeliveryFeeType();
					float num = SharedDataTool.getInstance().getFullTimeDeliveryFeeDiscount();
					if (type == 0) {
						if (order.getDeliveryCharge() != null) {
							BigDecimal b = new BigDecimal(order.getDeliveryCharge() * num);
							b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
							if (Double.valueOf(b.toString()) == 0) {
								llDeliveryMoney.setVisibility(View.GONE);
							} else {
								llDeliveryMoney.setVisibility(View.VISIBLE);
								tvDeliveryMoney.setText("￥" + b.toString() + "元");
							}
						}
					} else if (type == 1) {
						if (num == 0) {
							llDeliveryMoney.setVisibility(View.GONE);
						} else {
							llDeliveryMoney.setVisibility(View.VISIBLE);
							tvDeliveryMoney.setText("￥" + num + "元");
						}
					}
				}
			}
		}

		if (order.getCreateTimeName() != null) {
			tvCreateTime.setText(order.getCreateTimeName());
		}

		// Cash on delivery shows the no-value label when the total charge is null or zero, and
		// otherwise shows the total in yuan.
		if (order.getTotalCharge() == null
				|| order.getTotalCharge() == 0) {
			tvCashOnDelivery.setText("无");
		} else {
			tvCashOnDelivery.setText("" + order.getTotalCharge() + "元");
		}

		// Status "3" offers only the grab button; llBottom becomes INVISIBLE rather than GONE, so
		// it still takes its space in the layout.
		if (mStatues.equals("3")) {
			mTextViewPeiSongFei.setText("待抢单");
			llTimeConsuming.setVisibility(View.GONE);
			llBottom.setVisibility(View.INVISIBLE);
			mButtonGrab.setVisibility(View.VISIBLE);
		} else if (mStatues.equals("4")) {
			mTextViewPeiSongFei.setText("待取货");
			// Status "4" turns the three items into transfer, arrived at shop and pickup
			// navigation; the click handlers below follow the same status check.
			ivOne.setImageResource(R.drawable.icon_zhuan_dan);
			tvOne.setText("转单");
			ivTwo.setImageResource(R.drawable.icon_que_ren_dao_dian);
			tvTwo.setText("确认到店");
			ivThree.setImageResource(R.drawable.icon_navigation);
			tvThree.setText("取货导航");
			// Shows the time remaining until the pickup slot and the time elapsed since creation,
			// both formatted by DeliveryDateUtil.
			if (order.getDeliveryTime() != null) {
				tvQuHuoShengYu.setText(DeliveryDateUtil.remainingUntil(order
						.getDeliveryTime()));
			}

			if (order.getCreateTimeName() != null) {
				tvQuHuoHaoShi.setText(DeliveryDateUtil.elapsedSince(order
						.getCreateTimeName()));
			}
			tvSongHuoHaoShi.setText("等待配送");

		} else if (mStatues.equals("5")) {
			mTextViewPeiSongFei.setText("待送达");
			// Status "5" turns the items into collect payment, delivery navigation and abnormal
			// delivery. Any time text that needs the pickup time takeTimeStr is skipped when it is
			// null.
			ivOne.setImageResource(R.drawable.icon_dai_shou_huo_kuan);
			tvOne.setText("代收货款");
			ivTwo.setImageResource(R.drawable.icon_navigation);
			tvTwo.setText("送货导航");
			ivThree.setImageResource(R.drawable.icon_yi_chang_song_da);
			tvThree.setText("异常送达");
			if (order.getCreateTimeName() != null && order.takeTimeStr != null) {
				tvQuHuoHaoShi.setText(DeliveryDateUtil.describePickupDuration(
						order.getCreateTimeName(), order.takeTimeStr));
			}

			if (order.getDeliveryTime() != null && order.takeTimeStr != null) {
				tvQuHuoShengYu.setText(DeliveryDateUtil.describeTimeGap(
						order.getDeliveryTime(), order.takeTimeStr));
				tvSongHuoHaoShi.setText(DeliveryDateUtil
						.elapsedSinceShort(order.takeTimeStr));
			}

			// The remaining delivery time depends on the order type: 0 passes the whole order and
			// 4 passes only arrivedTime; other types leave the text unchanged.
			if (order.arrivedTime != null) {
				if (order.getOrderType() == 0) {
					tvSongHuoShengYu.setText(DeliveryDateUtil
							.describeRemaining(order));
				} else if (order.getOrderType() == 4) {
					tvSongHuoShengYu.setText(DeliveryDateUtil
							.remainingUntilIso(order.arrivedTime));
				}
			}
		} else if (mStatues.equals("6")) {
			// Status "6" is read-only: rlBottom is hidden and, when the order is evaluated,
			// getEvaluation fills the rating block once its reply arrives.
			mTextViewPeiSongFei.setText("订单详情");
			if (order.isEvaluation == 0) {
				llRating.setVisibility(View.GONE);
			} else {
				llRating.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(order.getId())) {
					getEvaluation(order.getId());
				}
			}
			rlBottom.setVisibility(View.GONE);

			if (order.getCreateTimeName() != null && order.takeTimeStr != null) {
				tvQuHuoHaoShi.setText(DeliveryDateUtil.describePickupDuration(
						order.getCreateTimeName(), order.takeTimeStr));
			}

			// The actual delivery duration needs finishTime as well as the pickup time, so all
			// three values must be present.
			if (order.getDeliveryTime() != null && order.takeTimeStr != null
					&& order.finishTime != null) {
				tvQuHuoShengYu.setText(DeliveryDateUtil.describeTimeGap(
						order.getDeliveryTime(), order.takeTimeStr));
				tvSongHuoHaoShi.setText(DeliveryDateUtil.describeDeliveryDuration(
						order.finishTime, order.takeTimeStr));
			}

			if (order.arrivedTime != null && order.finishTime != null) {
				if (order.getOrderType() == 0) {
					tvSongHuoShengYu.setText(DeliveryDateUtil
							.describeFinishGap(order));

				} else if (order.getOrderType() == 4) {
					tvSongHuoShengYu.setText(DeliveryDateUtil.describeSendGap(
							order.arrivedTime, order.finishTime));
				}
			}
		}

		llOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 待送达：代收货款
				// 待取货：转单
				if (mStatues.equals("5")) {
					// The amount to collect is the total charge minus product and logistics price,
					// passed as a BigDecimal string. A missing price counts as none, as a missing
					// total shows "无" above.
					double totalCharge = order.getTotalCharge() == null ? 0 : order.getTotalCharge();
					// E.g. a total of 100.0 with product 80.0 and logistics 5.0 sends "15.0";
					// BigDecimal.valueOf uses the doubles' short decimal form, so the subtraction
					// of such values is exact.
					BigDecimal b1 = BigDecimal.valueOf(totalCharge);
					BigDecimal b2 = BigDecimal.valueOf(order.getProductPrice() == null ? 0 : order.getProductPrice())
							.add(BigDecimal.valueOf(order.getLogisticsPrice() == null ? 0 : order.getLogisticsPrice()));
					startActivity(new Intent(OrderContentActivity.this, CollectPaymentActivity.class)
							.putExtra("ysze", "" + b1.subtract(b2))
							.putExtra("bTel", order.getbTel())
							.putExtra("id", order.getId()));
				} else if (mStatues.equals("4")) {
					initDialogShow("确认转单吗？", "转单", "cc");
				}
			}
		});

		llTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 待送达：送货导航
				// 待取货：确认到店
				if (mStatues.equals("5")) {
					// With both receiver coordinates, this opens the androidamap navi URI at that
					// point. Otherwise it falls back to a route search by the receiver address
					// text, which is read at click time and so sees the text set further down in
					// this method.
					if (order.geteLat() != null && order.geteLng() != null) {
						String naviUri = "androidamap://navi?sourceApplication=applicationName"
								+ "&lat="
								+ order.geteLat()
								+ "&lon="
								+ order.geteLng()
								+ "&dev=0" + "&style=2";
						startActivity(new Intent("android.intent.action.VIEW",
								Uri.parse(naviUri)));
					} else {
						String destAddress = mTextVieweAddress_01.getText().toString();
						String routeUri = "androidamap://route?sourceApplication=applicationName"
								+ "&dname="
								+ Uri.encode(destAddress)
								+ "&dev=0&style=2";
						startActivity(new Intent("android.intent.action.VIEW",
								Uri.parse(routeUri)));
					}
				} else {
					// Any status other than "5" reaches this branch and asks to report status "5".
					initDialogShow("确认到店吗？", "到店", "5");
				}
			}
		});

		llThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 待送达：异常送达
				// 待取货：取货导航
				if (mStatues.equals("5")) {
					// Opens exception handling for this order and closes this screen at once.
					Intent intent = new Intent(OrderContentActivity.this,
							ExceptionHandleActivity.class);
					intent.putExtra("orderId", order.getId());
					startActivity(intent);
					finish();
				} else {
					// Pickup navigation mirrors the delivery case, using the sender coordinates
					// and the sender address text.
					if (order.getbLat() != null && order.getbLng() != null) {
						String naviUri = "androidamap://navi?sourceApplication=applicationName"
								+ "&lat="
								+ order.getbLat()
								+ "&lon="
								+ order.getbLng()
								+ "&dev=0" + "&style=2";
						startActivity(new Intent("android.intent.action.VIEW",
								Uri.parse(naviUri)));
					} else {
						String destAddress = mTextViewbAddress_01.getText().toString();
						String routeUri = "androidamap://route?sourceApplication=applicationName"
								+ "&dname="
								+ Uri.encode(destAddress)
								+ "&dev=0&style=2";
						startActivity(new Intent("android.intent.action.VIEW",
								Uri.parse(routeUri)));
					}
				}

			}
		});

		// Names may contain a literal "(null)" fragment, which is removed before display, e.g.
		// "Shop(null)" shows as "Shop".
		if (order.getbName() != null) {
			if (order.getbName().contains("(null)")) {
				String bName = order.getbName().replace("(null)", "");
				mTextViewFaHuoRen_01.setText(bName);
			} else {
				mTextViewFaHuoRen_01.setText(order.getbName());
			}
		}
		if (order.geteName() != null) {
			if (order.geteName().contains("(null)")) {
				String eName = order.geteName().replace("(null)", "");
				mTextViewShouHuoRen_01.setText(eName);
			} else {
				mTextViewShouHuoRen_01.setText(order.geteName());
			}
		}
		if (order.getRemark() == null || order.getRemark().equals("")) {
			mTextViewBeizhu_01.setText("无");
		} else {
			mTextViewBeizhu_01.setText(order.getRemark());
		}

		// 计算距离
		if (MyApplication.lat != 0 && MyApplication.lng != 0
				&& order.getbLat() != null && order.getbLng() != null) {
			LatLng p1 = new LatLng(MyApplication.lat, MyApplication.lng);
			LatLng p2 = new LatLng(order.getbLat().doubleValue(),
					order.getbLng().doubleValue());
			double meters = DistanceUtil.getDistance(p1, p2);
			String data = String.valueOf(meters / 1000);
			String[] parts = data.split("\\.");
			String firstDecimal = parts[1].substring(0, 1);
			StringBuffer sb = new StringBuffer();
			sb.append(parts[0]).append(".").append(firstDecimal);
			tvCurrentDistance.setText(sb.toString() + "km");
		}

		// 总配送距离
		if (order.getDistance() != null) {
			// Rounds up to the next 0.1 km: a distance of 2345 gives ceil(23.45) = 24, shown as
			// 2.4km.
			double distance = Math
					.ceil(order.getDistance().doubleValue() / 100.0) / 10;
			mTextViewDistance_01.setText(distance + "km");
		} else {
			mTextViewDistance_01.setText("0km");
		}

		if (order.geteTel() != null) {
			mTextVieweTel_01.setText(order.geteTel());
		}
		if (order.getbTel() != null) {
			mTextViewbTel_01.setText(order.getbTel());
		}

		mTextVieweTel_01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the dialer rather than placing a call, using the receiver phone read at
				// click time.
				Intent telPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ order.geteTel()));
				startActivity(telPhoneIntent);
			}
		});

		mTextViewbTel_01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent telPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ order.getbTel()));
				startActivity(telPhoneIntent);
			}
		});

		if (order.geteAddress() != null && order.getOrAddress() != null) {
			// Area and detail address are joined with no separator; when both are null the
			// layout's text stays, and the navigation fallback reads that text.
			mTextVieweAddress_01.setText(order.geteAddress() + order.getOrAddress());
		} else if (order.geteAddress() == null && order.getOrAddress() != null) {
			mTextVieweAddress_01.setText(order.getOrAddress());
		} else if (order.geteAddress() != null && order.getOrAddress() == null) {
			mTextVieweAddress_01.setText(order.geteAddress());
		}

		if (order.getbAddress() != null && order.getbDetialAddress() != null) {
			mTextViewbAddress_01.setText(order.getbAddress()
					+ order.getbDetialAddress());
		} else if (order.getbAddress() == null && order.getbDetialAddress() != null) {
			mTextViewbAddress_01.setText(order.getbDetialAddress());
		} else if (order.getbAddress() != null && order.getbDetialAddress() == null) {
			mTextViewbAddress_01.setText(order.getbAddress());
		}

		// Orders with timeStatus set are treated as periodic: the weight always shows "5kg" and
		// the type label is timeStatusName. Otherwise a non-null productTypeName marks an instant
		// order; when both are null none of these fields is set.
		if (order.timeStatus != null) {//周期单
			if (order.getOrderCode() != null) {
				mTextViewCode.setText(order.getOrderCode());
			}
			if (order.getDeliveryTime() != null) {
				tvPickUpTime.setText(DeliveryDateUtil
						.formatSlotWindow(order.getDeliveryTime()));
			}

			if (order.arrivedTime != null) {
				tvDeliveryTime.setText(DeliveryDateUtil
						.formatDeliveryLabel(order.arrivedTime));
			}

			if (!TextUtils.isEmpty(order.productTypeName)) {
				tvGoodsType.setText(order.productTypeName);
			}
			mTextViewWeight.setText("5kg");
			mTextViewType.setText(order.timeStatusName);
		} else if (order.productTypeName != null) {//即时单
			// 订单编号
			if (order.getOrderCode() != null) {
				mTextViewCode.setText(order.getOrderCode());
			}
			// 取货时间
			if (order.getDeliveryTime() != null) {
				tvPickUpTime.setText(DeliveryDateUtil
						.formatPickupSlot(order.getDeliveryTime()));
			}
			// 送货时间
			if (order.arrivedTime != null) {
				tvDeliveryTime.setText(DeliveryDateUtil
						.formatSendSlotIso(order.arrivedTime));
			}
			// 商品类型
			if (!TextUtils.isEmpty(order.productTypeName)) {
				tvGoodsType.setText(order.productTypeName);
			} else {
				tvGoodsType.setText("");
			}
			// 重量
			if (order.getWeight() != null) {
				mTextViewWeight.setText(order.getWeight() + "Kg");
			} else {
				mTextViewWeight.setText("");
			}

			mTextViewType.setText("即时单");
		}

		// Runs after the blocks above, so for order types 1, 2 and 3 it clears the times they may
		// have set and hides the duration row.
		if (order.getOrderType() == 1 || order.getOrderType() == 2
				|| order.getOrderType() == 3) {
			tvPickUpTime.setText("");
			tvDeliveryTime.setText("");
			llTimeConsuming.setVisibility(View.GONE);
		}

		// 抢单操作
		mButtonGrab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Grabbing reports status "4" through the confirmation dialog.
				initDialogShow("确认抢单吗？", "抢单", "4");
			}
		});

		mImageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		super.onContentChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// These three values must be read before setContentView, because that call runs
		// onContentChanged, which uses them at once; super.onCreate is only called afterwards.
		Intent intent = this.getIntent();
		order = (Order) intent.getSerializableExtra("order");
		mStatues = intent.getStringExtra("statue");
		user = SharedDataTool.getInstance().getLoginUser();

		setContentView(R.layout.activity_ordercontent);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client created in onContentChanged.
		mLocationClient.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent page tracking pairs onPageEnd and onPause here with onPageStart and
		// onResume in onResume, under the same page name.
		MobclickAgent.onPageEnd("OrderContentActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderContentActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 上报状态
	 */
	public void sendHttp(String orderstatus) {
		// Sends the change as action mg_changeStatus with the logged-in user attached, and clears
		// inTime on that user object first. Success posts message 10001 to mHandler. Failure, a
		// false success or an unreadable reply resets isShangBao, shows a toast and stops the
		// progress dialog.
		JsonParam jp = new JsonParam();
		UserBase ub = SharedDataTool.getInstance().getLoginUser();
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", order.getId());
		param.put("orderStatus", orderstatus);
		ub.setInTime(null);
		ub.setType(ub.getType());
		jp.setAction("mg_changeStatus");
		jp.setUser(ub);
		jp.setParam(param);
		HttpclientManager http = HttpclientManager.getInstance();
		try {
			http.SendPostAsyn("http://api.example/json", jp,
					new ConnLinsener() {

						@Override
						public void connFailuer() {
							isShangBao = false;
							Toast.makeText(OrderContentActivity.this,
									"网络异常", Toast.LENGTH_SHORT).show();
							stopProgressDialog();
						}

						@SuppressLint("NewApi")
						@Override
						public void connBefore() {
						}

						@Override
						public void connSucceed(String result) {
							try {
								isShangBao = false;
								JSONObject json = new JSONObject(result);
								if (json.getBoolean("success")) {
									mHandler.sendEmptyMessage(10001);
								} else {
									Toast.makeText(OrderContentActivity.this,
											json.optString("info", "操作失败"), Toast.LENGTH_SHORT).show();
									stopProgressDialog();
								}
							} catch (Exception e) {
								Toast.makeText(OrderContentActivity.this,
										"操作失败", Toast.LENGTH_SHORT).show();
								stopProgressDialog();
							}
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startProgressDialog() {
		// setCanceledOnTouchOutside(false) stops taps outside the dialog from closing it while a
		// request runs.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		// Does nothing when no dialog exists, so every callback can call it without checking.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
