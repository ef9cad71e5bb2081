/*
 * Grab button of an OrderFragment0Adapter row. It asks the adapter to show its confirm dialog for
 * the order captured when the listener was built.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.pritaza.xianmsdelivery.entity.Order;

/**
 * 
 * 抢单按钮点击监听
 * 
 *
 */
class OrderGrabClickListener implements OnClickListener {
	private final Order order;
	final OrderFragment0Adapter adapter;

	OrderGrabClickListener(OrderFragment0Adapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		// 禁用点击事件，确认框关闭后恢复
		adapter.holder.layout.setClickable(false);
		// The order goes with the dialog so that its OK button knows which order to grab.
		adapter.showConfirmDialog("是否确定立即抢单？", "确定", order);
	}
}
