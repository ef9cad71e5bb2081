/*
 * Handles the buttons of the receiver-call dialog. Confirm records the number and a fixed receiver
 * label, then dials the number; cancel has an empty body.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.content.Intent;
import android.net.Uri;

import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.view.LoginOutDialog;

class ReceiverCallDialogListener implements LoginOutDialog.DialogInterface {

	private final String phone;
	
	final ReceiverCallClickListener parent;

	ReceiverCallDialogListener(ReceiverCallClickListener parent, String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
	public void OnOkClickListener() {

		// These are static fields, so the last called number and its role label stay readable
		// after this listener is gone.
		MyApplication.phone = phone;
		MyApplication.name = "收货人";
		// 用intent启动拨打电话
		Intent intent = new Intent();
		// ACTION_CALL places the call without the dialer and needs the CALL_PHONE permission; a
		// null phone would give "tel:null".
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		parent.adapter.context.startActivity(intent);
	}

	@Override
	public void OnCancelClickListener() {
	}

}
