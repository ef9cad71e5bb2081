/*
 * A horizontal bar whose single child view fills a share of the width. The share is that child's
 * weight, out of a weight sum of 1.
 */
package com.pritaza.xianmsdelivery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 比例条：按给定的比例以给定的颜色填充自身宽度
 */
public class HorizontalScrollView extends LinearLayout {

	// 填充部分
	private View rateView;

	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWeightSum(1f);
		rateView = new View(context);
		// A width of 0 plus a weight lets LinearLayout hand out the width by weight alone. A
		// weight of 0 starts the bar empty.
		addView(rateView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0f));
	}

	/**
	 * 设置百分比 此处为进度条进度（0到1）
	 */
	public void setProgress(double progress) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rateView.getLayoutParams();
		// Example: 1.3 clamps to 1 (fully filled), -0.2 clamps to 0, and 0.25 fills a quarter of
		// the width.
		params.weight = (float) Math.max(0, Math.min(1, progress));
		rateView.setLayoutParams(params);
	}

	/**
	 * 进度条颜色，如 "#2fb3f6"
	 */
	public void setRateBackgroundColor(String color) {
		rateView.setBackgroundColor(Color.parseColor(color));
	}
}
