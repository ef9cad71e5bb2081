/*
 * One pie wedge. The value is scaled against the chart's maxValue, and the color goes straight to
 * Paint.setColor as an ARGB int.
 */
package com.pritaza.xianmsdelivery.view;

/**
 * 饼图的一项：标题、数值和颜色
 */
public class MagnificentChartItem {

	public String title;
	public int value;
	public int color;

	public MagnificentChartItem(String title, int value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}
}
