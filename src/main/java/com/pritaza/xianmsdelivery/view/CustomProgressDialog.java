/*
 * A titleless loading dialog that shows the view_loading layout on a transparent window, with an
 * optional message line. Build it with createDialog, not the constructor: setMessage needs
 * tvMessage, and only createDialog creates it.
 */
package com.pritaza.xianmsdelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;

/**
 * 自设定的进度条：在 view_loading 布局上显示的加载对话框
 */
public class CustomProgressDialog extends Dialog {

	// 加载提示文字，添加在 view_loading 的根布局 dialog_view 之下
	private TextView tvMessage;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// requestWindowFeature has to come before setContentView, which is why it is the first
		// call on the new dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, R.layout.view_loading, null);
		dialog.tvMessage = new TextView(context);
		dialog.tvMessage.setVisibility(View.GONE);
		((ViewGroup) view.findViewById(R.id.dialog_view)).addView(dialog.tvMessage);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	/**
	 * 设置提示文字，空文字时不显示
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		tvMessage.setText(strMessage);
		tvMessage.setVisibility(strMessage == null || strMessage.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}
}
