/*
 * Closes the OrderFragment1Adapter's dialog and re-enables clicks on the row layout that
 * PickupConfirmClickListener disabled.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 关闭提示框
 * 
 *
 */
class DismissClickListener implements OnClickListener {
	final OrderFragment1Adapter adapter;

	DismissClickListener(OrderFragment1Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.dialog.dismiss();
		adapter.holder.layout.setClickable(true);
	}
}
