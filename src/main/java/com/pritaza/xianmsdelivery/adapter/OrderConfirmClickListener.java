/*
 * OK button of the grab-order confirm dialog. For a non-null order, it shows the loading dialog
 * and asks the adapter to update that order's status by id. In either case it then closes the
 * dialog and re-enables the row layout.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;

/**
 * 
 * 弹出抢单确认框中的确定按钮点击监听
 * 
 *
 */
class OrderConfirmClickListener implements OnClickListener {
	private final Order order;
	final OrderFragment0Adapter adapter;

	OrderConfirmClickListener(OrderFragment0Adapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		if (order != null) {
			LoadingDialogUtil.showLoading(adapter.context);
			adapter.updateOrderStatus(order.getId());
		}
		adapter.dialog.dismiss();
		adapter.holder.layout.setClickable(true);
	}
}
