/*
 * Shows the logged-in user's delivery figures for four periods: today, this week, this month and
 * last month. onViewCreated binds the views, styles the four bars and wires the click targets. If
 * a login user is stored, it then shows a loading indicator and calls requestIncomeOverView. That
 * call's callback parses the reply into an OrderIncomeBean and fills each period row with either
 * fee amounts or order counts, depending on the user type and the full-time flag. Row taps open
 * OrderDetailActivity with a period code, and the history entry opens HistoryIncomeActivity.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.OrderIncomeBean;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.LayoutWidthUtils;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.WeightUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.pritaza.xianmsdelivery.view.HorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 综合数据查询
 * 
 */
public class IncomeOverviewFragment extends Fragment implements View.OnClickListener {

	/**
	 * One bar view per period. Each is configured identically in onViewCreated: progress 1.0,
	 * WeightUtil layout params, the same colour and horizontal orientation.
	 */
	private HorizontalScrollView todayIncomeHSV;
	private HorizontalScrollView weekIncomeHSV;
	private HorizontalScrollView monthIncomeHSV;
	private HorizontalScrollView beforeMonthIncomeHSV;

	/**
	 * Tap targets for the four period rows; onClick maps llOne to llFour onto dateType "1" to "4".
	 */
	private LinearLayout llOne;
	private LinearLayout llTwo;
	private LinearLayout llThree;
	private LinearLayout llFour;
	private LinearLayout llCheckHistoryIncome;// 查看历史收入
	/**
	 * Created lazily by startProgressDialog and reset to null by stopProgressDialog, so a later
	 * start builds a new dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root's layout params are not resolved
		// against the container; the SuppressLint annotation silences the lint warning about this.
		return inflater.inflate(
				R.layout.fragment_income_overview, null);
	}

	@Override
	public void onPause() {
		// Umeng page tracking: onPageEnd pairs with onPageStart in onResume, and both must use the
		// same page name for the page time to be matched.
		MobclickAgent.onPageEnd("IncomeOverviewFragment");
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("IncomeOverviewFragment");
		super.onResume();
	}
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		// Every field the reply callback writes to is bound here, before requestIncomeOverView is
		// called further down, so the callback never sees an unbound view.
		super.onViewCreated(v, savedInstanceState);
		tvTodayIncomeMoney = (TextView) v.findViewById(R.id.tvTodayIncomeMoney);// 今日收入
		tvWeekIncomeMoney = (TextView) v.findViewById(R.id.tvWeekIncomeMoney);// 本周收入
		tvMonthIncomeMoney = (TextView) v.findViewById(R.id.tvMonthIncomeMoney);// 本月收入
		tvBeforeMonthIncomeMoney = (TextView) v
				.findViewById(R.id.tvBeforeMonthIncomeMoney);// 上月收入
		tvTodayIncomeNumber = (TextView) v
				.findViewById(R.id.tvTodayIncomeNumber);//  今日订单
		tvWeekIncomeNumber = (TextView) v.findViewById(R.id.tvWeekIncomeNumber);// 本周订单
		tvMonthIncomeNumber = (TextView) v
				.findViewById(R.id.tvMonthIncomeNumber);// 本月订单
		tvBeforeMonthIncomeNumber = (TextView) v
				.findViewById(R.id.tvBeforeMonthIncomeNumber);// 上月订单
		tvTodayNoData = (TextView) v.findViewById(R.id.tvTodayNoData);//  今日收入无数据
		tvWeekNoData = (TextView) v.findViewById(R.id.tvWeekNoData);// 本周收入无数据
		tvMonthNoData = (TextView) v.findViewById(R.id.tvMonthNoData);// 本月收入无数据
		tvBeforeMonthNoData = (TextView) v
				.findViewById(R.id.tvBeforeMonthNoData);// 上月收入无数据
		llTodayIncome = (LinearLayout) v.findViewById(R.id.llTodayIncome);// 今日收入
		llWeekIncome = (LinearLayout) v.findViewById(R.id.llWeekIncome);// 本周收入
		llMonthIncome = (LinearLayout) v.findViewById(R.id.llMonthIncome);// 本月收入
		llBeforeMonthIncome = (LinearLayout) v
				.findViewById(R.id.llBeforeMonthIncome);// 上月收入
		todayIncomeHSV = (HorizontalScrollView) v
				.findViewById(R.id.todayIncomeHSV);
		// A separate WeightUtil is created for each bar with the current activity; the four setup
		// blocks differ only in the view they touch.
		todayIncomeHSV.setProgress(1.0);
		new WeightUtil(getActivity()).applyLayoutParams(todayIncomeHSV);
		todayIncomeHSV.setRateBackgroundColor("#2fb3f6");
		todayIncomeHSV.setOrientation(LinearLayout.HORIZONTAL);
		weekIncomeHSV = (HorizontalScrollView) v
				.findViewById(R.id.weekIncomeHSV);
		weekIncomeHSV.setProgress(1.0);
		new WeightUtil(getActivity()).applyLayoutParams(weekIncomeHSV);
		weekIncomeHSV.setRateBackgroundColor("#2fb3f6");
		weekIncomeHSV.setOrientation(LinearLayout.HORIZONTAL);
		monthIncomeHSV = (HorizontalScrollView) v
				.findViewById(R.id.monthIncomeHSV);
		monthIncomeHSV.setProgress(1.0);
		new WeightUtil(getActivity()).applyLayoutParams(monthIncomeHSV);
		monthIncomeHSV.setRateBackgroundColor("#2fb3f6");
		monthIncomeHSV.setOrientation(LinearLayout.HORIZONTAL);
		beforeMonthIncomeHSV = (HorizontalScrollView) v
				.findViewById(R.id.beforeMonthIncomeHSV);
		beforeMonthIncomeHSV.setProgress(1.0);
		new WeightUtil(getActivity()).applyLayoutParams(beforeMonthIncomeHSV);
		beforeMonthIncomeHSV.setRateBackgroundColor("#2fb3f6");
		beforeMonthIncomeHSV.setOrientation(LinearLayout.HORIZONTAL);

		rlTodayIncome = (RelativeLayout) v.findViewById(R.id.rlTodayIncome);
		rlWeekIncome = (RelativeLayout) v.findViewById(R.id.rlWeekIncome);
		rlMonthIncome = (RelativeLayout) v.findViewById(R.id.rlMonthIncome);
		rlBeforeMonthIncome = (RelativeLayout) v
				.findViewById(R.id.rlBeforeMonthIncome);

		llOne = (LinearLayout) v.findViewById(R.id.llOne);
		llTwo = (LinearLayout) v.findViewById(R.id.llTwo);
		llThree = (LinearLayout) v.findViewById(R.id.llThree);
		llFour = (LinearLayout) v.findViewById(R.id.llFour);
		llCheckHistoryIncome = (LinearLayout) v.findViewById(R.id.llCheckHistoryIncome);
		
		// All five click targets share this fragment's onClick, which dispatches on the view id.
		llOne.setOnClickListener(this);
		llTwo.setOnClickListener(this);
		llThree.setOnClickListener(this);
		llFour.setOnClickListener(this);
		llCheckHistoryIncome.setOnClickListener(this);
		

		// 请求今日收入
		UserBase ub = SharedDataTool.getInstance().getLoginUser();
		// The request is sent only for a stored login user. Otherwise no loading indicator appears
		// and every row keeps its layout defaults.
		if (ub != null) {
			LoadingDialogUtil.showLoading(getActivity());
			requestIncomeOverView(ub.getId());

		}

	}

	// 调用接口获取今日收入，等
	private void requestIncomeOverView(String userId) {
		// The endpoint name passed to SMRequest. The parameters array holds one name/value pair
		// per row, so here the single row is {"id", userId}.
		String url = "statistical_getRevenueOverview";
		String parameters[][] = new String[1][2];
		parameters[0][0] = "id";// 参数1
		parameters[0][1] = userId;// 参数1的值
		SMRequest.send(url, null, parameters, new SMCallbackListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// The loading indicator is hidden before parsing, so it is closed even when the
				// callback returns early because the user is gone or the type matches no branch.
				LoadingDialogUtil.hideLoading(IncomeOverviewFragment.this.getActivity());
				Gson gson = new Gson();
				// Gson fills the bean's fields by matching them to the reply's JSON field names.
				OrderIncomeBean oib = gson.fromJson(jsonObject.toString(),
						OrderIncomeBean.class);
				// The login user and the full-time flag are read again when the reply arrives, so
				// the branch follows their values at that moment, not when the request was sent.
				// A reply that comes after logout finds no user and is dropped.
				UserBase ub = SharedDataTool.getInstance().getLoginUser();
				if (ub == null) {
					return;
				}
				int fullTimeDeliverIsShow = SharedDataTool.getInstance()
						.getFullTimeDeliverIsShow();

				// The branch is chosen as follows: type 1 with full-time flag 1 shows fees, type 1
				// otherwise shows order counts, and type 6 shows fees. Any other type leaves all
				// four rows untouched. getType() must be non-null, because intValue is called on
				// it.
				if (ub.getType().intValue() == 1) {
					if (fullTimeDeliverIsShow == 1) {

						// A fee of exactly 0 hides the row body and shows "无收入数据". Any other
						// value, negative included, fills the row. The else branch never sets the
						// row visible, so it relies on the layout's initial visibility.
						if (oib.todayFee == 0) {
							tvTodayNoData.setVisibility(View.VISIBLE);
							llTodayIncome.setVisibility(View.GONE);
							tvTodayNoData.setText("无收入数据");
						} else {
							// The bar width is driven by the fee truncated by the int cast. For
							// example, todayFee 35.5 passes 35 while the text shows "35.5元". Each
							// period uses its own method: Range20 for today, Range50 for the week,
							// and Range200 for both months.
							LayoutWidthUtils.adjustWidthByRange20(rlTodayIncome,
									(int) oib.todayFee,
									IncomeOverviewFragment.this.getActivity());
							// 今日收入
							tvTodayIncomeMoney.setText(oib.todayFee + "元");// 今日收入金额
							// Shows normal and abnormal delivery counts separated by a slash. For
							// example, 3 normal and 1 abnormal gives "3/1单".
							tvTodayIncomeNumber.setText(oib.todayNormaldDelivery
									+ "/" + oib.todayAbnormalDelivery + "单");// 今日收入订单（正常/异常）
						}

						if (oib.weekFee == 0) {
							tvWeekNoData.setVisibility(View.VISIBLE);
							llWeekIncome.setVisibility(View.GONE);
							tvWeekNoData.setText("无收入数据");
						} else {
							LayoutWidthUtils.adjustWidthByRange50(rlWeekIncome,
									(int) oib.weekFee,
									IncomeOverviewFragment.this.getActivity());
							// 本周收入
							tvWeekIncomeMoney.setText(oib.weekFee + "元");// 本周收入金额
							tvWeekIncomeNumber.setText(oib.weekNormaldDelivery
									+ "/" + oib.weekAbnormalDelivery + "单");// 本周收入订单（正常/异常）
						}

						if (oib.thisMonthFee == 0) {
							tvMonthNoData.setVisibility(View.VISIBLE);
							llMonthIncome.setVisibility(View.GONE);
							tvMonthNoData.setText("无收入数据");
						} else {
							LayoutWidthUtils.adjustWidthByRange200(rlMonthIncome,
									(int) oib.thisMonthFee,
									IncomeOverviewFragment.this.getActivity());
							// 本月收入
							tvMonthIncomeMoney.setText(oib.thisMonthFee + "元");// 本月收入金额
							tvMonthIncomeNumber.setText(oib.tmNormaldDelivery
									+ "/" + oib.tmAbnormalDelivery + "单");// 本月收入订单（正常/异常）
						}
						if (oib.lastMonthFee == 0) {
							tvBeforeMonthNoData.setVisibility(View.VISIBLE);
							llBeforeMonthIncome.setVisibility(View.GONE);
							tvBeforeMonthNoData.setText("无收入数据");
						} else {
							LayoutWidthUtils.adjustWidthByRange200(
									rlBeforeMonthIncome, (int) oib.lastMonthFee,
									IncomeOverviewFragment.this.getActivity());
							// 上月收入
							tvBeforeMonthIncomeMoney.setText(oib.lastMonthFee + "元");// 上月收入金额
							tvBeforeMonthIncomeNumber.setText(oib.lmNormaldDelivery
									+ "/" + oib.lmAbnormalDelivery + "单");// 上月收入订单（正常/异常）
						}

					}

					else {
						// In count mode a row counts as empty when normal plus abnormal is 0, and
						// the label then reads "无订单数据" instead of the fee wording.
						if (oib.todayNormaldDelivery + oib.todayAbnormalDelivery == 0) {
							tvTodayNoData.setVisibility(View.VISIBLE);
							llTodayIncome.setVisibility(View.GONE);
							tvTodayNoData.setText("无订单数据");
						} else {
							// For today the total sets the width through adjustWidthByIndex. For
							// example, 4 normal and 2 abnormal passes 6, shows "6单" as the large
							// text and "4/2单" below it.
							LayoutWidthUtils.adjustWidthByIndex(rlTodayIncome, oib.todayNormaldDelivery+oib.todayAbnormalDelivery,
											IncomeOverviewFragment.this.getActivity());
							// 今日订单
							tvTodayIncomeMoney.setText(
									(oib.todayNormaldDelivery + oib.todayAbnormalDelivery)
 + "单");// 今日订单总数
							tvTodayIncomeNumber.setText(oib.todayNormaldDelivery
									+ "/" + oib.todayAbnormalDelivery + "单");// 今日收入订单（正常/异常）
						}

						if (oib.weekNormaldDelivery + oib.weekAbnormalDelivery == 0) {
							tvWeekNoData.setVisibility(View.VISIBLE);
							llWeekIncome.setVisibility(View.GONE);
							tvWeekNoData.setText("无订单数据");
						} else {
							// In count mode the week uses Range5, while this month and last month
							// use Range20, and today uses adjustWidthByIndex. These are smaller
							// scales than the fee path uses for the same periods.
							LayoutWidthUtils.adjustWidthByRange5(rlWeekIncome,
									oib.weekNormaldDelivery + oib.weekAbnormalDelivery,
									IncomeOverviewFragment.this.getActivity());
							
							// 本周订单
							tvWeekIncomeMoney.setText((oib.weekNormaldDelivery + oib.weekAbnormalDelivery)
 + "单");// 本周订单总数
							tvWeekIncomeNumber.setText(oib.weekNormaldDelivery
									+ "/" + oib.weekAbnormalDelivery + "单");// 本周收入订单（正常/异常）
						}

						if (oib.tmNormaldDelivery + oib.tmAbnormalDelivery == 0) {
							tvMonthNoData.setVisibility(View.VISIBLE);
							llMonthIncome.setVisibility(View.GONE);
							tvMonthNoData.setText("无订单数据");
						} else {
							LayoutWidthUtils.adjustWidthByRange20(rlMonthIncome,
									oib.tmNormaldDelivery + oib.tmAbnormalDelivery,
									IncomeOverviewFragment.this.getActivity());
							// 本月订单
							tvMonthIncomeMoney.setText(
									(oib.tmNormaldDelivery + oib.tmAbnormalDelivery)
 + "单");// 本月订单总数
							tvMonthIncomeNumber.setText(oib.tmNormaldDelivery
									+ "/" + oib.tmAbnormalDelivery + "单");// 本月收入订单（正常/异常）
						}
						if (oib.lmNormaldDelivery + oib.lmAbnormalDelivery == 0) {
							tvBeforeMonthNoData.setVisibility(View.VISIBLE);
							llBeforeMonthIncome.setVisibility(View.GONE);
							tvBeforeMonthNoData.setText("无订单数据");
						} else {
							LayoutWidthUtils.adjustWidthByRange20(
									rlBeforeMonthIncome,
									oib.lmNormaldDelivery + oib.lmAbnormalDelivery,
									IncomeOverviewFragment.this.getActivity());
							// 上月订单
							tvBeforeMonthIncomeMoney.setText(
									(oib.lmNormaldDelivery + oib.lmAbnormalDelivery)
 + "单");// 上月订单总数
							tvBeforeMonthIncomeNumber.setText(oib.lmNormaldDelivery
									+ "/" + oib.lmAbnormalDelivery + "单");// 上月收入订单（正常/异常）
						}
					}

				}

				else if (ub.getType().intValue() == 6) {
					// For type 6 users this repeats the full-time fee layout exactly, with the
					// same zero checks, width methods and texts, whatever the full-time flag is.
					if (oib.todayFee == 0) {
						tvTodayNoData.setVisibility(View.VISIBLE);
						llTodayIncome.setVisibility(View.GONE);
						tvTodayNoData.setText("无收入数据");
					} else {
						LayoutWidthUtils.adjustWidthByRange20(rlTodayIncome,
								(int) (oib.todayFee),
								IncomeOverviewFragment.this.getActivity());
						// 今日收入
						tvTodayIncomeMoney.setText(oib.todayFee + "元");// 今日收入金额
						tvTodayIncomeNumber.setText(oib.todayNormaldDelivery + "/"
								+ oib.todayAbnormalDelivery + "单");// 今日收入订单（正常/异常）
					}

					if (oib.weekFee == 0) {
						tvWeekNoData.setVisibility(View.VISIBLE);
						llWeekIncome.setVisibility(View.GONE);
						tvWeekNoData.setText("无收入数据");
					} else {
						LayoutWidthUtils.adjustWidthByRange50(rlWeekIncome,
								(int) oib.weekFee,
								IncomeOverviewFragment.this.getActivity());
						// 本周收入
						tvWeekIncomeMoney.setText(oib.weekFee + "元");// 本周收入金额
						tvWeekIncomeNumber.setText(oib.weekNormaldDelivery + "/"
								+ oib.weekAbnormalDelivery + "单");// 本周收入订单（正常/异常）
					}

					if (oib.thisMonthFee == 0) {
						tvMonthNoData.setVisibility(View.VISIBLE);
						llMonthIncome.setVisibility(View.GONE);
						tvMonthNoData.setText("无收入数据");
					} else {
						LayoutWidthUtils.adjustWidthByRange200(rlMonthIncome,
								(int) oib.thisMonthFee,
								IncomeOverviewFragment.this.getActivity());
						// 本月收入
						tvMonthIncomeMoney.setText(oib.thisMonthFee + "元");// 本月收入金额
						tvMonthIncomeNumber.setText(oib.tmNormaldDelivery + "/"
								+ oib.tmAbnormalDelivery + "单");// 本月收入订单（正常/异常）
					}
					if (oib.lastMonthFee == 0) {
						tvBeforeMonthNoData.setVisibility(View.VISIBLE);
						llBeforeMonthIncome.setVisibility(View.GONE);
						tvBeforeMonthNoData.setText("无收入数据");
					} else {
						LayoutWidthUtils.adjustWidthByRange200(rlBeforeMonthIncome,
								(int) oib.lastMonthFee,
								IncomeOverviewFragment.this.getActivity());
						// 上月收入
						tvBeforeMonthIncomeMoney.setText(oib.lastMonthFee + "元");// 上月收入金额
						tvBeforeMonthIncomeNumber.setText(oib.lmNormaldDelivery + "/"
								+ oib.lmAbnormalDelivery + "单");// 上月收入订单（正常/异常）
					}

				}
			}
		}, this.getActivity());
	}

	// 右边调整宽度的textview
	TextView tvTodayIncomeMoney;
	TextView tvWeekIncomeMoney;
	TextView tvMonthIncomeMoney;
	TextView tvBeforeMonthIncomeMoney;
	TextView tvTodayIncomeNumber;
	TextView tvWeekIncomeNumber;
	TextView tvMonthIncomeNumber;
	TextView tvBeforeMonthIncomeNumber;

	/**
	 * Per-period labels made visible with a no-data message when that period's fee or order total
	 * is zero.
	 */
	TextView tvTodayNoData;
	TextView tvWeekNoData;
	TextView tvMonthNoData;
	TextView tvBeforeMonthNoData;

