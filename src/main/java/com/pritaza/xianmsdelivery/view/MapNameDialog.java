/*
 * A titleless dialog showing dialog_map_name, pinned to the bottom of the screen at full width and
 * at its content's height. The window feature is requested before setContentView, as Android
 * requires.
 */
package com.pritaza.xianmsdelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.pritaza.xianmsdelivery.R;

/**
 * 选择导航地图app的对话框（百度地图、高德地图、腾讯地图、取消），显示在屏幕底部
 */
public class MapNameDialog extends Dialog {

	public MapNameDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_map_name);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
