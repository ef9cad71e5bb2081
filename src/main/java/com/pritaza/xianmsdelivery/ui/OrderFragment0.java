/*
 * Shows the delivery rider's list of orders that can be grabbed, in a pull-to-refresh list that
 * reloads on pull gestures, on becoming visible, on three broadcasts and after each grab attempt.
 * onCreateView reads the logged-in user, then getDeliveryFee stores the organisation's
 * fee-discount settings in SharedDataTool. Unless the rider is knocked off, initData sends the
 * order request, and OrderListCallback fills the adapter with status-14 orders first. Receivers
 * registered in onCreateView are unregistered in onDestroyView, and several paths also reload the
 * parent MainFragment0. On the first load after app start, the first status-14 order is saved
 * through DBWrapper and VoiseStationThread repeats a voice alert while that order stays pending.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.OrderFragment0Adapter;
import com.pritaza.xianmsdelivery.adapter.OrderStateListener;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.db.DBWrapper;
import com.pritaza.xianmsdelivery.entity.DeliveryFeeBean;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.net.HttpclientManager.ResultCallBack;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.Md5Util;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener2 gives separate callbacks for pulling down from the top and
 * pulling up from the bottom.
 */
public class OrderFragment0 extends Fragment implements OnRefreshListener2<ListView> {
	OrderFragment0Adapter adapter;
	/**
	 * Holds the rows in the same order the adapter shows them, so an item click can index straight
	 * into it.
	 */
	List<Order> finalList;
	/**
	 * Set to false at the end of view creation; setUserVisibleHint only reloads after that, when
	 * the user and adapter exist.
	 */
	private boolean isFirstIn = true;
	PullToRefreshListView pullToRefreshListView;
	private CustomProgressDialog progressDialog = null;
	
	private boolean isHasNext = true;
	private int pageNo = 1;
	private String pageSize = "10";
	private RefreshReceiver receiver;
	private UserBase user;
	private WorkReceiver workReceiver;
	DBWrapper mDBWrapper;
	private OrderReceiver mOrderReceiver;
	MainFragment0 mainFragment0;

