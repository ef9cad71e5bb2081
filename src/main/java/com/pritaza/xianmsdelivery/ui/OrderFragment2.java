/*
 * Shows the current user's orders with status "4" in a pull-to-refresh list and keeps it up to
 * date. The list is reloaded when the view is created, on pull-down or pull-up, when the fragment
 * becomes visible, and when the "com.refresh.orderFragment2" broadcast arrives. Most of these
 * paths also fetch the delivery-fee discount settings and save them in SharedDataTool. The
 * pull-down, visibility and broadcast paths also reload the parent MainFragment0. Each successful
 * load replaces finalList, which both the adapter and the row-click handler read. Tapping a row
 * opens OrderContentActivity with that order.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.OrderFragment2Adapter;
import com.pritaza.xianmsdelivery.entity.DeliveryFeeBean;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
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
 * Implements OnRefreshListener2, so a pull on the header and a pull on the footer arrive in two
 * separate callbacks.
 */
public class OrderFragment2 extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Replaced as a whole on each successful load and handed to the adapter, so row positions and
	 * list indexes match.
	 */
	List<Order> finalList;			//订单列表
	/**
	 * Stays true until onCreateView has built the list and adapter, so setUserVisibleHint never
	 * calls initData before those views exist.
	 */
	private boolean isFirstIn = true;		
	/**
	 * Read once in onCreateView; while it is null, getDeliveryFee and initData send nothing.
	 */
	private UserBase user;					//用户基础信息
	PullToRefreshListView pullToRefreshListView;
	OrderFragment2Adapter adapter;
	private RefreshDataReceive mRefreshDataReceive;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set only in setUserVisibleHint from the parent fragment; until then the broadcast receiver
	 * and pull-down skip reloading the parent.
	 */
	MainFragment0 mainFragment0;
	private boolean isHasNext = true;
	/**
	 * Reset to 1 on pull-down and raised by one on each pull-up while isHasNext is true.
	 */
	private int pageNo = 1;
	private String pageSize = "10";

	/**
	 * 获取配送费折扣
	 */
	private void getDeliveryFee() {
		// The request needs the user's orgId, so without a user there is nothing to ask for.
		if (user == null) {
			return;
		}
		HttpclientManager manager = HttpclientManager.getInstance();
		JsonParam param = new JsonParam();
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", user.getOrgId() + "");
		param.setParam(map);
		try {
			// The failure callback is empty, so the fee settings saved earlier stay as they were.
			manager.SendPostAsyn("http://api.example/json/mg_getDeliverFeeDiscountByOrgId", param, new HttpclientManager.ResultCallBack() {
				@Override
				public void FaildCallBack(String errMsg) {
				}

				@Override
				public void SccessCallBack(String json) {
					DeliveryFeeBean feeBean = new Gson().fromJson(json,
							DeliveryFeeBean.class);
					// Code "0" means success; any other code shows the server's info text as a
					// toast.
					if (feeBean.code.equals("0")) {
						if (feeBean.object.revenueSharing == null) {// 不展示配送费
							// A missing revenueSharing stores "1"; a present one stores "0" and
							// then the settings for each rider kind.
							SharedDataTool.getInstance().setIsShowDeliveryFee(
									"1");
						} else {
							SharedDataTool.getInstance().setIsShowDeliveryFee("0");
							// Each rider kind's type and discount are saved only when both are
							// present, so a half-filled pair keeps the values saved earlier. The
							// type is unboxed to int and the discount narrowed to float, so 0.85
							// is stored as 0.85f.
							if ((feeBean.object.revenueSharing.fulltimeDeliverFeeType != null)
									&& (feeBean.object.revenueSharing.fulltimeDeliverFeeDiscount != null)){
								int fullTimeDeliverFeeType = (int) feeBean.object.revenueSharing.fulltimeDeliverFeeType;// 全职骑士配送费类型
								double fullTImeDeliverFeeDiscount = (double) feeBean.object.revenueSharing.fulltimeDeliverFeeDiscount;
								SharedDataTool.getInstance()
										.setFullTimeDeliveryFeeType(fullTimeDeliverFeeType);
								SharedDataTool.getInstance()
										.setFullTimeDeliveryFeeDiscount((float) fullTImeDeliverFeeDiscount);
							}
							if ((feeBean.object.revenueSharing.crowdsourcingDeliverFeeType != null)
									&& (feeBean.object.revenueSharing.crowdsourcingDeliverFeeDiscount != null)){
								int crowdFeeType = (int) feeBean.object.revenueSharing.crowdsourcingDeliverFeeType;// 众包骑士配送费类型
								SharedDataTool.getInstance()
										.setCrowdsourcingDeliveryFeeType(crowdFeeType);
								double crowdFeeDiscount = (double) feeBean.object.revenueSharing.crowdsourcingDeliverFeeDiscount;
								SharedDataTool.getInstance()
										.setCrowdsourcingDeliveryFeeDiscount((float) crowdFeeDiscount);
							}
						}
					} else {
						ToastUtil.show(getActivity(), feeBean.info);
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
 * 初始化填充数据
 */
	final void initData() {
		// With no user, only the loading dialog shown by the caller is closed, and the list is
		// left untouched.
		if (user == null) {
			LoadingDialogUtil.hideLoading(getActivity());
		} else {
			// Asks for orders with status "4", identified by the user's account, type, orgId and
			// id; the reply replaces the list instead of adding to it.
			SMRequest.send("mg_getOrdersByStatus", new String[][] { { "orderStatus", "4" } },
					new String[][] { { "account", user.getAccount() },
							{ "type", String.valueOf(user.getType()) },
							{ "orgId", String.valueOf(user.getOrgId()) },
							{ "id", user.getId() } }, new SMCallbackListener() {
						@Override
						public void onSuccess(JSONObject result) {
							// The dialog and refresh header are closed before parsing, so they
							// clear even if reading "domains" throws.
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
							try {
								String json = result.getString("domains");
								// The "domains" array becomes the new finalList. The adapter gets
								// the same list and redraws, and the header label shows the load
								// time, for example "上次更新于:\t14:05".
								finalList = JsonUtil.fromJsonList(json,	Order.class);
								adapter.setOrders(finalList);
								adapter.notifyDataSetChanged();
								pullToRefreshListView
										.getLoadingLayoutProxy(true, false)
										.setLastUpdatedLabel(
												"上次更新于:\t"
														+ DeliveryDateUtil
																.formatDateTime(
																		new Date(),
																		"HH:mm"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int resultCode, String resultInfo) {
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
						}

						@Override
						public void onFailure2(JSONObject result) {
							// Only code -11 gets a message (the account has not joined yet); other
							// codes just close the loading dialog.
							LoadingDialogUtil.hideLoading(getActivity());
							try {
								int code = result.getInt("code");
								if (code == -11) {
									ToastUtil.show(getActivity(), "账号未入职，请联系客服");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, getActivity());
		}
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
		//呈现视图
		final View view = inflater.inflate(R.layout.order_fragment_2, null);
		//初始化pullToRefreshListView 
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListview);
		//设置刷新模式
		pullToRefreshListView.setMode(Mode.BOTH);
		// Shows "刚刚" until the first successful load writes the real time into this header label.
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新于:\t刚刚");
		// The (false, true) proxy changes only the footer's labels, leaving the header's text
		// alone.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.list_footer_release_loading));
		//设置刷新监听器
		pullToRefreshListView.setOnRefreshListener(this);
		adapter = new OrderFragment2Adapter(getActivity());	
		//设置适配器
		pullToRefreshListView.setAdapter(adapter);		
		
		finalList = new  ArrayList<Order>(); 		//订单列表
		// From here on, each time the fragment becomes visible it reloads its data.
		isFirstIn = false;
		user = SharedDataTool.getInstance().getLoginUser();		//用户基础信息
		//设置配送费折扣
		if (user != null) {
			// The fee request and the order request run at the same time and do not depend on each
			// other.
			getDeliveryFee();
		}
		// Closed by each callback of initData, or right away when there is no user.
		LoadingDialogUtil.showLoading(getActivity());
		initData();

		// Created once for each fragment, so a recreated view registers the same receiver object
		// again.
		if (null == mRefreshDataReceive) { 
			mRefreshDataReceive = new RefreshDataReceive(this); 
		}
		//限定广播接收器时的意图
		IntentFilter refreshfilter = new IntentFilter();
		refreshfilter.addAction("com.refresh.orderFragment2");
		// Registered on the activity for as long as the view lives; onDestroyView removes it.
		getActivity().registerReceiver(mRefreshDataReceive, refreshfilter);
		//设置条目点击监听
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						OrderContentActivity.class);
				Bundle bundle = new Bundle();
				// PullToRefreshListView puts its refresh header at row 0, so the first order
				// arrives as position 1 and maps to index 0.
				bundle.putSerializable("order",
						finalList.get(position - 1));
				intent.putExtra("statue", "5");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Holds the fragment itself and reloads the parent and this list on every broadcast. A missing
	 * "flag" extra counts as true, which also moves the hosting MainActivity to page 1; false only
	 * reloads.
	 */
	class RefreshDataReceive extends BroadcastReceiver {
		final OrderFragment2 fragment;
		RefreshDataReceive(OrderFragment2 fragment) {
			super();
			this.fragment = fragment;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if (fragment.mainFragment0 != null) {
				fragment.mainFragment0.initData();
			}
			boolean isRefreshingListView = intent.getBooleanExtra("flag", true);
			if (isRefreshingListView) {
				fragment.initData();
				((MainActivity) fragment.getActivity()).setCurrentPage(1);
			} else {
				fragment.initData();
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (null != mRefreshDataReceive) {
			getActivity().unregisterReceiver(mRefreshDataReceive);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("OrderFragment2");
		super.onPause();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// With no saved login, the login screen opens and the activity is finished; nothing is
		// sent.
		if (!SharedDataTool.getInstance().hasLoginInfo()) {
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
			return;
		}
		// Pull-down starts paging over, and BOTH is set again in case a pull-up with no more pages
		// had turned off the footer pull.
		pageNo = 1;
		getDeliveryFee();
		initData();
		pullToRefreshListView.setMode(Mode.BOTH);
		if (mainFragment0 != null) {
			mainFragment0.initData();
		}
	}
	@SuppressLint("HandlerLeak")
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if (!SharedDataTool.getInstance().hasLoginInfo()) {
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
			return;
		}
		// While more pages exist, pageNo goes up by one and both the fee settings and the list are
		// requested again.
		if (isHasNext) {
			pageNo++;
			getDeliveryFee();
			initData();
		} else {
			// With no more pages, after 200 ms it shows the no-more toast, closes the footer and
			// allows only pull-down, so further pull-ups stop until a pull-down sets BOTH again.
			Handler noMoreHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Toast.makeText(getActivity(),
							getResources().getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
					pullToRefreshListView.onRefreshComplete();
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
			};
			noMoreHandler.sendEmptyMessageDelayed(0, 200);
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("OrderFragment2");
		super.onResume();
	}

	/**
	 * * fragment创建时判断是不是第一次
	 * 
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// 这里可以做一些数据刷新的东西
		if (isVisibleToUser && (!isFirstIn)) {
			LoadingDialogUtil.showLoading(getActivity());
			getDeliveryFee();
			initData();
			mainFragment0 = (MainFragment0) this.getParentFragment();
			mainFragment0.initData();
		}
	}

	public void startProgressDialog() {
		// Built lazily once with an empty message and is not closed by a touch outside it; later
		// calls only show it again.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(this.getActivity());
			progressDialog.setMessage("");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		// Dismissed and dropped, so the next start builds a new dialog; calling stop before start
		// does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
