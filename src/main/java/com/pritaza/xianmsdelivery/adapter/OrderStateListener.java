package com.pritaza.xianmsdelivery.adapter;

/**
 * 
 * 抢单结果回调
 */
public interface OrderStateListener {
	/**
	 * 抢单成功
	 */
	void changeSucess();

	/**
	 * 抢单失败
	 */
	void changeFail();

}