	/**
	 * initData sends message 1 when it skips the request, so the loading dialog and the refresh
	 * spinner still end.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pullToRefreshListView != null) {
					LoadingDialogUtil.hideLoading(getActivity());
					pullToRefreshListView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 得到配送费
	 */
	private void getDeliveryFee() {
		// With no user there is no orgId to send, so no request is made.
		if (user == null) {
			return;
		}
		HttpclientManager httpManager = HttpclientManager.getInstance();
		JsonParam jsonParam = new JsonParam();
		Map<String, String> param = new HashMap<String, String>();
		param.put("orgId", user.getOrgId() + "");
		jsonParam.setParam(param);
		try {
			httpManager.SendPostAsyn(
					"http://delivery.example/json/mg_getDeliverFeeDiscountByOrgId",
					jsonParam, new ResultCallBack() {
						@Override
						public void SccessCallBack(String result) {
							// A response code of "0" means success; any other code shows the
							// server's info text.
							DeliveryFeeBean fromJson = new Gson().fromJson(result, DeliveryFeeBean.class);
							if(fromJson.code.equals("0")) {
								// A missing revenue-sharing block stores flag "1" (hide the fee),
								// otherwise "0".
								if(fromJson.object.revenueSharing == null) { //隐藏
									SharedDataTool.getInstance().setIsShowDeliveryFee("1");
								} else {
									SharedDataTool.getInstance().setIsShowDeliveryFee("0");
									// Each type and discount pair is stored only when both values
									// are present, and the full-time and crowdsourcing pairs are
									// handled independently; a partial pair leaves the earlier
									// stored values in place.
									if(fromJson.object.revenueSharing.fulltimeDeliverFeeType != null
											&& fromJson.object.revenueSharing.fulltimeDeliverFeeDiscount != null) { //全职单生效
										int  fulltimeDeliverFeeType = fromJson.object.revenueSharing.fulltimeDeliverFeeType;
										double fulltimeDeliverFeeDiscount = fromJson.object.revenueSharing.fulltimeDeliverFeeDiscount;
										SharedDataTool.getInstance().setFullTimeDeliveryFeeType(fulltimeDeliverFeeType);
										// The discount is narrowed from double to float for
										// storage.
										SharedDataTool.getInstance().setFullTimeDeliveryFeeDiscount((float) fulltimeDeliverFeeDiscount);
									}
									if(fromJson.object.revenueSharing.crowdsourcingDeliverFeeType != null
											&& fromJson.object.revenueSharing.crowdsourcingDeliverFeeDiscount != null) { //众包单生效
										int crowdsourcingDeliverFeeType = fromJson.object.revenueSharing.crowdsourcingDeliverFeeType;
										double crowdsourcingDeliverFeeDiscount = fromJson.object.revenueSharing.crowdsourcingDeliverFeeDiscount;
										SharedDataTool.getInstance().setCrowdsourcingDeliveryFeeType(crowdsourcingDeliverFeeType);
										SharedDataTool.getInstance().setCrowdsourcingDeliveryFeeDiscount((float) crowdsourcingDeliverFeeDiscount);
									}
								}
							}else {
								ToastUtil.show(getActivity(), fromJson.info);
							}
						}

						@Override
						public void FaildCallBack(String errMsg) {

						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 */
	final void initData() {
		// No callback will run on this path, so the loading dialog is hidden here.
		if (user == null) {
			LoadingDialogUtil.hideLoading(getActivity());
			return;
		}
		int work_status;
		// The app-wide status wins when it is non-negative; otherwise the user's stored string is
		// parsed, else 2. Example: -1 and "1" give 1, and the request is sent; -1 and null give 2,
		// and nothing is fetched.
		if (MyApplication.work_status >= 0) {
			work_status = MyApplication.work_status;
		} else if (user.getWork_status() != null) {
			work_status = Integer.valueOf(user.getWork_status());
		} else {
			work_status = 2;
		}
		// Only statuses 0 and 1 fetch orders. The request carries the account, the MD5 hex of the
		// password, the location from MyApplication and the branch, org and user ids, and its
		// reply goes to OrderListCallback.
		if (work_status != 0 && work_status != 1) {
			mHandler.sendEmptyMessage(1);
		} else {
			// 获取可抢订单
			SMRequest
					.send("mg_getRobOrders",
							null,
							new String[][] {
									{ "account", user.getAccount() },
									{ "password",
											Md5Util.md5Hex(user.getPassword()) },
									{ "type", user.getType() + "" },
									{ "lat", MyApplication.lat + "" },
									{ "lng", MyApplication.lng + "" },
									{ "branch_id", user.getBranch_id() },
									{ "orgId", user.getOrgId() + "" },
									{ "id", user.getId() } },
							new OrderListCallback(), getActivity());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.order_fragment_0, null);
		pullToRefreshListView = (PullToRefreshListView) inflate.findViewById(R.id.pullToRefreshListview);

		// BOTH allows loading from either end; onPullUpToRefresh may narrow it to PULL_FROM_START,
		// and pulling down restores it.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新于:"
				+ "	" + "刚刚");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		adapter = new OrderFragment0Adapter(getActivity());
		pullToRefreshListView.setAdapter(adapter);
		finalList = new ArrayList<Order>();
		isFirstIn = false;
		/** 添加开工关工逻辑 用户类为开关工时不可再接单 **/
		user = SharedDataTool.getInstance().getLoginUser();
		
		// The user must be loaded before getDeliveryFee and initData, because both read it.
		if(user != null) {
			getDeliveryFee();
		}
		
		// A knocked-off rider gets no initial fetch and no loading dialog.
		if (!SharedDataTool.getInstance().isKnockOff()) {
			LoadingDialogUtil.showLoading(getActivity());
			initData();
		}
		// Receivers are created once per fragment but registered on every view creation;
		// onDestroyView unregisters each of them, so a recreated view does not register twice.
		if(workReceiver == null) {
			workReceiver = new WorkReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.refresh.work");
		getActivity().registerReceiver(workReceiver, intentFilter);
		if (mOrderReceiver == null) {
			mOrderReceiver = new OrderReceiver();
		}
		IntentFilter fiter = new IntentFilter();
		fiter.addAction("com.refresh.orderFragment");
		getActivity().registerReceiver(mOrderReceiver, fiter);
		// After a grab succeeds or fails, both the parent fragment and this list are reloaded; the
		// cast assumes the parent is a MainFragment0.
		adapter.setListener(new OrderStateListener() {

			@Override
			public void changeSucess() {
				LoadingDialogUtil.showLoading(getActivity());
				mainFragment0 = (MainFragment0) getParentFragment();
				mainFragment0.initData();
				initData();
				Toast.makeText(getActivity(), "抢单成功！可在待取货页面查看",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void changeFail() {
				LoadingDialogUtil.showLoading(getActivity());
				mainFragment0 = (MainFragment0) getParentFragment();
				mainFragment0.initData();
				initData();
				Toast.makeText(getActivity(), "抢单失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}
		});

		receiver = new RefreshReceiver();
		/** 注册广播刷新订单 **/
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pritaza.xianmsdelivery.REFRSH");
		getActivity().registerReceiver(receiver, filter);
		/** 进入详情页 **/
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						OrderContentActivity.class);
				Bundle mBundle = new Bundle();
				// Position 0 is the header row the pull-to-refresh list adds, so position minus
				// one gives the index in finalList; "statue" "3" is passed to the detail screen.
				mBundle.putSerializable("order", finalList.get(arg2 - 1));
				intent.putExtra("statue", "3");
				intent.putExtras(mBundle);
				getActivity().startActivity(intent);
			}
		});
		return inflate;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each receiver registered in onCreateView is released here, against the same activity.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		if (mOrderReceiver != null) {
			getActivity().unregisterReceiver(mOrderReceiver);
		}
		if (workReceiver != null) {
			getActivity().unregisterReceiver(workReceiver);
		}
	}

	/**
	 * 下拉刷新
	 * @param listView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
		// Without login info the rider is sent to LoginActivity and the host activity is finished.
		if (!SharedDataTool.getInstance().hasLoginInfo()) {
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
			return;
		}
		// A pull-down restarts at page one and also refreshes the fee settings and the parent
		// fragment, which is null-checked here.
		pageNo = 1;
		getDeliveryFee();
		initData();
		pullToRefreshListView.setMode(Mode.BOTH);
		mainFragment0 = (MainFragment0) getParentFragment();
		if (mainFragment0 != null) {
			mainFragment0.initData();
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
		if (!SharedDataTool.getInstance().hasLoginInfo()) {
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
			return;
		}
		// Without a next page, a handler completes the refresh 200 ms later, shows the "no more"
		// toast and limits the list to pulling from the top.
		if (isHasNext) {
			pageNo++;
			getDeliveryFee();
			initData();
		} else {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Toast.makeText(getActivity(), getResources().getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
					pullToRefreshListView.onRefreshComplete();
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
			}.sendEmptyMessageDelayed(0, 200);
		}
	}

	@Override
	public void onResume() {
		// The Umeng page start and end calls are paired in resume and pause under the same page
		// name.
		MobclickAgent.onPageStart("OrderFragment0");
		
		super.onResume();
	}

	@Override
	public void onPause() {
		
		MobclickAgent.onPageEnd("OrderFragment0");
		
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when the fragment becomes visible after its view was built; a knocked-off
		// rider gets a toast instead of a fetch.
		if (isVisibleToUser) {
			if (!isFirstIn) {
				if (SharedDataTool.getInstance().isKnockOff()) {
					Toast.makeText(getActivity(), "您处于收工状态,无法接收新订单",
							Toast.LENGTH_LONG).show();
				} else {
					mainFragment0 = (MainFragment0) getParentFragment();
					mainFragment0.initData();
					LoadingDialogUtil.showLoading(getActivity());
					getDeliveryFee();
					initData();
				}
			}
		}
	}

	/**
	 * 开启第一个全屏进度条对话框
	 */
	public void startProgressDialog() {
		// The dialog is built on first use and reused; stopProgressDialog dismisses it and clears
		// the field, so the next start builds a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	/**
	 * 关闭第一个全屏进度条对话框
	 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * Reloads the list without showing the loading dialog, unlike WorkReceiver and OrderReceiver.
	 */
	public class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
			System.out.println("接收到广播");
		}

	}
	public class WorkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LoadingDialogUtil.showLoading(getActivity());
			initData();
			System.out.println("接收到广播");
		}

	}
	/**
	 * Also reloads the parent MainFragment0 before reloading this list.
	 */
	class OrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LoadingDialogUtil.showLoading(getActivity());
			mainFragment0 =(MainFragment0) getParentFragment();
			mainFragment0.initData();
			initData();
		}

	}
	class OrderListCallback extends SMCallbackListener {

