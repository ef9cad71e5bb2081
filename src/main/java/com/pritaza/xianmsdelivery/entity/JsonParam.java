/*
 * Mutable request body built with setters and then turned into JSON. Each setter only stores its
 * argument, so callers set just the keys an action needs. The Object-typed param and user can hold
 * either a map or an entity.
 */
package com.pritaza.xianmsdelivery.entity;

import java.util.Map;

/**
 * 请求参数封装：由 Gson 转为 JSON，字段名即 JSON 的键。未设置的字段为 null，不会发送。
 */
public class JsonParam {
	private String action;
	/** Map 或坐标等对象 */
	private Object param;
	/** UserBase 或 Map */
	private Object user;
	/**
	 * pager and moneyDetail are string-to-string maps, so numbers must be passed as text.
	 */
	private Map<String, String> pager;
	private String dateType;
	private String orderStatus;
	private String createTimeName;
	private Map<String, String> moneyDetail;

	public void setAction(String action) {
		this.action = action;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public void setUser(Object user) {
		this.user = user;
	}

	public void setPager(Map<String, String> pager) {
		this.pager = pager;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setCreateTimeName(String createTimeName) {
		this.createTimeName = createTimeName;
	}

	public void setMoneyDetail(Map<String, String> moneyDetail) {
		this.moneyDetail = moneyDetail;
	}
}
