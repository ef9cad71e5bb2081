/*
 * Revenue overview figures read by field: four fee totals (today, week, this month, last month),
 * each paired with a normal and an abnormal delivery count.
 */
package com.pritaza.xianmsdelivery.entity;

/**
 * 收入概况（statistical_getRevenueOverview 的返回）
 */
public class OrderIncomeBean {
	public double todayFee;
	public double weekFee;
	public double thisMonthFee;
	public double lastMonthFee;
	public int todayNormaldDelivery;
	public int todayAbnormalDelivery;
	public int weekNormaldDelivery;
	public int weekAbnormalDelivery;
	public int tmNormaldDelivery;
	public int tmAbnormalDelivery;
	public int lmNormaldDelivery;
	public int lmAbnormalDelivery;
}
