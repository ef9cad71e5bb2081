/*
 * Shows the logged-in user's income history as a paged list with pull-to-refresh, and opens a
 * detail screen for a tapped record. onViewCreated wires up the list, adapter and click handler
 * and reads the user. requestIncomeList posts the user id and current page. Its callback replaces
 * orderList on page 1, appends to it otherwise, and hands the list to the adapter. pageNo and
 * isHasNext hold the paging state: pull-down and becoming visible reset them, pull-up advances
 * pageNo only while isHasNext holds, an empty page clears isHasNext, and a failed pull-up steps
 * pageNo back.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.IncomeHistoryAdapter;
import com.pritaza.xianmsdelivery.entity.HistoryIncomeBean;
import com.pritaza.xianmsdelivery.entity.HistoryIncomeBean.Revenue;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.net.HttpclientManager.ResultCallBack;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class HistoryIncomeYearFragment extends Fragment implements
		OnRefreshListener2<ListView> {
	PullToRefreshListView pullToRefreshListView;
	private UserBase user;
	IncomeHistoryAdapter historyIncomeListAdapter;
	/**
	 * Rows shown in the list, gathered across pages. The adapter gets this same list, and item
	 * clicks index into it.
	 */
	ArrayList<Revenue> orderList = new ArrayList<Revenue>();
	/**
	 * Cleared when a successful response carries an empty page. While false, pull-up sends no
	 * request and shows the no-more message instead.
	 */
	boolean isHasNext = true;
	/**
	 * One-based page number sent as currentpage. It goes back to 1 on pull-down or when the
	 * fragment becomes visible again.
	 */
	int pageNo = 1;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, so layout params from container are not applied
		// to its root.
		return inflater.inflate(R.layout.fragment_history_income_year, null);
	}

	@Override
	public void onResume() {
		// Starts analytics page timing under a fixed name, matched by onPageEnd with the same name
		// in onPause.
		MobclickAgent.onPageStart("HistoryIncomeYearFragment");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("HistoryIncomeYearFragment");
		super.onPause();
	}

	/**
	 * Stays true until onViewCreated runs, so setUserVisibleHint leaves the list and user alone
	 * before they are set up.
	 */
	private boolean isFirstIn = true;

	// 页面可见时重新加载第一页
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility hints can arrive before the view exists. The isFirstIn check skips the reload
		// then, and the null check keeps requestIncomeList from reading a missing user.
		if (isVisibleToUser && !isFirstIn) {
			if (null != user) {
				pageNo = 1;
				isHasNext = true;
				pullToRefreshListView.setMode(Mode.BOTH);
				LoadingDialogUtil.showLoading(getActivity());
				requestIncomeList();
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListview);
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("上次更新于:\t刚刚");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		historyIncomeListAdapter = new IncomeHistoryAdapter(this);
		pullToRefreshListView.setAdapter(historyIncomeListAdapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						OrderDetailActivity.class);
				intent.putExtra("isDayMonthYear", true);
				intent.putExtra("dateType", "3");
				// position counts the list's refresh header row, so the first data row arrives as
				// 1 and maps to orderList index 0.
				intent.putExtra("createTimeName",
						orderList.get(position - 1).createTimeName);
				startActivity(intent);
			}
		});
		isFirstIn = false;
		// No request is made here. The first load comes from a later visibility change or a pull
		// gesture.
		user = SharedDataTool.getInstance().getLoginUser();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		isHasNext = true;
		requestIncomeList();
		// Restores pull-up loading, which the no-more branch of onPullUpToRefresh turns off.
		pullToRefreshListView.setMode(Mode.BOTH);
	}

	private CustomProgressDialog progressDialog = null;

	// 请求历史收入列表
	private void requestIncomeList() {
		HttpclientManager instance = HttpclientManager.getInstance();
		JsonParam param = new JsonParam();
		Map<String, String> user_map = new HashMap<String, String>();
		user_map.put("id", user.getId());
		Map<String, String> pager_map = new HashMap<String, String>();
		pager_map.put("currentpage", pageNo + "");
		param.setUser(user_map);
		param.setPager(pager_map);
		// The same value, 3, is passed to the adapter in setRevenues when rows arrive.
		param.setDateType("3");
		try {
			instance.SendPostAsyn("http://delivery-api.example/json/statistical_getHistoryFee",
					param, new ResultCallBack() {
				@Override
				public void SccessCallBack(String response) {
					// The loading dialog and refresh animation end before parsing, so they stop
					// whatever the response holds.
					LoadingDialogUtil.hideLoading(getActivity());
					pullToRefreshListView.onRefreshComplete();
					HistoryIncomeBean earningBean = new Gson().fromJson(
							response, HistoryIncomeBean.class);
					if (earningBean.code == 0) {
						// Page 1 replaces the list. For example, with pages 1 and 2 shown, a
						// pull-down clears both rows sets before adding the new first page.
						if (pageNo == 1) {
							orderList.clear();
							historyIncomeListAdapter.notifyDataSetChanged();
						}
						// An empty page means there is no further data. The server's info text is
						// shown and pull-up stops requesting.
						if (earningBean.revenueList.size() > 0) {
							orderList.addAll(earningBean.revenueList);
							historyIncomeListAdapter.setRevenues(orderList, 3);
							historyIncomeListAdapter.notifyDataSetChanged();
							pullToRefreshListView
									.getLoadingLayoutProxy(true, false)
									.setLastUpdatedLabel(
											"上次更新于:\t"
													+ DeliveryDateUtil
															.formatDateTime(
																	new Date(),
																	"HH:mm"));
						} else {
							ToastUtil.showToast(getActivity(),
									earningBean.info);
							isHasNext = false;
						}
					} else {
						// A non-zero code shows the server message and leaves the list and pageNo
						// as they were.
						ToastUtil.showToast(getActivity(), earningBean.info);
					}
				}

				@Override
				public void FaildCallBack(String response) {
					LoadingDialogUtil.hideLoading(getActivity());
					pullToRefreshListView.onRefreshComplete();
					// Example: with pages 1 and 2 loaded, pull-up sets pageNo to 3. If that fails
					// it returns to 2, and the next pull-up asks for 3 again.
					if (pageNo > 1) pageNo--;// 上拉失败，页码退回，下次重新加载该页
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isHasNext) {// 判断是否有下一页，有就加载，没有则不加载并提示.
			pageNo++;
			requestIncomeList();
		} else {
			// The no-more message and the end of the refresh run from a handler 200 ms later.
			// Switching to PULL_FROM_START then disables pull-up until a pull-down or becoming
			// visible sets BOTH again.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ToastUtil.showToast(getActivity(),
							getResources().getString(R.string.no_more));
					pullToRefreshListView.onRefreshComplete();
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
			};
			handler.sendEmptyMessageDelayed(0, 200);
		}
	}
	
	public void startProgressDialog(){
	      // The dialog is created once and reused across calls. stopProgressDialog nulls it, so
	      // the next start builds a new one.
	      if(progressDialog == null){
	           progressDialog = CustomProgressDialog.createDialog(getActivity());
	           progressDialog.setMessage("");
	           progressDialog.setCanceledOnTouchOutside(false);
	      }
	      progressDialog.show();
	 }
	 
	 public void stopProgressDialog(){
	      if(progressDialog != null){
	           progressDialog.dismiss();
	           progressDialog = null;
	      }
	 }
}
