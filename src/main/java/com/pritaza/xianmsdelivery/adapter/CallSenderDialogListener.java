/*
 * Handles the buttons of the sender-call dialog. Confirm records the number and a fixed sender
 * label, then dials the number; cancel has an empty body.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.content.Intent;
import android.net.Uri;

import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.view.LoginOutDialog;

class CallSenderDialogListener implements LoginOutDialog.DialogInterface {

	private final String phone;
	
	final CallSenderClickListener parent;

	CallSenderDialogListener(CallSenderClickListener parent, String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	/**
	 * The right "确定" button starts the call; the left "取消" button only closes the dialog.
	 */
	@Override
	public void OnOkClickListener() {
		// These are static fields, so the last called number and its role label stay readable
		// after this listener is gone.
		MyApplication.phone = phone;
		MyApplication.name = "发货人";
		Intent intent = new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it.
		intent.setAction(Intent.ACTION_CALL);
		// A null phone would produce the URI "tel:null".
		intent.setData(Uri.parse("tel:" + phone));
		parent.adapter.context.startActivity(intent);

	}

	@Override
	public void OnCancelClickListener() {
	}

}
