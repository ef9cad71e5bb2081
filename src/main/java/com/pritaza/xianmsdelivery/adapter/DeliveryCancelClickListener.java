/*
 * Closes the delivery confirmation dialog on cancel and makes the confirm button tappable again,
 * undoing the lock set when the dialog was opened.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;

/**
 * 
 * @function 取消事件
 */
class DeliveryCancelClickListener implements View.OnClickListener {
	final OrderFragment2Adapter adapter;

	DeliveryCancelClickListener(OrderFragment2Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.dialog.dismiss();
		adapter.holder.confirmButton.setClickable(true);
	}
}
