/*
 * Home screen for delivery orders: three tabs in a ViewPager show order counts fetched from the
 * server, a cursor view slides under the tabs while paging, and a status label switches between
 * work, busy and off-duty. onCreateView binds the views, loads the stored login user and registers
 * a refresh receiver. onViewCreated then wires the pager, decides which status to display, shows
 * the loading dialog and calls initData. initData sends three count requests whose callbacks write
 * styled counts into the tab buttons. The static MyApplication.work_status and currIndex are the
 * state shared across these steps.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.jpush.android.api.JPushInterface;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.ViewPagerAdapter;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.DensityUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.Md5Util;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 主页
 */
public class MainFragment0 extends Fragment implements OnClickListener {
	private ViewPager mViewPager;
	TextView cursor;
	/**
	 * Starts at 0 and is updated only in onPageSelected; the cursor math and the tab span styles
	 * in initData both read it.
	 */
	int currIndex; //当前页卡编号
	
	RadioButton rbt0, rbt1, rbt2;
	
	private CustomProgressDialog progressDialog;

	/**
	 * Read once in onCreateView; null means no logged-in user, which disables the count requests
	 * and sends the status label to the login screen.
	 */
	UserBase userbase;
	TextView workStatus;
	private RefreshReceiver2 receiver;

	/**
	 * Called from onCreateView and balanced by the unregister in onDestroyView, so each created
	 * view owns exactly one registration.
	 */
	private void initReceiver() {
		receiver = new RefreshReceiver2(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pritaza.xianmsdelivery.REFRSH");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Static nested class holding an explicit fragment reference; on the refresh action it re-runs
	 * initData to reload all three counts, without showing the loading dialog first.
	 */
	public static class RefreshReceiver2 extends BroadcastReceiver {
		private final MainFragment0 fragment;

		public RefreshReceiver2(MainFragment0 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			fragment.initData();
			System.out.println("mainfragment0接收到广播");
		}

	}

	/**
	 * Drops a status menu under the status label; each of its three options writes 0, 1 or 2 into
	 * MyApplication.work_status before changeStatus reads that value for the request.
	 */
	private void showStatusPopu() {
		View popuView = View.inflate(getActivity(), R.layout.popup_workstatus, null);
		final PopupWindow popupWindow = new PopupWindow(popuView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A non-null background together with setFocusable(true) lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(android.R.color.transparent));
		popupWindow.setFocusable(true);

		// Shifted 3dp to the left of the label; DensityUtil converts the dip value to pixels for
		// the current screen.
		popupWindow.showAsDropDown(workStatus,
				-DensityUtil.dip2px(3f, getActivity()), 0);

		popuView.findViewById(R.id.tv_work).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplication.work_status = 0;
						changeStatus();
						popupWindow.dismiss();
					}
				});
		popuView.findViewById(R.id.tv_busy).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplication.work_status = 1;
						changeStatus();
						popupWindow.dismiss();
					}
				});
		popuView.findViewById(R.id.tv_knockoff).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplication.work_status = 2;
						changeStatus();
						popupWindow.dismiss();
					}
				});
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_0, null);
		// Must be loaded before onViewCreated and initData run, because both branch on whether it
		// is null.
		userbase = SharedDataTool.getInstance().getLoginUser();
		workStatus = (TextView) view.findViewById(R.id.tv_workstatus);
		cursor = (TextView)view.findViewById(R.id.cursor);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		rbt0 = (RadioButton)view.findViewById(R.id.rbtn_0);
		rbt1 = (RadioButton)view.findViewById(R.id.rbtn_1);
		rbt2 = (RadioButton)view.findViewById(R.id.rbtn_2);
		workStatus.setOnClickListener(this);
		 rbt0.setOnClickListener(this);rbt1.setOnClickListener(this);
		rbt2.setOnClickListener(this);
		
		initReceiver();
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onPause() {
		// The Umeng page-end call pairs with onPageStart in onResume, so the analytics time spans
		// the visible period.
		MobclickAgent.onPageEnd("MainFragment0");
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("MainFragment0");
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			// position is the page at the left edge of the scroll and positionOffset runs from 0
			// to 1. When currIndex == position the user is dragging toward the next page; when
			// currIndex > position, toward the previous one. In any other case the margin is left
			// unchanged.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();

				if (currIndex == position){
					// With width w = 90, currIndex = 1 and offset 0.5: 90 + 45 + 90/3 = 165, plus
					// 90/6 = 15, gives leftMargin 180. Both thirds and sixths use integer division
					// before being added.
					layoutParams.leftMargin = (int) (currIndex * cursor.getWidth() + positionOffset * cursor.getWidth()
							//加上前面空格和居中的距离，已知控件实际宽度为自己设定宽度的1/3
							+ (currIndex * cursor.getWidth()) / 3)
							+ ( cursor.getWidth() / 6);
				}
				else if (currIndex > position){
					// Same formula measured back from the current page. With w = 90, currIndex = 1
					// and offset 0.25: 90 − 67.5 + 30 = 52.5, cast to 52, plus 15 gives 67.
					layoutParams.leftMargin = (int) (currIndex * cursor.getWidth() - (1 - positionOffset) * cursor.getWidth()
							+ (currIndex * cursor.getWidth()) / 3)
							+ (cursor.getWidth() / 6);
				}
				cursor.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageSelected(int position) {
			
				currIndex = position;
				int i = currIndex + 1;
				
				// size1 is the larger size for the selected tab and size2 for the others; both are
				// in pixels, hence COMPLEX_UNIT_PX.
				float size1 = getActivity().getResources().getDimension(R.dimen.x34);
				float size2 = getActivity().getResources().getDimension(R.dimen.x32);
				// Sizes are only set here when no user is logged in. With a user, the selected tab
				// is instead styled by the spans that initData applies according to currIndex.
				if (userbase == null){
					switch (position) {
					case 0:
						rbt0.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1);
						rbt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
						rbt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
						break;
					case 1:
						rbt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1);
						rbt0.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
						rbt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
						break;
					case 2:
						rbt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1);
						rbt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
						rbt0.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
						break;
					}
				}
				
			}
		});
		// The exit flag marks a return after leaving; with a user present it forces the status
		// back to working (0) and reports that to the server through changeStatus.
		boolean isExit = SharedDataTool.getInstance().isExit();
		// A non-negative work_status means this process already has a status, so it wins over the
		// one saved with the user; otherwise the stored user value is used, and with neither the
		// screen shows off-duty and stops push.
		if (MyApplication.work_status >=0 ) {
			if(isExit && userbase != null){
				SharedDataTool.getInstance().setExit(false);
				MyApplication.work_status = 0;
				changeStatus();
			}
			else{
				switch (MyApplication.work_status) {
				// default covers 0 and every value other than 1 and 2, so any unknown status
				// displays as working and resumes push.
				default:
					workStatus.setText("开工");
					if(JPushInterface.isPushStopped(this.getActivity())){
						JPushInterface.resumePush(getActivity());
					}
					break;
				case 1:
					workStatus.setText("忙碌");
					if(JPushInterface.isPushStopped(this.getActivity())){
						JPushInterface.resumePush(getActivity());
					}
					break;
				case 2:
					workStatus.setText("收工");
					JPushInterface.stopPush(getActivity());
					break;
				}
			}
		}
		else if(userbase != null && userbase.getWork_status() != null ){
			if(isExit){
				SharedDataTool.getInstance().setExit(false);
				MyApplication.work_status = 0;
				changeStatus();
			}
			else{
				switch (userbase.getWork_status()) {
				default:
					workStatus.setText("开工");
					if(JPushInterface.isPushStopped(this.getActivity())){
						JPushInterface.resumePush(getActivity());
					}
					break;
				case 1:
					workStatus.setText("忙碌");
					if(JPushInterface.isPushStopped(this.getActivity())){
						JPushInterface.resumePush(getActivity());
					}
					break;
				case 2:
					workStatus.setText("收工");
					JPushInterface.stopPush(getActivity());
					break;
				}
			}

		} else {
			workStatus.setText("收工");
			JPushInterface.stopPush(getActivity());
		}
		// Shown once here; only the first request in initData hides it, on success and on both
		// failure paths.
		LoadingDialogUtil.showLoading(getActivity());
		initData();
	}

	/**
	 * Requires a non-null userbase, since it calls getId. Both callers make sure of this: the
	 * popup opens only when a user exists, and onViewCreated checks before calling. The request
	 * sends the current location, the new status and a fixed searchDis of 3.
	 */
	protected void changeStatus() {
		SMRequest.send(
				"android_editUserProp",
				new String[][] { { "id", userbase.getId() },
						{ "lat", String.valueOf(MyApplication.lat) },
						{ "lng", String.valueOf(MyApplication.lng) },
						{ "work_status",
								String.valueOf(MyApplication.work_status) },
						{ "searchDis", "3" } },
				null, new SMCallbackListener() {

					@Override
					public void onSuccess(JSONObject obj) {
						// Reads work_status again when the reply arrives, so the label reflects
						// the value set before the request. Only the working case broadcasts the
						// refresh.work action to other listeners, and only off-duty sets the
						// knock-off flag true.
						switch (MyApplication.work_status) {
						default:
							workStatus.setText("开工");
							if(JPushInterface.isPushStopped(MainFragment0.this.getActivity())){
								JPushInterface.resumePush(getActivity());
							}
							SharedDataTool.getInstance().setKnockOff(false);
							Intent intent = new Intent();
							intent.setAction("com.refresh.work");
							getActivity().sendBroadcast(intent);
							break;
						case 1:
							workStatus.setText("忙碌");
							if(JPushInterface.isPushStopped(MainFragment0.this.getActivity())){
								JPushInterface.resumePush(getActivity());
							}
							SharedDataTool.getInstance().setKnockOff(false);
							break;
						case 2:
							workStatus.setText("收工");
							JPushInterface.stopPush(getActivity());
							SharedDataTool.getInstance().setKnockOff(true);
							break;
						}
						try {
							ToastUtil.showToast(getActivity(),
									obj.getString("info"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, getActivity());
	}
	
	public void initData(){
		// Without a user no request is sent, but the loading dialog shown by onViewCreated still
		// has to be hidden here.
		if(userbase == null){
			LoadingDialogUtil.hideLoading(getActivity());
			return;
		}
		SMRequest.send(
				"mg_getOrdersNumByType",
				null,
				new String[][] {
						{ "account", userbase.getAccount() },
						{ "password", Md5Util.md5Hex(userbase.getPassword()) },
						{ "type", String.valueOf(userbase.getType()) },  
						{ "id", userbase.getId() },
						{ "lat", String.valueOf(MyApplication.lat) },
						{ "lng", String.valueOf(MyApplication.lng) },
						{ "orgId", String.valueOf(userbase.getOrgId()) },
						{"branch_id",userbase.getBranch_id()}}, new SMCallbackListener() {

					@Override
					public void onFailure(int code, String msg) {
						LoadingDialogUtil.hideLoading(getActivity());
					}

					@Override
					public void onFailure2(JSONObject obj) {
						LoadingDialogUtil.hideLoading(getActivity());
						try {
							// -11: 账号未入职
							if (obj.getInt("code") == -11) {
								ToastUtil.showToast(getActivity(), "账号未入职，请联系客服");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(JSONObject obj) {
						LoadingDialogUtil.hideLoading(getActivity());
						try {
							final int num = obj.getInt("ordersNum");
							
							// The label is 3 characters, " (" adds 2, then the digits, then ")"
							// adds 1, so the text length is 6 + digit count. For num = 12, "待抢单
							// (12)" has length 8, the first span covers 0–3 and the second covers
							// 3–8.
							SpannableString text = new SpannableString("待抢单" + " (" + String.valueOf(num) + ")"); 
							// The underscore styles mark the tab that is currently selected; the
							// refresh does not re-style when the page changes later.
							if(currIndex == 0){
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text0_),0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text1_), 3, 6+String.valueOf(num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
							}
							else{
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text0),0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text1), 3,6+String.valueOf(num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
							}
							// The null check guards the callback arriving when the button fields
							// were never bound.
							if(rbt0 != null){
								rbt0.setText(text, BufferType.SPANNABLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, getActivity());
		
		// The same count endpoint is called twice with different orderStatus values: 3 fills the
		// second tab and 4 fills the third. These two requests do not touch the loading dialog.
		SMRequest.send(
				"mg_getOrdersNumByStatus",
				new String[][] { { "orderStatus", "3" } },
				new String[][] { { "account", userbase.getAccount() },
						{ "id", userbase.getId() },
						{ "type", String.valueOf(userbase.getType()) },
						{ "orgId", String.valueOf(userbase.getOrgId()) } },
				new SMCallbackListener() {
					
					@Override
					public void onSuccess(JSONObject obj) {
						try {
							int num = obj.getInt("ordersNum");
							SpannableString text = new SpannableString("待取货" + " (" + String.valueOf(num) + ")"); 
							if(currIndex == 1){
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text0_),0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text1_), 3, 6+String.valueOf(num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
							}
							else{
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text0),0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text1), 3,6+String.valueOf(num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
							}
							if(rbt1 != null){
								rbt1.setText(text, BufferType.SPANNABLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure2(JSONObject obj) {
						try {
							if (obj.getInt("code") == -11) {
								ToastUtil.showToast(getActivity(), "账号未入职，请联系客服");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
				
					public void onFailure(int code, String msg) {
					}
				}, getActivity());
		
		SMRequest.send(
				"mg_getOrdersNumByStatus",
				new String[][] { { "orderStatus", "4" } },
				new String[][] { { "account", userbase.getAccount() },
						{ "id", userbase.getId() },
						{ "type", String.valueOf(userbase.getType()) },
						{ "orgId", String.valueOf(userbase.getOrgId()) } },
				new SMCallbackListener() {
					
					@Override
					public void onSuccess(JSONObject obj) {
						try {
							int num = obj.getInt("ordersNum");
							SpannableString text = new SpannableString("待送达" + " (" + String.valueOf(num) + ")"); 
							if(currIndex == 2){
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text0_),0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text1_), 3, 6+String.valueOf(num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
							}
							else{
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text0),0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text1), 3,6+String.valueOf(num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
							}
							if(rbt2 != null){
								rbt2.setText(text, BufferType.SPANNABLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure2(JSONObject obj) {
						try {
							if (obj.getInt("code") == -11) {
								ToastUtil.showToast(getActivity(), "账号未入职，请联系客服");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
				
					public void onFailure(int code, String msg) {
						
					}
				}, getActivity());
	}


	/**
	 * Makes the cursor one third of the screen width, one slot per tab; a 1080px-wide screen gives
	 * a 360px cursor.
	 */
	public void InitTextBar() {
		Display currDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		int screenW = dm.widthPixels / 3;

		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		lp.width = screenW;
		cursor.setLayoutParams(lp);
	}

	/**
	 * mViewPager is assigned only in onCreateView, so calls made before the view exists are
	 * ignored.
	 */
	public void setCurrentPage(int page) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(page);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_workstatus:
			// Without a login the status label opens LoginActivity and finishes the host activity
			// instead of opening the status menu.
			if (userbase == null) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
			} else {
				showStatusPopu();
			}			
			break;		
		case R.id.rbtn_0:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rbtn_1:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.rbtn_2:
			mViewPager.setCurrentItem(2);
			break;
		}
	}
	
	// 自设定的进度条
	public void startProgressDialog() {
		// Created lazily and reused while it is non-null; stopProgressDialog nulls the field, so
		// the next start builds a fresh dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	// 自设定的进度条
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
