/*
 * Handles a tap on the receiver-phone control of an OrderFragment2Adapter row. It reads the
 * receiver number of the order at the captured position and asks in a LoginOutDialog whether to
 * call it. The number is passed on to ReceiverCallDialogListener.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.view.LoginOutDialog;

/**
 * 拨打收货人电话点击监听
 * 
 *
 */
class ReceiverCallClickListener implements OnClickListener {
	private final int position;
	final OrderFragment2Adapter adapter;

	ReceiverCallClickListener(OrderFragment2Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is fixed when the listener is built, so this lookup assumes the list has
		// not shrunk since then.
		final String phone = adapter.orders.get(position).geteTel();
		LoginOutDialog dialog = new LoginOutDialog(adapter.context,R.style.alert_dialog);
		dialog.setMode(0);
		dialog.show();
		
		dialog.setMessage("收货人电话:"+phone+"\t是否拨打?");
		dialog.setLoginOutDialogListener(
				"取消",
				"确定",
				new ReceiverCallDialogListener(this, phone));
	}
}
