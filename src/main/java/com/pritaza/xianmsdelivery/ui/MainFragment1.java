/*
 * Shows a list of orders loaded from the server, filtered by creation date and order type, and
 * opens an order's detail screen when its row is tapped. onCreateView checks for a logged-in user,
 * sets up the pull-to-refresh list, and loads today's orders. The time popup, the date picker and
 * the type picker each set the shared fields createDate and orderType, then call initData.
 * initData sends the request and, on success, replaces the adapter's rows. finalList keeps the
 * last loaded orders so that item clicks can find the tapped order.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.MainFragment1Adapter;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.util.DensityUtil;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.pritaza.xianmsdelivery.view.PickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 主页
 */
public class MainFragment1 extends Fragment implements View.OnClickListener,
		OnRefreshListener2<ListView> {

	/**
	 * Header label that shows the chosen time range; it also anchors the time popup.
	 */
	TextView selTime;
	private CustomProgressDialog progressDialog;
	PullToRefreshListView pullToRefreshListView;
	MainFragment1Adapter adapter;
	/**
	 * Last list of orders parsed from the server; item clicks read from it by position.
	 */
	List<Order> finalList;
	/**
	 * Date filter sent to the server: "all", or a single day from DeliveryDateUtil.formatDay, or a
	 * "year-MM-dd" string from the date picker.
	 */
	String createDate;
	/**
	 * Index of the row chosen in the type picker, kept between openings so the picker reopens on
	 * the last choice.
	 */
	int select_item = 0;
	/**
	 * Server order-type code for the picked row; its order differs from the picker order (see
	 * openSelect). It starts at 2 while select_item starts at 0.
	 */
	int selection = 2;
	AlertDialog myDialog;
	private UserBase user;
	private boolean isHasNext = true;
	private int pageNo = 1;
	private String pageSize = "10";
	/**
	 * Empty means no type filter; every time choice resets it to empty.
	 */
	String orderType = "";

	/**
	 * Without a logged-in user this only hides the loading indicator. Otherwise it fetches orders
	 * with a fixed status of 999 plus the current type and date filters, and sends the user's
	 * account, type, orgId and id as a second group of values.
	 */
	final void initData() {
		if (user == null) {
			LoadingDialogUtil.hideLoading(getActivity());
			
		} else {
			SMRequest.send("mg_getOrdersByStatus", new String[][] { { "orderStatus", "999" },
					{ "orderType", orderType }, { "createDate", createDate } },
					new String[][] { { "account", user.getAccount() },
							{ "type", String.valueOf(user.getType()) },
							{ "orgId", String.valueOf(user.getOrgId()) },
							{ "id", user.getId()}  },
					new SMCallbackListener() {
						@Override
						public void onFailure(int errorTag, String errorMsg) {
							// Both failure paths also end the pull-to-refresh animation, so a
							// failed pull does not leave the list stuck in its refreshing state.
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
						}
						
						@Override
						public void onFailure2(JSONObject result) {
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();
							try {
								// Code -11 is the only error code that shows a message; other
								// codes fail silently apart from closing the indicators.
								int code = result.getInt("code");
								if(code == -11){
									ToastUtil.show(getActivity(), "账号未入职，请联系客服");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onSuccess(JSONObject result) {
							LoadingDialogUtil.hideLoading(getActivity());
							pullToRefreshListView.onRefreshComplete();

							try {
								// The "domains" array replaces the whole list rather than being
								// appended, so each successful load shows only the newest
								// response.
								String domains = result.getString("domains");
								finalList = JsonUtil.fromJsonList(domains,
										Order.class);
								adapter.setOrders(finalList);
								adapter.notifyDataSetChanged();
								// Only the pull-down header gets the new timestamp; the pull-up
								// footer keeps its static labels.
								pullToRefreshListView
										.getLoadingLayoutProxy(true, false)
										.setLastUpdatedLabel(
												"上次更新于:\t"
														+ DeliveryDateUtil
																.formatDateTime(new Date(), "HH:mm"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, getActivity());
		}
	}

	private void showSelTime() {
		// 显示时间
		View view = View.inflate(getActivity(), R.layout.popup_showtime, null);
		final PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The popup takes focus and a transparent background, so it can be dismissed by touching
		// outside it.
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setBackgroundDrawable(getActivity().getResources().getDrawable(
				android.R.color.transparent));
		window.setFocusable(true);
		int xoff = DensityUtil.dpToPx(3.0F, getActivity());

		// xoff为相对于该view在x轴方向的偏移量
		window.showAsDropDown(selTime, -xoff, 0);
		view.findViewById(R.id.tv_alltime).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selTime.setText("全部时间");
						// Choosing a time range always clears the type filter, so a type picked
						// earlier is dropped.
						createDate = "all";
						orderType = "";
						LoadingDialogUtil.showLoading(getActivity());
						initData();
						window.dismiss();
					}
				});

		view.findViewById(R.id.tv_today).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selTime.setText("今天");
						orderType = "";
						long today = new Date().getTime();
						createDate = DeliveryDateUtil.formatDay(today);
						LoadingDialogUtil.showLoading(getActivity());
						initData();
						window.dismiss();
					}
				});
		view.findViewById(R.id.tv_yesterday).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selTime.setText("昨天");
						orderType = "";
						// Subtracts exactly 86,400,000 ms, one day, from the current time. The
						// two-day case gives 172,800,000 ms, which still fits in an int.
						long yesterday = new Date().getTime() - 1000 * 60 * 60
								* 24;
						createDate = DeliveryDateUtil.formatDay(yesterday);
						LoadingDialogUtil.showLoading(getActivity());
						initData();
						window.dismiss();
					}
				});
		view.findViewById(R.id.tv_yesterday_1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selTime.setText("前天");
						orderType = "";
						long yesterday = new Date().getTime() - 1000 * 60 * 60
								* 24 * 2;
						createDate = DeliveryDateUtil.formatDay(yesterday);
						LoadingDialogUtil.showLoading(getActivity());
						initData();
						window.dismiss();
					}
				});
		view.findViewById(R.id.tv_pickTime).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						window.dismiss();
						// The popup is dismissed before the date dialog opens, so the two are
						// never shown together.
						showDatePicker();
					}
				});

	}

	/**
	 * Applies the type picker's choice: it resets the date to "all" and reloads. which 0 means no
	 * type filter; any other value sends selection. For a user whose type is 1, selection is
	 * forced to 0 first, so picking "取货订单" sends "0" rather than "1". Nothing happens without a
	 * user.
	 */
	protected void initSelectData(int which) {
		if (user != null) {
			if (user.getType().intValue() == 1) {
				selection = 0;
			}
			selTime.setText("全部时间");
			createDate = "all";
			switch (which) {
			case 0:
				orderType = "";
				break;
			default:
				orderType = String.valueOf(selection);
				break;
			}
			initData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_seltime:
			showSelTime();
			break;
		case R.id.iv_select:
			openSelect();
			break;

		}
	}

	/**
	 * With no saved login this starts the login screen, finishes the activity and returns null.
	 * Fragment then skips onViewCreated, which relies on the list created here.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = null;
		user = SharedDataTool.getInstance().getLoginUser();
		if (user == null) {
			getActivity().startActivity(
					new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
		} else {
			inflate = inflater.inflate(R.layout.main_fragment_1, null);

			inflate.findViewById(R.id.iv_select).setOnClickListener(this);
			selTime = (TextView) inflate.findViewById(R.id.tv_seltime);
			selTime.setOnClickListener(this);

			finalList = new ArrayList<Order>();
			pullToRefreshListView = (PullToRefreshListView) inflate
					.findViewById(R.id.pullToRefreshListview);
			// BOTH lets users pull down to reload and pull up for more; onPullUpToRefresh may
			// narrow this.
			pullToRefreshListView.setMode(Mode.BOTH);
			pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					"上次更新于:\t刚刚");
			pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
					getString(R.string.list_footer_pull_loading));
			pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					getString(R.string.list_footer_loading));
			pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					getString(R.string.list_footer_release_loading));
			pullToRefreshListView.setOnRefreshListener(this);
			// The adapter starts with no orders; initData supplies them once the first response
			// arrives.
			adapter = new MainFragment1Adapter(getActivity(), null);
			pullToRefreshListView.setAdapter(adapter);

			// The first load is limited to today's orders, although the label's text comes from
			// the layout.
			createDate = DeliveryDateUtil.formatDay(new Date().getTime());
			LoadingDialogUtil.showLoading(getActivity());
			initData();
		}
		return inflate;
	}

	@Override
	public void onPause() {
		// The page name must match the one passed to onPageStart in onResume, so the analytics
		// library can pair the two calls.
		MobclickAgent.onPageEnd("MainFragment1");
		super.onPause();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> listview) {
		// Resets paging and restores both pull directions, in case an earlier pull-up had limited
		// the list to pull-from-start.
		pageNo = 1;
		initData();
		pullToRefreshListView.setMode(Mode.BOTH);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> listview) {
		// When more pages are expected, pageNo advances before the reload.
		if (isHasNext) {
			pageNo++;
			initData();
		} else {
			// The end-of-list message is posted 200 ms later on the main thread. It ends the
			// footer's refresh and disables pull-up until the next pull-down.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Toast.makeText(getActivity(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
					pullToRefreshListView.onRefreshComplete();
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
			}.sendEmptyMessageDelayed(0, 200);
		}

	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("MainFragment1");
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity(),
						OrderContentActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("order",
						finalList.get(position - 1));
				// The detail screen gets the fixed status value "6" together with the serialized
				// order.
				i.putExtra("statue", "6");
				i.putExtras(b);
				getActivity().startActivity(i);
			}
		});
	}

	public void openSelect() {
		myDialog = new AlertDialog.Builder(getActivity()).create();
		myDialog.show();
		android.view.Window window = myDialog.getWindow();
		// 得到屏幕的宽度
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// Stretches the dialog to the full screen width; the window must already be shown, so
		// show() comes before these calls.
		params.width = display.getWidth();
		window.setAttributes(params);

		window.setContentView(R.layout.pop_order_select);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.anim.showup_anim);

		PickerView pickerView = (PickerView) window
				.findViewById(R.id.pv_pickerview);
		TextView cancle = (TextView) window.findViewById(R.id.tv_cancel);
		TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
		TextView tv_selall = (TextView) window.findViewById(R.id.tv_selall);

		List<String> data = new ArrayList<String>();
		data.add("全部");
		data.add("送货订单");
		data.add("取货订单");
		data.add("买货订单");

		pickerView.setData(data);
		pickerView.setSelected(select_item);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// select_item follows the picker's row order, while selection maps rows to server
				// codes: 全部 0, 送货订单 2, 取货订单 1, 买货订单 3. Any text not matched earlier falls through
				// to 3.
				select_item = text.equals("全部") ? 0 : text.equals("送货订单") ? 1
						: text.equals("取货订单") ? 2 : 3;
				selection = text.equals("全部") ? 0 : text.equals("送货订单") ? 2
						: text.equals("取货订单") ? 1 : 3;
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the "all" row clears the type filter; every other row sends the mapped code
				// through initSelectData.
				if (select_item == 0) {
					initSelectData(0);
				} else {
					initSelectData(1);
				}
				myDialog.dismiss();
			}
		});
	}

	// 展示选择时间
	protected void showDatePicker() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();
		android.view.Window window = dialog.getWindow();
		// 得到屏幕的宽度
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display.getWidth();
		window.setAttributes(params);
		window.setContentView(R.layout.dialog_datepicker);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.anim.showup_anim);

		final DatePicker picker = (DatePicker) window
				.findViewById(R.id.datePicker);
		Button btn = (Button) window.findViewById(R.id.btn_confirm);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The picker opens on today's date; its change listener does nothing, so only the confirm
		// button reads the value.
		picker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// DatePicker months are zero-based, so index 2 becomes 3. Then 3 and day 5 are
				// padded to "03" and "05" for createDate, while the label shows the unpadded
				// "3月5日".
				int monthInt = picker.getMonth() + 1;
				StringBuilder month = new StringBuilder(monthInt + "");
				if (month.length() < 2) {
					month.insert(0, "0");
				}
				int dayInt = picker.getDayOfMonth();
				StringBuilder day = new StringBuilder(dayInt + "");
				if (day.length() < 2) {
					day.insert(0, "0");
				}
				selTime.setText((picker.getMonth() + 1) + "月"
						+ picker.getDayOfMonth() + "日");
				orderType = "";
				createDate = picker.getYear() + "-" + month + "-" + day;
				LoadingDialogUtil.showLoading(getActivity());
				initData();
				dialog.dismiss();
				
			}
		});
	}

	// ----------------------------------------标准方法-----------------------------------------//
	public void startProgressDialog() {
		// The dialog is built once and reused until it is stopped.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes the next start build a fresh dialog for the current
			// activity.
			progressDialog = null;
		}
	}
}
