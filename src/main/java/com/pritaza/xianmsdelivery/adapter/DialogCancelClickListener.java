/*
 * Cancel button of the grab-order confirm dialog. It closes the adapter's dialog and makes the row
 * layout clickable again after OrderGrabClickListener disabled it.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 弹出抢单确认框中的取消按钮点击监听
 * 
 *
 */
class DialogCancelClickListener implements OnClickListener {
	final OrderFragment0Adapter adapter;

	DialogCancelClickListener(OrderFragment0Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.dialog.dismiss();
		adapter.holder.layout.setClickable(true);
	}
}
