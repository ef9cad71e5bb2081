/*
 * Response holding a code, a message and one Revenue per period, each with its label, total fee,
 * and counts of normal and abnormal deliveries.
 */
package com.pritaza.xianmsdelivery.entity;

import java.util.List;

/**
 * 历史收入（statistical_getHistoryFee 的返回）
 */
public class HistoryIncomeBean {
	public int code;
	public String info;
	public List<Revenue> revenueList;

	/** 一个时间段的收入与单量 */
	public static class Revenue {
		public String createTimeName;
		public double totalFee;
		public int normalDelivery;
		public int abnormalDelivery;
	}
}
