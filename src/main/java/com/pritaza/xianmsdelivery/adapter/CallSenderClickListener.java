/*
 * Handles a tap on the sender-phone control of an OrderFragment1Adapter row. It reads the sender
 * number of the order at the captured position and asks in a LoginOutDialog whether to call it.
 * The number is passed on to CallSenderDialogListener.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.view.LoginOutDialog;

/**
 * 
 * 点击拨打电话
 * 
 *
 */
class CallSenderClickListener implements OnClickListener {
	private final int position;
	final OrderFragment1Adapter adapter;

	CallSenderClickListener(OrderFragment1Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is fixed when the listener is built, so this lookup assumes the list has
		// not shrunk since then.
		final String phone = adapter.orders.get(position).getbTel();
		LoginOutDialog dialog = new LoginOutDialog(adapter.context,R.style.alert_dialog);
		dialog.setMode(0);
		dialog.show();
		
		dialog.setMessage("发货人电话:"+phone+"\t是否拨打?");
		dialog.setLoginOutDialogListener(
				"取消",
				"确定",
				new CallSenderDialogListener(this, phone));
		
	}
}
