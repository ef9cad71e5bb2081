/*
 * Plain holder of balance figures and withdrawal-record fields, read only through getters because
 * it has no setters. WithDrawDetailActivity fills a list of these from the server's JSON.
 */
package com.pritaza.xianmsdelivery.entity;

import java.util.Date;

/**
 * 账户余额，也用作一条提现记录
 */
public class Balance {
	private double amount;
	private double totalAmount;
	private double reachingAmount;
	/** 1 支付宝 2 银行卡 */
	private String accountType;
	private String accountNo;
	private String courierId;
	private Date createTime;
	/** 1 即将处理 2 提现成功 */
	private int status;

	public double getAmount() {
		return amount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public double getReachingAmount() {
		return reachingAmount;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getCourierId() {
		return courierId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public int getStatus() {
		return status;
	}
}
