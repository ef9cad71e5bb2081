/*
 * Handles the OK tap in the delivery confirmation dialog for one order position: it shows a
 * loading indicator, starts the status change, then closes the dialog and unlocks the confirm
 * button.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;

import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;

class DeliveryOkClickListener implements View.OnClickListener {

	final OrderFragment2Adapter adapter;
	private final int position;

	DeliveryOkClickListener(OrderFragment2Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Shown before the request starts; DeliveryResultCallback hides it again on both success
		// and failure.
		LoadingDialogUtil.showLoading(adapter.context);
		adapter.changeOrderStatus(position);
		adapter.dialog.dismiss();
		adapter.holder.confirmButton.setClickable(true);
	}
}
