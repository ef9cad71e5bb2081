/*
 * Shows a paged, pull-to-refresh list of the logged-in user's orders with status "13", loaded from
 * one of two statistics endpoints depending on the host activity's filters. When the fragment is
 * visible and its view exists, setUserVisibleHint resets paging and calls requestListOne if
 * createTimeName is empty, otherwise requestListTwo. Both requests fill the shared orderList and
 * set flag, so later pulls repeat the same endpoint. pageNo and isHasNext are shared paging state:
 * pull-down and becoming visible reset them, pull-up advances pageNo, and a failed request steps
 * it back. Tapping a row opens OrderContentActivity with that order.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.IncomeDetailAdapter;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.net.HttpclientManager.ResultCallBack;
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

public class ErrorDetailFragment extends Fragment implements OnClickListener,
		OnRefreshListener2<ListView> {

	IncomeDetailAdapter incomeDetailAdapter;
	/**
	 * Rows from every page loaded so far, in arrival order; emptied only when a page-1 response
	 * succeeds with code 0, so a failed refresh leaves the old rows in place.
	 */
	List<Order> orderList = new ArrayList<Order>();
	PullToRefreshListView pullToRefreshListView;
	/**
	 * Set false by a successful but empty page; pull-down and becoming visible set it back to
	 * true.
	 */
	boolean isHasNext = true;
	int pageNo = 1;//数据分页
	private CustomProgressDialog progressDialog;//加载框
	/**
	 * Stays true until onViewCreated has found the list view; setUserVisibleHint sends no request
	 * while it is true, since pullToRefreshListView would still be null.
	 */
	private boolean isFirstIn = true;//是否进入过fragment
	private UserBase user;
	private String dateType="";
	private String createTimeName="";

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_income_detail, null);
	}

	/**
	 * 访问接口
	 */
	int flag=0;//标识用哪个接口
	/**
	 * Posts the user id, pageNo as the string "currentpage", dateType and status "13" to the
	 * orders-by-date endpoint; the callbacks hide the loading dialog and end the refresh animation
	 * before parsing, so a bad response still leaves the list usable.
	 */
	private void requestListOne() {
		HttpclientManager httpclientManager = HttpclientManager.getInstance();
		JsonParam paramS = new JsonParam();
		Map userMap = new HashMap();
		userMap.put("id", user.getId());
		Map pagerMap = new HashMap();
		pagerMap.put("currentpage", pageNo + "");
		paramS.setUser(userMap);
		paramS.setPager(pagerMap);
		paramS.setDateType(dateType);
		paramS.setOrderStatus("13");
		try {
			String url = "http://delivery.example/json/statistical_getOrdersByDate";
			httpclientManager.SendPostAsyn(url,
					paramS, new ResultCallBack() {

						@Override
						public void SccessCallBack(String callback) {
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
							// Records which endpoint last answered (or failed, see FaildCallBack) so
							// pull-down and pull-up repeat the same request. While flag is 0, no
							// request has been made and both pulls send nothing.
							flag=1;
							try {
								JSONObject jsonObject = new JSONObject(callback);
								String code = jsonObject.getString("code");
								String info = jsonObject.getString("info");
								if (Integer.valueOf(code) == 0) {
									String domain = jsonObject
											.getString("domains");
									// Only page 1 replaces the list; later pages append, e.g. a
									// pageNo of 3 adds its rows after those of pages 1 and 2.
									if(pageNo==1){
										orderList.clear();
										incomeDetailAdapter.notifyDataSetChanged();
									}
									List<Order> orders = JsonUtil
											.fromJsonList(domain,
													Order.class);
									// An empty page ends paging: isHasNext goes false and the
									// server's info text is shown. Later pages keep the earlier
									// rows; an empty page 1 leaves the list empty.
									if(orders.size()>0){
										orderList.addAll(orders);
										incomeDetailAdapter.setOrders(orderList);
										incomeDetailAdapter.notifyDataSetChanged();
										
										// The pull-down header's time label moves forward only
										// when a page actually added rows.
										pullToRefreshListView.getLoadingLayoutProxy(
												true, false).setLastUpdatedLabel(
														"上次更新于:\t"+DeliveryDateUtil.formatDateTime(new Date(), "HH:mm"));
										
									
									}else{
										ToastUtil.showToast(getActivity(), info);
										isHasNext=false;
									}
									
								} else {
									// A non-zero code only shows the server's info text; the list
									// and paging flags stay as they were.
									ToastUtil.showToast(getActivity(), info);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void FaildCallBack(String callback) {
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
							flag=1;
							if (pageNo > 1) pageNo--;// 上拉失败，页码退回，下次重新加载该页
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same request and response handling as requestListOne, but it also sends createTimeName,
	 * posts to the history-fee endpoint and records flag 2.
	 */
	private void requestListTwo() {

		HttpclientManager httpclientManager = HttpclientManager.getInstance();
		JsonParam paramS = new JsonParam();
		Map userMap = new HashMap();
		userMap.put("id", user.getId());
		Map pagerMap = new HashMap();
		pagerMap.put("currentpage", pageNo + "");
		paramS.setUser(userMap);
		paramS.setPager(pagerMap);
		paramS.setDateType(dateType);
		paramS.setCreateTimeName(createTimeName);
		paramS.setOrderStatus("13");
		try {
			String url = "http://delivery.example/json/statistical_getHistoryFeeByDate";
			httpclientManager.SendPostAsyn(url,
					paramS, new ResultCallBack() {

						@Override
						public void SccessCallBack(String callback) {
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
							flag=2;
							try {
								JSONObject jsonObject = new JSONObject(callback);
								String code = jsonObject.getString("code");
								String info = jsonObject.getString("info");
								if (Integer.valueOf(code) == 0) {
									String domain = jsonObject
											.getString("domains");
									if(pageNo==1){
										orderList.clear();
										incomeDetailAdapter.notifyDataSetChanged();
									}
									List<Order> orders = JsonUtil
											.fromJsonList(domain,
													Order.class);
									if(orders.size()>0){
										orderList.addAll(orders);
										incomeDetailAdapter.setOrders(orderList);
										incomeDetailAdapter.notifyDataSetChanged();
										
										pullToRefreshListView.getLoadingLayoutProxy(
												true, false).setLastUpdatedLabel(
														"上次更新于:\t"+DeliveryDateUtil.formatDateTime(new Date(), "HH:mm"));
										
									
									}else{
										ToastUtil.showToast(getActivity(), info);
										isHasNext=false;
									}
									
								} else {
									ToastUtil.showToast(getActivity(), info);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void FaildCallBack(String callback) {
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
							flag=2;
							if (pageNo > 1) pageNo--;// 上拉失败，页码退回，下次重新加载该页
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// 下拉刷新,恢复初始值
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Old rows stay on screen until page 1 arrives and clears them.
		pageNo = 1;
		isHasNext = true;
		if(flag==1){
			requestListOne();
		}else if(flag==2){
			requestListTwo();
		}
		// Puts pull-up back after the no-more-pages branch limited the list to pull-down only.
		pullToRefreshListView.setMode(Mode.BOTH);
	}

	// 上拉加载更多
	@SuppressLint("HandlerLeak")
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isHasNext) {
			// pageNo is raised before the request; a failed request rolls it back, so the next
			// pull-up asks for the same page again.
			pageNo++;
			if(flag==1){
				requestListOne();
			}else if(flag==2){
				requestListTwo();
			}
		} else {
			// With no pages left, the handler runs 200 ms later: it shows the no_more toast, ends
			// the refresh and restricts the list to pull-down, so pull-up is off until a pull-down
			// or becoming visible sets Mode.BOTH again.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ToastUtil.showToast(
							getActivity(),
							getResources().getString(
									R.string.no_more));
					pullToRefreshListView.onRefreshComplete();
					pullToRefreshListView
							.setMode(Mode.PULL_FROM_START);
				}
			}.sendEmptyMessageDelayed(0, 200);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListview);
		pullToRefreshListView.setMode(Mode.BOTH);
		// Header labels (true, false) serve pull-down; footer labels (false, true) serve pull-up
		// loading.
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				"上次更新于:\t刚刚");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		incomeDetailAdapter = new IncomeDetailAdapter(this);
		pullToRefreshListView.setAdapter(incomeDetailAdapter);
		pullToRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent(getActivity(),
								OrderContentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"order",
								orderList.get(position - 1));
						intent.putExtra("statue", "6");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		/** 解除第一次进入的标志 */
		isFirstIn = false;
		user = SharedDataTool.getInstance().getLoginUser();
		// The host must be an OrderDetailActivity; any other host makes these casts throw
		// ClassCastException.
		dateType=((OrderDetailActivity)getActivity()).getDateType();
		createTimeName=((OrderDetailActivity)getActivity()).getCreateTimeName();
		// 作为首个可见页时，可见提示先于视图创建到达，此处补发请求
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		/** 当此页面可见，且视图已创建时，请求接口 */
		if (isVisibleToUser && !isFirstIn && user != null && !TextUtils.isEmpty(dateType)) {
			// Besides visibility, a request needs a logged-in user and a non-empty dateType;
			// without either, nothing loads and no loading dialog appears.
			pageNo = 1;
			isHasNext = true;
			LoadingDialogUtil.showLoading(getActivity());
			pullToRefreshListView.setMode(Mode.BOTH);
			// An empty createTimeName selects the orders-by-date endpoint; any value selects the
			// history-fee endpoint, which also receives it.
			if(TextUtils.isEmpty(createTimeName)){
				requestListOne();
			}else{
				requestListTwo();
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	// 启动进度条
	public void startProgressDialog() {
		// The dialog is built once and reused until stopProgressDialog dismisses it and drops the
		// reference, after which the next start builds a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	// 停止进度条
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		// Reports this page by name to the analytics agent; onPause closes the same page name.
		MobclickAgent.onPageStart("ErrorDetailFragment");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("ErrorDetailFragment");
		super.onPause();
	}

}
