/*
 * Shows the withdrawal-rules screen from the activity_withdraw_rule layout. Its only interaction
 * is the tv_back view, whose click closes the activity with finish().
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.pritaza.xianmsdelivery.R;

/**
 * 提现规则
 */
public class WithDrawRuleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_rule);
		findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
