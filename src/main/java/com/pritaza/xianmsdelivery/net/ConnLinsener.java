package com.pritaza.xianmsdelivery.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 网络请求回调：成功时交给 connSucceed，失败时交给 connFailuer。
 * HttpclientManager 在工作线程上报告失败，这里转到主线程再调用 connFailuer。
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
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connFailuer();
			}
		});
	}
}
