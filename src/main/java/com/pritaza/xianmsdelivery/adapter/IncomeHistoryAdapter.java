/*
 * Shows one row per income period, with a bar whose width is scaled to either the earned amount or
 * the order count, plus a date and a normal/abnormal order tally. The mode given with the data
 * selects the scale range, and the logged-in user's type, read from SharedDataTool on every bind,
 * picks what the bar measures. Full-time couriers (type 1) see money or counts depending on a
 * stored show flag, while part-time couriers (type 6) always see money. Width changes are
 * delegated to LayoutWidthUtils using the fragment's activity.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.HistoryIncomeBean;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.util.LayoutWidthUtils;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.util.ArrayList;

public class IncomeHistoryAdapter extends BaseAdapter {

    private Fragment fragment;
    private LayoutInflater inflater;
    private ArrayList<HistoryIncomeBean.Revenue> revenues;
    /**
     * Last holder bound by getView, reassigned on each call.
     */
    private IncomeHistoryViewHolder holder;
    /**
     * Selects the scale range: 1, 2 or 3; any other value leaves the row's texts and bar
     * untouched.
     */
    private int mode;

    public IncomeHistoryAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Needs the fragment to be attached; getActivity() must not be null when the adapter is
        // built.
        inflater = (LayoutInflater) this.fragment.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Data and mode are set together, as the range for each row depends on both; the caller must
     * notify the adapter afterwards.
     */
    public void setRevenues(ArrayList<HistoryIncomeBean.Revenue> revenues, int mode) {
        this.revenues = revenues;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return revenues != null ? revenues.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return revenues != null ? revenues.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the view check; this is only reached when getCount is above zero, so the
        // list is non-null here.
        HistoryIncomeBean.Revenue revenue = revenues.get(position);
        if (convertView == null) {
            holder = new IncomeHistoryViewHolder(this);
            convertView = inflater.inflate(R.layout.item_history_income_list, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
            holder.incomeView = convertView.findViewById(R.id.incomeHSV);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tvIncomeMoney);
            holder.numberText = (TextView) convertView.findViewById(R.id.tvIncomeNumber);
            holder.incomeLayout = (RelativeLayout) convertView.findViewById(R.id.rlIncome);
            convertView.setTag(holder);
        } else {
            holder = (IncomeHistoryViewHolder) convertView.getTag();
        }

        // A logged-in user must be stored, since its type is read without a null check.
        UserBase userInfo = SharedDataTool.getInstance().getLoginUser();
        // 1 makes full-time couriers see money; any other value makes them see order counts.
        int isShow = SharedDataTool.getInstance().getFullTimeDeliverIsShow();
        if (mode == 1) {
            // For a user type other than 1 or 6, the bar width and money text are not set, so a
            // recycled row keeps its previous values.
            if (userInfo.getType() == 1) {
                // 全职送餐员
                if (isShow == 1) {
                    // 金额为描述
                    LayoutWidthUtils.adjustWidthByRange20(holder.incomeLayout,
                            (int) revenue.totalFee, fragment.getActivity());
                    // The integer cast only affects the width helper; the text shows totalFee in
                    // full, e.g. 35.5 gives "35.5元".
                    holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.totalFee))
                            .append("元").toString());
                } else {
                    // 单量为描述
                    LayoutWidthUtils.adjustWidthByIndex(holder.incomeLayout, revenue.normalDelivery
                            + revenue.abnormalDelivery, fragment.getActivity());
                    // Counts both normal and abnormal orders, e.g. 5 normal and 2 abnormal give
                    // "7单".
                    holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.normalDelivery
                            + revenue.abnormalDelivery)).append("单").toString());
                }
            } else if (userInfo.getType() == 6) {
                // 兼职送餐员
                LayoutWidthUtils.adjustWidthByRange20(holder.incomeLayout, (int) revenue.totalFee,
                        fragment.getActivity());
                holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.totalFee))
                        .append("元").toString());
            }
            holder.dateText.setText(revenue.createTimeName);
            // Shows the split, e.g. 5 normal and 2 abnormal give "5/2单".
            holder.numberText.setText(new StringBuilder(String.valueOf(revenue.normalDelivery))
                    .append("/").append(revenue.abnormalDelivery).append("单").toString());
        } else if (mode == 2) {
            // Mode 2 uses one range step above mode 1: Range200 for money and Range20 for counts,
            // where mode 1 uses Range20 and Index.
            if (userInfo.getType() == 1) {
                // 全职送餐员
                if (isShow == 1) {
                    // 金额为描述
                    LayoutWidthUtils.adjustWidthByRange200(holder.incomeLayout,
                            (int) revenue.totalFee, fragment.getActivity());
                    holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.totalFee))
                            .append("元").toString());
                } else {
                    // 单量为描述
                    LayoutWidthUtils.adjustWidthByRange20(holder.incomeLayout, revenue.normalDelivery
                            + revenue.abnormalDelivery, fragment.getActivity());
                    holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.normalDelivery
                            + revenue.abnormalDelivery)).append("单").toString());
                }
            } else if (userInfo.getType() == 6) {
                // 兼职送餐员
                LayoutWidthUtils.adjustWidthByRange200(holder.incomeLayout, (int) revenue.totalFee,
                        fragment.getActivity());
                holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.totalFee))
                        .append("元").toString());
            }
            holder.dateText.setText(revenue.createTimeName);
            holder.numberText.setText(new StringBuilder(String.valueOf(revenue.normalDelivery))
                    .append("/").append(revenue.abnormalDelivery).append("单").toString());
        } else if (mode == 3) {
            // Mode 3 uses the widest ranges: Range4000 for money and Range200 for counts.
            if (userInfo.getType() == 1) {
                // 全职送餐员
                if (isShow == 1) {
                    // 金额为描述
                    LayoutWidthUtils.adjustWidthByRange4000(holder.incomeLayout,
                            (int) revenue.totalFee, fragment.getActivity());
                    holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.totalFee))
                            .append("元").toString());
                } else {
                    // 单量为描述
                    LayoutWidthUtils.adjustWidthByRange200(holder.incomeLayout, revenue.normalDelivery
                            + revenue.abnormalDelivery, fragment.getActivity());
                    holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.normalDelivery
                            + revenue.abnormalDelivery)).append("单").toString());
                }
            } else if (userInfo.getType() == 6) {
                // 兼职送餐员
                LayoutWidthUtils.adjustWidthByRange4000(holder.incomeLayout, (int) revenue.totalFee,
                        fragment.getActivity());
                holder.moneyText.setText(new StringBuilder(String.valueOf(revenue.totalFee))
                        .append("元").toString());
            }
            holder.dateText.setText(revenue.createTimeName);
            holder.numberText.setText(new StringBuilder(String.valueOf(revenue.normalDelivery))
                    .append("/").append(revenue.abnormalDelivery).append("单").toString());
        }

        return convertView;
    }

}
