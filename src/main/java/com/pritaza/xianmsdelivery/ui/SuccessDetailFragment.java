/*
 * Shows a paged, pull-to-refresh list of orders with status "6" for the logged-in user. The orders
 * come from one of two endpoints, chosen by whether the host activity supplies a creation-time
 * name. The query values are read from OrderDetailActivity when the view is created. Each
 * successful response replaces the list on page 1 and appends to it on later pages, and the
 * adapter is handed the shared orderList. flag remembers which endpoint last answered so that pull
 * gestures repeat the same query, while pageNo and isHasNext carry paging state between pulls.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.IncomeDetailAdapter;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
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

	public class SuccessDetailFragment extends Fragment implements
			View.OnClickListener, OnRefreshListener2<ListView> {
	
		PullToRefreshListView pullToRefreshListView;
		
		/**
		 * Shared backing list, also handed to the adapter by setOrders, so a row's position
		 * indexes into it. It is cleared only when a page-1 response succeeds and is appended to
		 * on later pages.
		 */
		List<Order> orderList = new ArrayList<Order>();
		
		IncomeDetailAdapter incomeDetailAdapter;
		
		/**
		 * Goes false when a successful response carries an empty page; pull-down and visibility
		 * reloads set it back to true.
		 */
		boolean isHasNext = true;
		/**
		 * 1-based page sent as "currentpage". It is incremented before an up-pull request and
		 * rolled back by the failure callbacks.
		 */
		int pageNo = 1;
		/**
		 * Cleared in onViewCreated, so setUserVisibleHint only reloads once the list view has been
		 * built.
		 */
		private boolean isFirstIn = true;
		
		private UserBase user;
		
		/**
		 * Both are read from the host activity in onViewCreated. An empty dateType means no
		 * request is made at all, and an empty createTimeName selects requestListOne over
		 * requestListTwo.
		 */
		private String dateType = "";
		private String createTimeName = "";
		
		private CustomProgressDialog progressDialog;
		
		// 1: 按日期查询订单, 2: 按历史时间查询; 由最近一次应答或失败的请求决定
		int flag = 0;
	
		@Override
		@SuppressLint("InflateParams")
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflated with a null parent, so the container's layout params are not applied; hence
			// the lint suppression.
			return inflater.inflate(R.layout.fragment_income_detail, null);
		}
	
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			
			pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListview);
			pullToRefreshListView.setMode(Mode.BOTH); // 设置上拉和下拉刷新同时生效
	
			pullToRefreshListView.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel("上次更新于:\t刚刚");// 顶部刷新 设置刷新时间label
	
			pullToRefreshListView
					.getLoadingLayoutProxy(false, true).setPullLabel(
							getString(R.string.list_footer_pull_loading));// 底部刷新 上拉提示label
			pullToRefreshListView.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel(
							getString(R.string.list_footer_loading));// 底部刷新 刷新中提示label
			pullToRefreshListView
					.getLoadingLayoutProxy(false, true).setReleaseLabel(
							getString(R.string.list_footer_release_loading));// 底部刷新 提示可以加载更多时候
	
			pullToRefreshListView.setOnRefreshListener(this);
			
			// The adapter starts without data; orders reach it later through setOrders in the
			// response callbacks.
			incomeDetailAdapter = new IncomeDetailAdapter(this);
			pullToRefreshListView.setAdapter(incomeDetailAdapter);
			
			pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					Intent intent = new Intent(getActivity(),
							OrderContentActivity.class);
					Bundle bundle = new Bundle();
					// 列表带有头部视图, 位置需减一
					bundle.putSerializable("order", orderList.get(position - 1));
					// This extra carries the same status code "6" that both requests send as
					// orderStatus.
					intent.putExtra("statue", "6");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			});
	
			isFirstIn = false;
			
			user = SharedDataTool.getInstance().getLoginUser();
			
			dateType = ((OrderDetailActivity) getActivity()).getDateType();
			createTimeName = ((OrderDetailActivity) getActivity()).getCreateTimeName();
			
			// Without a logged-in user or a date type nothing loads, flag stays 0, and the pull
			// gestures stay inert.
			if (user != null && !TextUtils.isEmpty(dateType)) {
				LoadingDialogUtil.showLoading(getActivity());
				if (TextUtils.isEmpty(createTimeName)) {
					requestListOne();
				} else {
					requestListTwo();
				}
				
			}
		}
		
		/**
		 * Builds the dialog on first use with an empty message, so that outside taps do not cancel
		 * it, then shows it. The same instance is reused until stopProgressDialog drops it.
		 */
		public void startProgressDialog(){
	        if (progressDialog == null){
	       		 progressDialog = CustomProgressDialog.createDialog(getActivity());	         
	            progressDialog.setMessage("");
	            progressDialog.setCanceledOnTouchOutside(false);
	        }
	        progressDialog.show();
	    }
	     
	    /**
	     * Clearing the reference makes the next startProgressDialog build a fresh dialog.
	     */
	    public void stopProgressDialog(){
	        if (progressDialog != null){
	            progressDialog.dismiss();
	            progressDialog=null;
	        }
	    }
		
		
		/**
		 * Posts the user id, current page, dateType and status "6" to the by-date endpoint. Both
		 * callbacks hide the loading dialog, end the refresh animation and set flag to 1, whether
		 * the call succeeds or fails.
		 */
		private void requestListOne() {

			HttpclientManager httpclientManager = HttpclientManager
					.getInstance();

			JsonParam param = new JsonParam();

			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("id", user.getId());

			Map<String, String> pagerMap = new HashMap<String, String>();
			pagerMap.put("currentpage", pageNo + "");

			param.setUser(userMap);
			param.setPager(pagerMap);
			
			param.setDateType(dateType);
			param.setOrderStatus("6");
			try {
				httpclientManager
						.SendPostAsyn(
								"http://delivery-api.example/json/statistical_getOrdersByDate", param,
								new HttpclientManager.ResultCallBack() {
	
									@Override
									public void SccessCallBack(String data) {
										
										LoadingDialogUtil.hideLoading(getActivity());
										pullToRefreshListView.onRefreshComplete();
										flag = 1;
										try {
											
											// The response must have code, info and domains. A
											// missing key throws JSONException, which is only
											// printed, and the list is left as it was.
											JSONObject jsonObject = new JSONObject(data);
											String code = jsonObject.getString("code");
		
											String info = jsonObject.getString("info");
		
											if (Integer.valueOf(code) == 0) {
		
												String domains = jsonObject
														.getString("domains");
		
												// Page 1 clears old rows before the new page is
												// parsed, so a pull-down replaces the list instead
												// of appending to it. The clear happens even if that
												// page is empty: a refresh returning no orders
												// leaves an empty list and shows the server's info
												// as a toast.
												if (pageNo == 1) {
													orderList.clear();
													incomeDetailAdapter.notifyDataSetChanged();
												}
		
												List<Order> olist = JsonUtil
														.fromJsonList(domains,
																Order.class);
		
												// An empty page ends paging. pageNo stays at that
												// empty page: if pages 1 and 2 had data and page 3
												// is empty, pageNo is 3 and isHasNext is false.
												if (olist.size() > 0) {
													orderList.addAll(olist);
													
													incomeDetailAdapter.setOrders(orderList);
													incomeDetailAdapter.notifyDataSetChanged();
		
													// The header's "last updated" label is refreshed
													// only when rows were added, formatted as hours and
													// minutes.
													pullToRefreshListView.getLoadingLayoutProxy(true, false)
															.setLastUpdatedLabel(
																	"上次更新于:\t"
																			+ DeliveryDateUtil
																					.formatDateTime(
																							new Date(),
																							"HH:mm"));
												} else {
													ToastUtil.showToast(getActivity(), info);
													
													isHasNext = false;
												}

											} else {
												ToastUtil.showToast(getActivity(), info);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									}
	
									@Override
									public void FaildCallBack(String error) {
										LoadingDialogUtil.hideLoading(getActivity());
										pullToRefreshListView.onRefreshComplete();
										flag = 1;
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
		 * Same flow as requestListOne, but it also sends createTimeName, posts to the history
		 * endpoint and sets flag to 2. Parsing and paging follow the same rules.
		 */
		private void requestListTwo() {

			HttpclientManager httpclientManager = HttpclientManager
					.getInstance();

			JsonParam param = new JsonParam();

			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("id", user.getId());

			Map<String, String> pagerMap = new HashMap<String, String>();
			pagerMap.put("currentpage", pageNo + "");

			param.setUser(userMap);
			param.setPager(pagerMap);
			
			param.setDateType(dateType);
			param.setCreateTimeName(createTimeName);
			param.setOrderStatus("6");
			try {
				httpclientManager
						.SendPostAsyn(
								"http://delivery-api.example/json/statistical_getHistoryFeeByDate", param,
								new HttpclientManager.ResultCallBack() {
	
									@Override
									public void SccessCallBack(String data) {
										
										LoadingDialogUtil.hideLoading(getActivity());
										pullToRefreshListView.onRefreshComplete();
										flag = 2;
										try {
											
											JSONObject jsonObject = new JSONObject(data);
											String code = jsonObject.getString("code");
		
											String info = jsonObject.getString("info");
		
											if (Integer.valueOf(code) == 0) {
		
												String domains = jsonObject
														.getString("domains");
		
												if (pageNo == 1) {
													orderList.clear();
													incomeDetailAdapter.notifyDataSetChanged();
												}
		
												List<Order> olist = JsonUtil
														.fromJsonList(domains,
																Order.class);
		
												if (olist.size() > 0) {
													orderList.addAll(olist);
													
													incomeDetailAdapter.setOrders(orderList);
													incomeDetailAdapter.notifyDataSetChanged();
		
													pullToRefreshListView.getLoadingLayoutProxy(true, false)
															.setLastUpdatedLabel(
																	"上次更新于:\t"
																			+ DeliveryDateUtil
																					.formatDateTime(
																							new Date(),
																							"HH:mm"));
												} else {
													ToastUtil.showToast(getActivity(), info);
													
													isHasNext = false;
												}

											} else {
												ToastUtil.showToast(getActivity(), info);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									}
	
									@Override
									public void FaildCallBack(String error) {
										LoadingDialogUtil.hideLoading(getActivity());
										pullToRefreshListView.onRefreshComplete();
										flag = 2;
										if (pageNo > 1) pageNo--;// 上拉失败，页码退回，下次重新加载该页
									}
						});
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void onPause() {
			// The page end is recorded before super.onPause, paired with the onPageStart in
			// onResume under the same page name.
			MobclickAgent.onPageEnd("SuccessDetailFragment");
			super.onPause();
		}
	
		@Override
		public void onResume() {
			MobclickAgent.onPageStart("SuccessDetailFragment");
			super.onResume();
		}
	
		@SuppressLint("HandlerLeak")
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// For example, after page 1 has loaded, an up-pull makes pageNo 2 and repeats
			// whichever query flag names. If that call fails, FaildCallBack restores pageNo to 1.
			if (isHasNext) {
				pageNo++;
				
				if (flag == 1) {
					requestListOne();
				} else if (flag == 2) {
					requestListTwo();
				}
				
			} else {
				// When there are no more pages, completion is posted 200 ms later through a
				// Handler instead of running at once. The list then switches to pull-down only, so
				// up-pulls stay disabled until a pull-down or a visibility reload restores BOTH.
				new android.os.Handler() {
	
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						ToastUtil.showToast(getActivity(), getResources()
								.getString(R.string.no_more));
						pullToRefreshListView.onRefreshComplete();
						pullToRefreshListView.setMode(Mode.PULL_FROM_START);
					}
	
				}.sendEmptyMessageDelayed(0, 200);
			}
		}
	
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts from page 1 and clears the end-of-data state before repeating the
			// last query.
			pageNo = 1;
			isHasNext = true;
			
			if (flag == 1) {
				requestListOne();
			} else if (flag == 2) {
				requestListTwo();
			}
			
			// Re-enables up-pull in case an earlier end of data limited the list to pull-down
			// only.
			pullToRefreshListView.setMode(Mode.BOTH);
		}

		@Override
		public void onClick(View arg0) {
		}
		
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			if(isVisibleToUser && !isFirstIn && user != null && !TextUtils.isEmpty(dateType)){
				pageNo = 1;
				isHasNext = true;
				LoadingDialogUtil.showLoading(getActivity());

				pullToRefreshListView.setMode(Mode.BOTH);
				if (TextUtils.isEmpty(createTimeName)) {
					requestListOne();
				} else {
					requestListTwo();
				}
				
			}
		}
	
	}
