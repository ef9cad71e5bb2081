/*
 * Settings screen that lets the user pick an order-refresh mode and clear a temporary file cache.
 * init wires the three clickable views to onClick and shows the stored mode and the current cache
 * size. onClick opens either showDialog or showClean. showDialog keeps the pending choice in
 * refrsh_mode and only commits it on confirm: it writes AppConfig, saves the setting through
 * SharedDataTool, and starts or stops RefreshService. showClean clears AppConfig.tempDirPath, then
 * posts a delayed message to mHandler, whose cleanComplete re-reads the size.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.service.RefreshService;
import com.pritaza.xianmsdelivery.util.CacheUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 系统设置界面
 */
public class SystemSettingsActivity extends Activity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private RelativeLayout refreshLayout;
	private RelativeLayout cleanCache;
	private TextView cache;
	/**
	 * Label for the active mode, written by init and again by the confirm button.
	 */
	TextView refreshMode;
	private String cacheSize;
	/**
	 * Each opening of the dialog sets this to the stored setting. Each row below overwrites it,
	 * and the confirm button copies it back.
	 */
	int refrsh_mode = AppConfig.refreshMode;
	/**
	 * Replaced on every showDialog call; the cancel and confirm listeners read this field, so they
	 * act on the most recent dialog.
	 */
	AlertDialog myDialog = null;

	/**
	 * Must run after setContentView, since every findViewById here needs the inflated layout.
	 */
	private void init() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		refreshLayout = (RelativeLayout) findViewById(R.id.rl_refreshmode);
		refreshMode = (TextView) findViewById(R.id.tv_refresh_mode);
		cleanCache = (RelativeLayout) findViewById(R.id.rl_cleancache);
		cache = (TextView) findViewById(R.id.tv_cache);
		ivBack.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		cleanCache.setOnClickListener(this);
		tvTitle.setText("系统设置");
		// Any stored value other than 1 or 2 shows the manual label, so 0 and any unexpected value
		// such as 5 both read as manual.
		switch (SharedDataTool.getInstance().getUserSetting()) {
		case 1:
			refreshMode.setText("30s刷新");
			break;
		case 2:
			refreshMode.setText("60s刷新");
			break;
		default:
			refreshMode.setText("手动刷新");
			break;
		}
		// If reading the size throws, the exception is only printed and the label keeps its layout
		// text.
		try {
		    cacheSize = CacheUtil.getFormattedSize(new File(AppConfig.tempDirPath));
		    cache.setText(cacheSize);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Confirms before deleting; the negative button has an empty handler, so it only closes the
	 * dialog.
	 */
	private void showClean() {
		new AlertDialog.Builder(this).setTitle("是否清除缓存？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CacheUtil.clearAllCache(SystemSettingsActivity.this, AppConfig.tempDirPath);	
						// Message 0 reaches mHandler 1000 ms later, and cleanComplete then shows
						// the new size.
						mHandler.sendEmptyMessageDelayed(0, 1000);
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Builds a new dialog on every call and fills it with the pop_refresh_mode layout.
	 */
	private void showDialog() {
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		// Set after show(), because AlertDialog installs its own layout when first shown and would
		// replace a view set earlier; the findViewById calls below depend on this.
		myDialog.getWindow().setContentView(R.layout.pop_refresh_mode);	
		final ImageView ivSel0 = (ImageView) myDialog.getWindow().findViewById(R.id.iv_sel0);
		final ImageView ivSel1 = (ImageView) myDialog.getWindow().findViewById(R.id.iv_sel1);
		final ImageView ivSel2 = (ImageView) myDialog.getWindow().findViewById(R.id.iv_sel2);
		final TextView tv0 = (TextView) myDialog.getWindow().findViewById(R.id.tv_0);
		final TextView tv1 = (TextView) myDialog.getWindow().findViewById(R.id.tv_1);
		final TextView tv2 = (TextView) myDialog.getWindow().findViewById(R.id.tv_2);
		int savedMode = SharedDataTool.getInstance().getUserSetting();//原先设置的刷新模式
		refrsh_mode = savedMode;// 未点选时确定保存的就是显示为选中的模式
		// There is no default branch, so a value outside 0–2 leaves the three rows as the layout
		// draws them.
		switch (savedMode) {
		case 0:
			ivSel0.setImageResource(R.drawable.sel_yes);
			ivSel1.setImageResource(R.drawable.sel_no);
			ivSel2.setImageResource(R.drawable.sel_no);
			// Colors are ARGB with full alpha: 0xff2FB3F6 marks the selected row and 0xff999999
			// the others.
			tv0.setTextColor(0xff2FB3F6);
			tv1.setTextColor(0xff999999);
			tv2.setTextColor(0xff999999);
			break;
		case 1:
			ivSel0.setImageResource(R.drawable.sel_no);
			ivSel1.setImageResource(R.drawable.sel_yes);
			ivSel2.setImageResource(R.drawable.sel_no);
			tv0.setTextColor(0xff999999);
			tv1.setTextColor(0xff2FB3F6);
			tv2.setTextColor(0xff999999);
			break;
		case 2:
			ivSel0.setImageResource(R.drawable.sel_no);
			ivSel1.setImageResource(R.drawable.sel_no);
			ivSel2.setImageResource(R.drawable.sel_yes);
			tv0.setTextColor(0xff999999);
			tv1.setTextColor(0xff999999);
			tv2.setTextColor(0xff2FB3F6);
			break;
		}

		// Each row listener records its mode and repaints all three rows so only one appears
		// selected; nothing is saved until confirm.
		myDialog.getWindow().findViewById(R.id.ll_manual).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refrsh_mode = 0;
				ivSel0.setImageResource(R.drawable.sel_yes);
				ivSel1.setImageResource(R.drawable.sel_no);
				ivSel2.setImageResource(R.drawable.sel_no);
				tv0.setTextColor(0xff2FB3F6);
				tv1.setTextColor(0xff999999);
				tv2.setTextColor(0xff999999);
			}
		});

		myDialog.getWindow().findViewById(R.id.ll_auto30)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refrsh_mode = 1;
						ivSel0.setImageResource(R.drawable.sel_no);
						ivSel1.setImageResource(R.drawable.sel_yes);
						ivSel2.setImageResource(R.drawable.sel_no);
						tv0.setTextColor(0xff999999);
						tv1.setTextColor(0xff2FB3F6);
						tv2.setTextColor(0xff999999);
					}
				});
		myDialog.getWindow().findViewById(R.id.ll_auto60).setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refrsh_mode = 2;
						ivSel0.setImageResource(R.drawable.sel_no);
						ivSel1.setImageResource(R.drawable.sel_no);
						ivSel2.setImageResource(R.drawable.sel_yes);
						tv0.setTextColor(0xff999999);
						tv1.setTextColor(0xff999999);
						tv2.setTextColor(0xff2FB3F6);
					}
				});

		// Dismisses without writing, so refrsh_mode's pending value is discarded at the next
		// opening.
		myDialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				myDialog.dismiss();

			}
		});
		// The same Intent is used for both startService and stopService, so stopping targets the
		// service this screen starts.
		final Intent refreshIntent = new Intent(this, RefreshService.class);
		myDialog.getWindow().findViewById(R.id.tv_confirm).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this confirm button commits the pending choice. Cancel leaves
				// AppConfig.refreshMode and the stored setting unchanged; each opening of the
				// dialog starts refrsh_mode again from the stored setting.
				AppConfig.refreshMode = refrsh_mode;
				SharedDataTool.getInstance().setUserSetting(AppConfig.refreshMode);
				Toast.makeText(SystemSettingsActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				// 根据不同选择查看显示与数据
				if (AppConfig.refreshMode == 0) {
					// Manual mode (0) stops the refresh service instead of starting it, so no
					// refreshPeriod is assigned here.
					stopService(refreshIntent);
					refreshMode.setText("手动刷新");
				} else if (AppConfig.refreshMode == 1) {
					// refreshPeriod is in milliseconds (30000 ms = 30 s) and is assigned before
					// the service is started.
					AppConfig.refreshPeriod = 30000;
					startService(refreshIntent);
					refreshMode.setText("30s刷新");
				} else if (AppConfig.refreshMode == 2) {
					AppConfig.refreshPeriod = 60000;
					startService(refreshIntent);
					refreshMode.setText("60s刷新");
				}

				myDialog.dismiss();
			}
		});

	}

	/**
	 * Uses the no-argument Handler constructor; since the field is initialized while the activity
	 * is built on the main thread, handleMessage runs there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what == 0, the value showClean sends, is handled; any other message is ignored.
			if(msg.what == 0) {
				cleanComplete();
			}
		};
	};

	/**
	 * Repeats init's size read so the label reflects the directory after clearing.
	 */
	protected void cleanComplete() {
		Toast.makeText(this, "缓存已清理！", Toast.LENGTH_SHORT).show();
		try {
		    cacheSize = CacheUtil.getFormattedSize(new File(AppConfig.tempDirPath));
		    cache.setText(cacheSize);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches on view id; only the three views registered in init reach this method.
		switch (v.getId()) {
		case R.id.rl_refreshmode:
			showDialog();
			break;
		case R.id.rl_cleancache:
			showClean();
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before init looks up its views.
		setContentView(R.layout.activity_system_settings);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page opened in onResume under the same page name.
		MobclickAgent.onPageEnd("SystemSettingsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page for this screen; onPause ends it under the same name.
		MobclickAgent.onPageStart("SystemSettingsActivity");
		MobclickAgent.onResume(this);
	}
}
