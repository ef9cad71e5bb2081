/*
 * Backs a list of orders: getCount and getItem read the list given to the constructor or to
 * setOrders, and getView inflates item_order_mainfragment_1 for a new row and keeps its views in a
 * MainItemViewHolder stored as the row's tag for reuse. Each row shows the order code, the
 * sender's name or phone with the pickup address, a receiver address joined from two fields, a
 * status icon and, for some order types, pickup and delivery times formatted by DeliveryDateUtil.
 * setOrders only swaps the list reference, so the caller has to refresh the list view itself.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.content.Context;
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

public class MainFragment1Adapter extends BaseAdapter {

	Context context;// 上下文对象
	/**
	 * Stays null when the one-argument constructor is used, and getCount then reports 0.
	 */
	List<Order> orders;// 订单数据集合

	public MainFragment1Adapter(Context context) {
		this.context = context;
	}

	public MainFragment1Adapter(Context context, List<Order> orders) {
		this.context = context;
		this.orders = orders;
	}

	/**
	 * 设置数据源
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		// An index outside the list throws from List.get rather than returning null.
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 列表项视图
		View view = null;
		// 获取订单数据
		if (orders != null && orders.size() > 0) {
			Order order = orders.get(position);
			// 列表项视图持有者
			MainItemViewHolder holder;
			// A recycled row already carries its holder as tag, so its views are not looked up
			// again.
			if (convertView != null) {
				view = convertView;
				holder = (MainItemViewHolder) view.getTag();
			} else {
				holder = new MainItemViewHolder(this);
				view = View.inflate(context, R.layout.item_order_mainfragment_1,
						null);
				holder.tvOrderNum = (TextView) view
						.findViewById(R.id.tv_order_num);// 订单编号
				holder.ivStatus = (ImageView) view.findViewById(R.id.iv_status);// 订单状态图标
				holder.tvFahuoContent = (TextView) view
						.findViewById(R.id.fag_0_tv_fahuo_content);// 发货方名称或电话
				holder.tvFaHuo = (TextView) view.findViewById(R.id.tvFaHuo);// 发货地址
				holder.tvShouhuoContent = (TextView) view
						.findViewById(R.id.fag_0_tv_shouhuo_content);// 收货地址
				holder.tvQuHuoTime = (TextView) view
						.findViewById(R.id.tvQuHuoTime);// 取货时间
				holder.tvShouHuoTime = (TextView) view
						.findViewById(R.id.tvShouHuoTime);// 送达时间
				view.setTag(holder);
			}

			// Both sender fields are cleared first, so a recycled row never keeps the previous
			// order's text when a value is null.
			holder.tvFahuoContent.setText("");
			holder.tvFaHuo.setText("");
			// Types 0 and 4 show the sender's name, and every other type shows the eTel phone in
			// the same view; both branches put bAddress in the pickup address view.
			if (order.getOrderType().intValue() == 0
					|| order.getOrderType().intValue() == 4) {
				if (order.getbName() != null) {
					holder.tvFahuoContent.setText(order.getbName());
				}
				if (order.getbAddress() != null) {
					holder.tvFaHuo.setText(order.getbAddress());
				}
			} else {
				if (order.geteTel() != null) {
					holder.tvFahuoContent.setText(order.geteTel());
				}
				if (order.getbAddress() != null) {
					holder.tvFaHuo.setText(order.getbAddress());
				}
			}

			// Joins eAddress and orAddress and drops each "(null)" text from eAddress, so
			// "A(null)B" and "C" give "ABC"; one null part leaves just the other, and when both
			// are null the view is blanked.
			if (order.geteAddress() != null && order.getOrAddress() != null) {
				if (order.geteAddress().contains("(null)")) {
					String startAddress = order.geteAddress().replace("(null)",
							"");
					holder.tvShouhuoContent.setText(startAddress + order.getOrAddress());
				} else {
					holder.tvShouhuoContent.setText(order.geteAddress()
							+ order.getOrAddress());
				}
			} else if (order.geteAddress() == null
					&& order.getOrAddress() != null) {
				holder.tvShouhuoContent.setText(order.getOrAddress());
			} else if (order.geteAddress() != null
					&& order.getOrAddress() == null) {
				if (order.geteAddress().contains("(null)")) {
					String startAddress = order.geteAddress().replace("(null)",
							"");
					holder.tvShouhuoContent.setText(startAddress);
				} else {
					holder.tvShouhuoContent.setText(order.geteAddress());
				}
			} else {
				holder.tvShouhuoContent.setText("");
			}

			if (order.getOrderType() != null) {
				// Types 0 and 2 set the joined address again, the "(null)" text removed as above.
				switch (order.getOrderType()) {
				case 0:
					if (order.geteAddress() != null
							&& order.getOrAddress() != null) {
						holder.tvShouhuoContent.setText(order.geteAddress().replace("(null)", "")
								+ order.getOrAddress());
					}
					break;

				case 2:
					if (order.geteAddress() != null
							&& order.getOrAddress() != null) {
						holder.tvShouhuoContent.setText(order.geteAddress().replace("(null)", "")
								+ order.getOrAddress());
					}
				}
			}

			SharedDataTool.getInstance().getLoginUser();
			if (order.getOrderCode() != null) {
				holder.tvOrderNum.setText("订单编号: " + order.getOrderCode());
			}

			// Unboxes getOrderStatus(), so a null status throws; other statuses show no icon.
			switch (order.getOrderStatus()) {
			// Statuses 6 and 10 share one icon, while 11 and 13 each have their own.
			case 6:
				holder.ivStatus.setImageResource(R.drawable.delivery_right);
				break;
			case 10:
				holder.ivStatus.setImageResource(R.drawable.delivery_right);
				break;
			case 11:
				holder.ivStatus.setImageResource(R.drawable.icon_approve_error);
				break;
			case 13:
				holder.ivStatus.setImageResource(R.drawable.delivery_wrong);
				break;
			default:
				holder.ivStatus.setImageDrawable(null);
				break;
			}

			// Types 1 to 3 blank both time fields; other types set them only when the strings are
			// non-empty, and blank them otherwise.
			if (order.getOrderType().intValue() == 1
					|| order.getOrderType().intValue() == 2
					|| order.getOrderType().intValue() == 3) {
				holder.tvQuHuoTime.setText("");
				holder.tvShouHuoTime.setText("");
			} else {
				holder.tvQuHuoTime.setText("");
				holder.tvShouHuoTime.setText("");
				// takeTimeStr and finishTime are formatted only when they are non-empty; both
				// fields were blanked just above, so a missing time shows nothing.
				if (order.takeTimeStr != null) {
					if (!order.takeTimeStr.equals("")) {
						holder.tvQuHuoTime
								.setText(DeliveryDateUtil
										.formatPickupShort(order.takeTimeStr));
					}
				}

				if (order.finishTime != null) {
					if (!order.finishTime.equals("")) {
						holder.tvShouHuoTime.setText(DeliveryDateUtil
								.formatSendSlot(order.finishTime));
					}
				}
			}


		}
		// With a null or empty list no row is built; getCount reports 0 in those cases, so the
		// list does not ask for a row.
		return view;
	}

}
