/*
 * Counts down on a resend label. Each tick disables the TextView and shows the seconds remaining,
 * and finishing re-enables it with the retry text. The caller must call start() to begin the
 * countdown.
 */
package com.pritaza.xianmsdelivery.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 重新获取倒计时<br>
 * 
 */
public class ResendCodeTimer extends CountDownTimer {
	/** 显示重新获取信息的TextView **/
	private TextView textView;

	public ResendCodeTimer(long millisInFuture, long countDownInterval,TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override public void onFinish() {
		textView.setText("重新获取");
		textView.setClickable(true);
	}

	@Override public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		// Integer division truncates, so 59500 ms remaining displays as 59.
		textView.setText(millisUntilFinished / 1000 + "秒后重发");
	}

}
