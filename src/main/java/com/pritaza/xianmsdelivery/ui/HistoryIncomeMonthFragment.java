/*
 * Shows the logged-in user's income history by month as a paged pull-to-refresh list, fetched from
 * statistical_getHistoryFee with dateType "2". Pulling down, or the tab becoming visible, resets
 * to page 1 and requests again. Pulling up asks for the next page while isHasNext holds; otherwise
 * it shows a "no more" toast and turns pull-up off. requestIncomeList posts asynchronously, and
 * its callbacks append rows to orderList, hand them to the adapter and end the refresh.
 * onViewCreated must run before any request, because it finds the list view and reads the user
 * whose id every request sends.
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

public class HistoryIncomeMonthFragment extends Fragment implements
		OnRefreshListener2<ListView>{
	PullToRefreshListView pullToRefreshListView;
	IncomeHistoryAdapter historyIncomeListAdapter;
	/**
	 * Rows from every loaded page, in arrival order. Item clicks index it with position - 1, and
	 * it is emptied only when a page-1 response succeeds.
	 */
	ArrayList<Revenue> orderList = new ArrayList<HistoryIncomeBean.Revenue>();
	/**
	 * Gates pull-up paging. An empty successful page sets it false, and a pull-down or a
	 * visibility reload sets it true again.
	 */
	boolean isHasNext = true;
	/**
	 * Server pages are 1-based. A pull-up increments this before the request is sent, and a
	 * failed request rolls it back.
	 */
	int pageNo = 1;
	private UserBase user;
	/**
	 * Stays true until onViewCreated has set up the list view, so setUserVisibleHint, which may be
	 * called before the view exists, touches no views and sends no request before then.
	 */
	private boolean isFirstIn = true;
	private CustomProgressDialog progressDialog;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history_income_month,
				null);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("HistoryIncomeMonthFragment");
		super.onPause();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 1 makes the success callback clear orderList before adding rows, so the list is
		// replaced rather than extended.
		pageNo = 1;
		isHasNext = true;
		requestIncomeList();
		// Turns pull-up back on in case the no-more branch limited the list to PULL_FROM_START.
		pullToRefreshListView.setMode(Mode.BOTH);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with pageNo 2 a pull-up sends currentpage "3". Once isHasNext is false, no
		// request is sent at all.
		if (isHasNext) {
			pageNo++;
			requestIncomeList();
		} else {
			// No request here: after a 200 ms delay this handler shows the no-more toast, ends the
			// refresh animation and allows only pull-down, so pull-up stays off until
			// onPullDownToRefresh or setUserVisibleHint restores Mode.BOTH.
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

	
	
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("HistoryIncomeMonthFragment");
		super.onResume();
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListview);
		pullToRefreshListView.setMode(Mode.BOTH);
		// The header label starts with fixed text and is replaced with the HH:mm time of each
		// successful non-empty load. The footer labels come from string resources.
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("上次更新于:\t刚刚");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
    	pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
    	pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		historyIncomeListAdapter = new IncomeHistoryAdapter(this);
		pullToRefreshListView.setAdapter(historyIncomeListAdapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								OrderDetailActivity.class);
						// dateType "2" is the same value this fragment sends to the server, so the
						// detail screen gets the list's period type with the clicked row's
						// createTimeName.
						intent.putExtra("isDayMonthYear", true);
						intent.putExtra("dateType", "2");
						// the list's refresh header takes position 0
						intent.putExtra("createTimeName",
								orderList.get(position - 1).createTimeName);
						startActivity(intent);
					}
				});
		// No request is made here, so the month list first loads when setUserVisibleHint reports
		// the fragment visible after this point.
		isFirstIn = false;
		// Read only here. If no user is logged in, setUserVisibleHint never requests.
		user = SharedDataTool.getInstance().getLoginUser();
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (!isFirstIn && user != null) {
				// A visibility reload starts from page 1 with paging re-enabled. Whichever
				// callback runs hides the loading dialog shown here.
				pageNo = 1;
				isHasNext = true;
				pullToRefreshListView.setMode(Mode.BOTH);				
				LoadingDialogUtil.showLoading(getActivity());
				requestIncomeList();
			}
		}
	}

	/**
	 * Posts the user id, the current pageNo and dateType "2" asynchronously. The callbacks read
	 * pageNo when the response arrives, not the value that was sent.
	 */
	private void requestIncomeList() {
		HttpclientManager httpclientManager = HttpclientManager.getInstance();
		JsonParam params = new JsonParam();
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("id", user.getId());
		Map<String, String> pagerMap = new HashMap<String, String>();
		pagerMap.put("currentpage", pageNo + "");
		params.setUser(userMap);
		params.setPager(pagerMap);
		params.setDateType("2");
		try {
			httpclientManager.SendPostAsyn(
					"http://api.example/json/statistical_getHistoryFee", params,
					new ResultCallBack() {

						@Override
						public void FaildCallBack(String ex) {
							// Both callbacks first end the loading dialog and the refresh
							// indicator, whichever action started the request.
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
							if (pageNo > 1) pageNo--;// 上拉失败，页码退回，下次重新加载该页
						}

						@Override
						public void SccessCallBack(String result) {
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
							HistoryIncomeBean historyIncome = new Gson()
									.fromJson(result, HistoryIncomeBean.class);
							// Code 0 means a page came back. Any other code only shows the
							// server's info text and leaves the list and paging state as they
							// were.
							if (historyIncome.code == 0) {
								if (pageNo == 1) {
									orderList.clear();
									historyIncomeListAdapter.notifyDataSetChanged();
								}
								if (historyIncome.revenueList.size() > 0) {
									orderList.addAll(historyIncome.revenueList);
									// The adapter gets the whole accumulated list, not just the
									// new page, with display type 2.
									historyIncomeListAdapter.setRevenues(
											orderList, 2);
									historyIncomeListAdapter
											.notifyDataSetChanged();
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
											historyIncome.info);
									// An empty page ends paging, and the next pull-up shows the
									// "no more" toast. An empty page 1 leaves the list empty.
									isHasNext = false;
								}
							} else {
								ToastUtil.showToast(getActivity(), historyIncome.info);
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
	 * Builds the dialog once and reuses it until stopProgressDialog. Touching outside does not
	 * cancel it.
	 */
	public void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	/**
	 * Dropping the reference makes the next startProgressDialog build a new dialog.
	 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
