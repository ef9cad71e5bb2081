/*
 * Static screen showing the statistics rules layout; the back view simply finishes the activity.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.pritaza.xianmsdelivery.R;

/**
 * 统计规则
 */
public class StatisticsRuleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_rule);
		findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
