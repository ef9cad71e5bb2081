/*
 * Static screen that shows the app label and the installed version name; the back view only
 * finishes it.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;

/**
 * 关于我们：应用名称与已安装的版本
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The label comes from the application info through PackageManager, so it follows the
		// installed build rather than a fixed string.
		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(pm));
		// If looking up this app's own package fails, the version view keeps the text from its
		// layout.
		try {
			String versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("当前版本：V" + versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
