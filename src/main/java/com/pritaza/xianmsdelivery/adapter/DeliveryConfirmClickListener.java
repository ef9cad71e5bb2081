/*
 * Opens the delivered-goods confirmation dialog for one order position and locks the confirm
 * button meanwhile, so repeat taps cannot open it twice.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;

/**
 * 送达确认点击事件，弹出确认对话框
 */
class DeliveryConfirmClickListener implements View.OnClickListener {
	final OrderFragment2Adapter adapter;
	private final int position;

	DeliveryConfirmClickListener(OrderFragment2Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Cleared here and set back to clickable by both the cancel and the OK listener once the
		// dialog closes.
		adapter.holder.confirmButton.setClickable(false);
		adapter.showConfirmDialog("是否成功送达商品？", "确定", position);
	}
}
