/*
 * Shows withdrawal records, one row each, with a payment-method icon, background and label chosen
 * from the account type. The row also shows the account number, the withdrawal number, the time,
 * the amount and a status label. The list is set through setBalances, is read on every call, and
 * counts as empty when null.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.Balance;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;

import java.util.List;

public class WithDrawDetailAdapter extends BaseAdapter {
    Context context;
    List<Balance> balances;

    public WithDrawDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter to redraw.
     */
    public void setBalances(List<Balance> balances) {
        this.balances = balances;
    }

    @Override
    public int getCount() {
        return balances == null ? 0 : balances.size();
    }

    @Override
    public Object getItem(int position) {
        return balances == null ? null : balances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithDrawDetailViewHolder holder;
        // With no data, getView returns null; this happens only if the list changes after getCount
        // reported rows.
        if (balances != null && balances.size() > 0) {
            Balance balance = balances.get(position);
            if (convertView != null) {
                holder = (WithDrawDetailViewHolder) convertView.getTag();
            } else {
                holder = new WithDrawDetailViewHolder(this);
                // Inflates with no parent, so the row's layout parameters come from the ListView
                // when it is attached.
                convertView = View.inflate(context, R.layout.item_withdraw_detail, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.accountText = (TextView) convertView.findViewById(R.id.tv_account);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
                holder.payMethodText = (TextView) convertView.findViewById(R.id.tv_paymethod);
                convertView.setTag(holder);
            }

            // Account type "1" is shown as Alipay and "2" as bank card; other values name no
            // method, and a null account type throws.
            if (balance.getAccountType().equals("1")) {
                holder.icon.setImageResource(R.drawable.alipay);
                holder.contentLayout.setBackgroundResource(R.drawable.alipay_bg);
                holder.payMethodText.setText("支付宝");
            } else if (balance.getAccountType().equals("2")) {
                holder.icon.setImageResource(R.drawable.yinlian);
                holder.contentLayout.setBackgroundResource(R.drawable.yinlian_bg);
                holder.payMethodText.setText("银行卡");
            } else {
                // Only the label is cleared; the icon and background keep whatever a recycled row
                // last had.
                holder.payMethodText.setText("");
            }

            holder.accountText.setText(balance.getAccountNo());

            // When courierId is null, the number text is cleared.
            if (balance.getCourierId() != null) {
                holder.numberText.setText("提现编号:" + balance.getCourierId());
            } else {
                holder.numberText.setText("");
            }

            // The creation time is shown as formatted by DeliveryDateUtil.formatMinute.
            holder.timeText.setText(DeliveryDateUtil.formatMinute(balance.getCreateTime()));
            // Appending "" turns the amount into text, so setText never takes a number as a string
            // resource id.
            holder.moneyText.setText(balance.getAmount() + "");

            // Status 1 means pending and 2 means succeeded; any other status shows no text.
            if (balance.getStatus() == 1) {
                holder.stateText.setText("即将处理");
            } else if (balance.getStatus() == 2) {
                holder.stateText.setText("提现成功");
            } else {
                holder.stateText.setText("");
            }
        } else
            convertView = null;
        return convertView;
    }
}
