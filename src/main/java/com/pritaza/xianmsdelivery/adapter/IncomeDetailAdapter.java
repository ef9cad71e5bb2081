/*
 * List adapter that shows past order results inside a Fragment. setOrders supplies the list, and
 * getCount and getItem read from it. getView fills one row per order with its code, a success or
 * failure icon, a type label, the update date and time, the recipient and the address. Rows are
 * recycled through the view-holder pattern, with each holder stored as its row view's tag. The
 * list reference is kept rather than copied, so later changes to it appear on the next redraw.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.util.List;

/**
 * 
 * 历史业绩adapter
 * 
 */
public class IncomeDetailAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row bound last; every getView call reassigns it, so it is only
	 * meaningful during that call.
	 */
	private IncomeDetailViewHolder holder;
	/**
	 * Taken from the fragment's activity in the constructor, so the adapter must be built while
	 * the fragment is attached; getActivity returns null otherwise.
	 */
	private LayoutInflater inflater;
	private List<Order> orders;
	private Fragment fragment;

	public IncomeDetailAdapter(Fragment fragment) {
		this.fragment = fragment;
		inflater = (LayoutInflater) this.fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows before setOrders is
		// called.
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Relies on getCount returning 0 for a null list, so that getView is never reached without
		// orders.
		Order order = orders.get(position);
		// With no recycled row, this inflates item_income_detail, looks up each child view once
		// and keeps them all in a new holder that becomes the row's tag.
		if (convertView == null) {
			holder = new IncomeDetailViewHolder(this);
			// With a null parent, the root layout params of the item layout are not applied; the
			// lint warning about this is suppressed above.
			convertView = inflater.inflate(R.layout.item_income_detail, null);
			holder.orderNumber = (TextView) convertView
					.findViewById(R.id.tvOrderNumber);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.orderState = (TextView) convertView
					.findViewById(R.id.tvOrderState);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.tvTextDate);
			holder.date = (TextView) convertView.findViewById(R.id.tvDate);
			holder.recipient = (TextView) convertView
					.findViewById(R.id.tvRecipient);
			holder.address = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.tvOrderMoney);
			convertView.setTag(holder);
		} else {
			// For a recycled row, the holder created when that row was inflated is reused.
			holder = (IncomeDetailViewHolder) convertView.getTag();
		}
		holder.orderNumber.setText(order.getOrderCode());
		// Status 6, 10 or 17 shows the delivery_right icon and any other status shows
		// delivery_wrong; for example, status 10 gives right and status 7 gives wrong.
		if (order.getOrderStatus() == 6 || order.getOrderStatus() == 10
				|| order.getOrderStatus() == 17) {
			holder.icon.setImageResource(R.drawable.delivery_right);
		} else {
			holder.icon.setImageResource(R.drawable.delivery_wrong);
		}

		// Types 0 and 2 share one label; any type outside 0 to 3 has no label.
		if (order.getOrderType() == 0 || order.getOrderType() == 2) {
			holder.orderState.setText("送货订单");
		} else if (order.getOrderType() == 1) {
			holder.orderState.setText("取货订单");
		} else if (order.getOrderType() == 3) {
			holder.orderState.setText("买货订单");
		} else {
			holder.orderState.setText("");
		}

		// The update time is parsed once for each field: the date field uses yyyy.MM.dd and the
		// time field uses the 24-hour HH:mm, so a quarter past two in the afternoon shows as
		// 14:15.
		holder.textDate.setText(DeliveryDateUtil.formatDateTime(
				DeliveryDateUtil.parseDateTime(order.getUpdateTime()),
				"yyyy.MM.dd"));
		holder.date.setText(DeliveryDateUtil.formatDateTime(
				DeliveryDateUtil.parseDateTime(order.getUpdateTime()), "HH:mm"));
		// A null name leaves the label empty instead of printing "null".
		if (order.geteName() != null) {
			holder.recipient.setText("收件人：" + order.geteName());
		} else {
			holder.recipient.setText("收件人：");
		}
		// eAddress is joined to orAddress with no separator, and whichever is null is dropped; for
		// example, "A" and "B" give the label followed by AB, while only "B" gives the label
		// followed by B.
		if (order.geteAddress() != null && order.getOrAddress() != null) {
			holder.address.setText("收件地址：" + order.geteAddress()
					+ order.getOrAddress());
		} else if (order.geteAddress() == null && order.getOrAddress() != null) {
			holder.address.setText("收件地址：" + order.getOrAddress());
		} else if (order.geteAddress() != null && order.getOrAddress() == null) {
			holder.address.setText("收件地址：" + order.geteAddress());
		} else {
			holder.address.setText("收件地址：");
		}
		
		SharedDataTool.getInstance().getLoginUser();
		
		return convertView;
	}
}
