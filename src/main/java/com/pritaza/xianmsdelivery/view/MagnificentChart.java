/*
 * Draws a pie chart in the largest centered square that fits inside the padding, with one filled
 * wedge per item. Wedges start at the top (-90 degrees) and follow each other clockwise, each
 * spanning 360 * value / maxValue degrees. Items summing to less than maxValue therefore leave a
 * gap, and items summing to more overlap. Each setter calls invalidate so the next frame uses the
 * new data.
 */
package com.pritaza.xianmsdelivery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：每一项按 数值/最大值 画一段扇形，从顶部顺时针排列
 */
public class MagnificentChart extends View {

	private List<MagnificentChartItem> chartItemsList = new ArrayList<MagnificentChartItem>();
	private int maxValue = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public MagnificentChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setChartItemsList(List<MagnificentChartItem> chartItemsList) {
		this.chartItemsList = chartItemsList;
		invalidate();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	// 以下选项不起作用：饼图总是直接画出最终状态
	public void setAnimationState(boolean animationState) {
	}

	public void setRound(boolean round) {
	}

	public void setShadowShowingState(boolean shadowShowingState) {
	}

	public void setAnimationSpeed(float animationSpeed) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A maxValue of 0 or less draws nothing, which keeps the angle division below meaningful.
		if (chartItemsList == null || maxValue <= 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		float left = getPaddingLeft() + (width - size) / 2f;
		float top = getPaddingTop() + (height - size) / 2f;
		rect.set(left, top, left + size, top + size);

		float startAngle = -90;
		for (MagnificentChartItem item : chartItemsList) {
			// Example: value 25 with maxValue 100 sweeps 90 degrees, so the next item starts at 0
			// degrees, which is three o'clock.
			float sweepAngle = 360f * item.value / maxValue;
			paint.setColor(item.color);
			canvas.drawArc(rect, startAngle, sweepAngle, true, paint);
			startAngle += sweepAngle;
		}
	}
}
