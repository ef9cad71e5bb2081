/*
 * Callback for the location report. Failures are ignored. A success is wrapped as message 1, with
 * the response under "result", and sent to the GetLocation handler, which only logs it.
 */
package com.pritaza.xianmsdelivery.service;

import android.os.Bundle;
import android.os.Message;

import com.pritaza.xianmsdelivery.net.HttpclientManager;

class ReportResultCallback implements HttpclientManager.ResultCallBack{
	final ReportLocationListener reportListener;
	
	ReportResultCallback(ReportLocationListener reportListener){
		this.reportListener = reportListener;
	}
	
	@Override
	public void FaildCallBack(String error) {
	}
	@Override
	public void SccessCallBack(String result) {
		Message message = new Message();
		message.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		message.setData(bundle);
		reportListener.locationService.handler.sendMessage(message);
	}
}
