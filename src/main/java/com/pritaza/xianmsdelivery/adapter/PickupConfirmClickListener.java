/*
 * Confirm-pickup button of an OrderFragment1Adapter row. It asks the adapter to show its confirm
 * dialog for the row position captured at construction.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 确认取货按钮点击监听
 * 
 *
 */
class PickupConfirmClickListener implements OnClickListener {
	private final int position;
	final OrderFragment1Adapter adapter;

	PickupConfirmClickListener(OrderFragment1Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 禁用点击事件，确认框关闭后恢复
		adapter.holder.layout.setClickable(false);
		adapter.showConfirmDialog("是否确认取货成功？", "确定", position);
	}
}
