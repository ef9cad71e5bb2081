/*
 * Response shape for the delivery-fee setting: code and info, plus an object whose revenueSharing
 * holds a fee type and a discount for full-time couriers and for crowdsourced couriers. The boxed
 * Integer and Double fields can be null.
 */
package com.pritaza.xianmsdelivery.entity;

/**
 * 配送费设置（mg_getDeliverFeeDiscountByOrgId 的返回）
 */
public class DeliveryFeeBean {
	public String code;
	public String info;
	public FeeObject object;

	public static class FeeObject {
		/** 为 null 时不展示配送费 */
		public RevenueSharing revenueSharing;
	}

	/** 配送费用类型 0:百分比 1:固定金额 */
	public static class RevenueSharing {
		public Integer fulltimeDeliverFeeType;
		public Double fulltimeDeliverFeeDiscount;
		public Integer crowdsourcingDeliverFeeType;
		public Double crowdsourcingDeliverFeeDiscount;
	}
}
