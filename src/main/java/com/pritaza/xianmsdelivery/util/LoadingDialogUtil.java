/*
 * Shows one shared full-screen loading dialog and reference-counts its users, so overlapping
 * operations reuse the same dialog. Each showLoading call should be paired with one hideLoading
 * call. The dialog is dismissed only when the last user hides it. Both methods are synchronized on
 * the class, so updates to the shared state never interleave.
 */
package com.pritaza.xianmsdelivery.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pritaza.xianmsdelivery.R;

public class LoadingDialogUtil {

	private static LoadingState loadingState = null;

	/**
	 * Creates the dialog only when none exists; otherwise it just adds one to the count.
	 */
	public synchronized static void showLoading(Context context) {
		if (loadingState == null) {

			// 获取Dialog的宽度和高度
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			int dialogDisplayWidth = dm.widthPixels;
			int dialogDisplayHeight = dm.heightPixels;

			// Dialog的布局参数
			LinearLayout.LayoutParams dialogLpLinneLayout;

			// 获取当前上下文中的布局加载器
			LayoutInflater layoutInflater = LayoutInflater.from(context);

			// 获取dialog_loading布局
			LinearLayout dialogLinearLayout = (LinearLayout) View.inflate(context, R.layout.view_loading, null).findViewById(R.id.dialog_view);

			// 创建Dialog
			ProgressDialog dialog = new ProgressDialog(context);
			// show() comes before setContentView so the custom layout replaces the default
			// progress layout that is installed when the dialog is created.
			dialog.show();

			// 设置Dialog大小
			dialogLpLinneLayout = new LinearLayout.LayoutParams(dialogDisplayWidth, dialogDisplayHeight);
			dialog.setContentView(dialogLinearLayout, dialogLpLinneLayout);

			// 点击窗口外部无法关闭Dialog
			dialog.setCanceledOnTouchOutside(false);

			LoadingState newLoadingState = new LoadingState();
			newLoadingState.count = 1;
			newLoadingState.dialog = dialog;
			loadingState = newLoadingState;
		} else {
			loadingState.count++;
		}
	}

	public synchronized static void hideLoading(Context context) {
		if (loadingState != null) {
			// For example, after three shows, the first two hides only lower the count, and the
			// third dismisses the dialog.
			if (loadingState.count > 1) {
				loadingState.count--;
			} else {
				// 对话框已被取消(返回键)时也清除状态，下次showLoading重新显示
				if (loadingState.dialog.isShowing()) {
					loadingState.dialog.dismiss();
				}
				// Clearing the state even if the dialog was already closed lets the next
				// showLoading create a fresh one.
				loadingState = null;
			}
		}
	}

}
