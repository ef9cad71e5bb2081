/*
 * Sets a view's layout width to half the screen width taken from ScreenMetrics. A view that has no
 * layout params yet, such as one never added to a parent, is left unchanged.
 */
package com.pritaza.xianmsdelivery.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 统计条的宽度：按屏幕宽度的一半设置，进度在此宽度内绘制
 */
public class WeightUtil {
	private final Context context;

	public WeightUtil(Context context) {
		this.context = context;
	}

	public void applyLayoutParams(View bar) {
		ViewGroup.LayoutParams params = bar.getLayoutParams();
		if (params != null) {
			params.width = ScreenMetrics.getInstance(context.getApplicationContext()).getWidth() / 2;
			bar.setLayoutParams(params);
		}
	}
}