		@Override
		public void onFailure(int err_code, String err_msg) {
			// A transport-level failure hides the loading dialog and stops the spinner.
			LoadingDialogUtil.hideLoading(getActivity());
			pullToRefreshListView.onRefreshComplete();
		}
		
		@Override
		public void onFailure2(JSONObject result) {
			LoadingDialogUtil.hideLoading(getActivity());
			try {
				// Code -11 means the account is not yet onboarded.
				if (result.getInt("code") == -11) {
					ToastUtil.show(getActivity(), "账号未入职，请联系客服");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onSuccess(final JSONObject result) {
			LoadingDialogUtil.hideLoading(getActivity());
			pullToRefreshListView.onRefreshComplete();
			try {
				// The full-time display flag is optional in the reply and is stored only when
				// present.
				if (result.has("fullTimeDeliverIsShow")) {
					int fullTimeDeliverIsShow = result.getInt("fullTimeDeliverIsShow");

					SharedDataTool.getInstance().setFullTimeDeliverIsShow(fullTimeDeliverIsShow);
				}
				// A missing "domains" key throws JSONException, which is caught below, leaving the
				// adapter showing its previous rows.
				String domains = result.getString("domains");

				finalList = JsonUtil.fromJsonList(domains, Order.class);
				// Status-14 orders are collected, removed from the parsed list, and the rest are
				// appended after them, so status-14 rows come first in their original order.
				// Example: statuses [3,14,5,14] become [14,14,3,5].
				List<Order> temp = new ArrayList<Order>();
				for (Order order : finalList) {
					if (order.getOrderStatus() == 14) {
						temp.add(order);
					}
				}
				for (int i = 0; i < temp.size(); i++) {
					finalList.remove(temp.get(i));
				}
				for (int i = 0; i < finalList.size(); i++) {
					temp.add(finalList.get(i));
				}
				finalList.clear();
				finalList.addAll(temp);
				// The adapter receives finalList itself; clearing temp afterwards does not affect
				// it, because addAll copied the elements.
				adapter.setOrders(finalList);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(
								"上次更新于:"
										+ "	"
										+ DeliveryDateUtil.formatDateTime(
												new Date(), "HH:mm"));
				temp.clear();
				// Only the first successful load after app start runs this, and only the first
				// status-14 order is handled, because of the break.
				if (MyApplication.isFirstIn) {
					for (Order order : finalList) {
						if (order.getOrderStatus() == 14) {
							SharedDataTool.getInstance().setOrderId(order.getId());
							/** 绑定数据库存单待接单 **/
							mDBWrapper = new DBWrapper(getActivity());
							// An absent order with a create time is saved; then any cancelled
							// record for this id is deleted and the order is saved, which the
							// alert thread's pending check reads.
							if (mDBWrapper.isOrderAbsent(order)) {
								if (order != null && order.getCreateTime() != null) {
									mDBWrapper.saveOrder(order);
								}
							}
							mDBWrapper.deleteCancelledOrder(order.getId());
							mDBWrapper.saveOrder(order);
							// The shared flag allows one alert thread at a time; the thread sets
							// it back to true when it finishes.
							if (AppConfig.canPlayStationVoice) {
								AppConfig.canPlayStationVoice = false;// 设置false，防止重复提醒
								/** 监测数据库添加服务 **/
								VoiseStationThread stationThread = new VoiseStationThread(
										getActivity(), order.getId());
								stationThread.setName("voiseStationThread");
								stationThread.start();
							}
							// The gate closes only when a status-14 order was found, so loads
							// without one leave it open for the next load.
							MyApplication.isFirstIn = false;// 防止重复
							break;
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 此线程循环判断提醒表中是否仍有该订单，有则语音报单
	 */
	class VoiseStationThread extends Thread {
		DBWrapper mDbWrapper;
		String mOrderId;
		Context mContext;

		/**
		 * The thread keeps its own DBWrapper built from the given context to poll the order's
		 * pending state.
		 */
		public VoiseStationThread(Context context, String orderId) {
			mDbWrapper = new DBWrapper(context);
			mOrderId = orderId;
			mContext = context;
		}

		@Override
		public void run() {
			// The player is created on this worker thread from the raw resource zpdd and does not
			// loop by itself.
			final MediaPlayer mediaPlayer = MediaPlayer.create(mContext,
					R.raw.zpdd);
			mediaPlayer.setLooping(false);
			// Each pass plays for up to 8 seconds, then pauses and checks again, so the alert
			// stops within about 8 seconds of the order leaving the pending state; an interrupt
			// skips that pause.
			while (mDbWrapper.isOrderPending(mOrderId)) {
				mediaPlayer.start();
				try {
					Thread.sleep(1000 * 8);
					mediaPlayer.pause();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			// Releasing the player frees it before the flag is reset, so a later load can start a
			// new alert.
			mediaPlayer.release();
			super.run();
			AppConfig.canPlayStationVoice = true;
		}
	}
}
