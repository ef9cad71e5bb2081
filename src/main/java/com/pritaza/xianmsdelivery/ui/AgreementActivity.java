/*
 * Static screen that shows the platform service agreement layout; its only behaviour is the back
 * view, which finishes the activity and returns to whatever launched it.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.pritaza.xianmsdelivery.R;

/**
 * 平台服务协议
 */
public class AgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