	// 左边可改变的布局
	RelativeLayout rlTodayIncome;
	RelativeLayout rlWeekIncome;
	RelativeLayout rlMonthIncome;
	RelativeLayout rlBeforeMonthIncome;

	/**
	 * Per-period row bodies hidden when the matching no-data label is shown.
	 */
	LinearLayout llTodayIncome;
	LinearLayout llWeekIncome;
	LinearLayout llMonthIncome;
	LinearLayout llBeforeMonthIncome;

	/**
	 * dateType 1：今日订单；2、本周订单；3、本月订单；4、上月订单
	 */
	@Override
	public void onClick(View v) {
		// One intent is built up front for the four row taps; the history case ignores it and
		// builds its own.
		Intent intent = new Intent(IncomeOverviewFragment.this.getActivity(),
				OrderDetailActivity.class);
		switch (v.getId()) {
		case R.id.llOne:
			// The period code goes in as a String extra, so the receiving activity must read
			// "dateType" as a string, not an int.
			intent.putExtra("dateType", "1");
			startActivity(intent);
			break;
		case R.id.llTwo:
			intent.putExtra("dateType", "2");
			startActivity(intent);
			break;
		case R.id.llThree:
			intent.putExtra("dateType", "3");
			startActivity(intent);
			break;
		case R.id.llFour:
			intent.putExtra("dateType", "4");
			startActivity(intent);
			break;
		case R.id.llCheckHistoryIncome:// 查看历史收入
			// The history entry opens HistoryIncomeActivity with no extras.
			Intent i =  new Intent(getActivity(),HistoryIncomeActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}

	public void startProgressDialog() {
		// The dialog is built only on the first start after a stop. Repeated starts reuse it, with
		// an empty message, and a touch outside does not close it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(this.getActivity());
			progressDialog.setMessage("");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			// The field is cleared after dismiss so that the next start creates a dialog against
			// the fragment's current activity, rather than reusing one bound to an earlier
			// activity.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
