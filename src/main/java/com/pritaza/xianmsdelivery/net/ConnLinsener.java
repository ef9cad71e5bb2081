/*
 * Adapts ResultCallBack to abstract hooks. Success forwards the message to connSucceed. Failure
 * calls connFailuer without passing the message on.
 */
package com.pritaza.xianmsdelivery.net;

/**
 * 网络请求回调：成功时交给 connSucceed，失败时交给 connFailuer，均在主线程。
 */
public abstract class ConnLinsener implements HttpclientManager.ResultCallBack {

	public abstract void connBefore();

	public abstract void connSucceed(String result);

	public abstract void connFailuer();

	@Override
	public void SccessCallBack(String msg) {
		connSucceed(msg);
	}

	@Override
	public void FaildCallBack(String msg) {
		connFailuer();
	}
}
