/*
 * OK action of the confirm-pickup dialog. It shows the loading dialog and asks the adapter to
 * change the status of the order at the captured position. It then closes the dialog and
 * re-enables the row that PickupConfirmClickListener disabled.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;

/**
 * 
 * 取货成功点击监听
 * 
 *
 */
class PickupSuccessClickListener implements OnClickListener {
	private final int position;
	final OrderFragment1Adapter adapter;

	PickupSuccessClickListener(OrderFragment1Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LoadingDialogUtil.showLoading(adapter.context);
		// The loading dialog is shown before the status change starts, so it covers the whole
		// request.
		adapter.changeOrderStatus(position);
		adapter.dialog.dismiss();
		adapter.holder.layout.setClickable(true);
	}
}
