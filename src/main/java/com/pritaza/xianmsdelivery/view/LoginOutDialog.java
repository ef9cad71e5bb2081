/*
 * A message dialog with two buttons whose views exist only after onCreate, which Dialog runs on
 * the first show. A mode set before that is stored and applied in onCreate, while setMode after
 * onCreate changes the left button directly. Each click dismisses the dialog first and then calls
 * the listener, if one is set.
 */
package com.pritaza.xianmsdelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;

/**
 * 提示对话框：一段文字和左右两个按钮
 * 左按钮（第一个文字）回调 OnCancelClickListener，右按钮回调 OnOkClickListener，两者都关闭对话框。
 * 调用方先 show() 再设置文字和按钮，所以 setMessage / setLoginOutDialogListener 只在 onCreate 之后调用。
 */
public class LoginOutDialog extends Dialog implements View.OnClickListener {

	// 0：两个按钮；其他：只有右按钮
	private int mode;

	/**
	 * Typed as the nested DialogInterface declared below, not Android's interface of the same
	 * name.
	 */
	private DialogInterface listener;

	private TextView tvMessage;
	private Button btnLeft;
	private Button btnRight;

	public LoginOutDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_login_out);
		tvMessage = (TextView) findViewById(R.id.tv_message);
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnRight = (Button) findViewById(R.id.btn_right);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		// Applies any mode set before onCreate, since setMode could not reach btnLeft at that
		// point.
		btnLeft.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (btnLeft != null) {
			btnLeft.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		}
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}

	public void setLoginOutDialogListener(String leftText, String rightText, DialogInterface listener) {
		this.listener = listener;
		btnLeft.setText(leftText);
		btnRight.setText(rightText);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null) {
			return;
		}
		// Any view other than btnLeft counts as the right button.
		if (v == btnLeft) {
			listener.OnCancelClickListener();
		} else {
			listener.OnOkClickListener();
		}
	}

	/**
	 * 按钮回调：左按钮 OnCancelClickListener，右按钮 OnOkClickListener
	 */
	public interface DialogInterface {
		void OnCancelClickListener();

		void OnOkClickListener();
	}
}
