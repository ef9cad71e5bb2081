package com.pritaza.xianmsdelivery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.db.DBWrapper;
import com.pritaza.xianmsdelivery.entity.Order;

/**
 * 极光推送的广播接收器
 * 
 */
public class JpushReceiver extends BroadcastReceiver {	
	
	
	DBWrapper mDBWrapper;

	@Override
	public void onReceive(Context context, Intent pushIntent) {		
		Log.e("", "我来验证有没有收到广播");
		mDBWrapper = new DBWrapper(context);
		Bundle extras  = pushIntent.getExtras();	
		extras.getString(JPushInterface.EXTRA_ALERT);
		String str = extras.getString(JPushInterface.EXTRA_MESSAGE);
		if(str != null){
			Gson gson = new Gson();
			Order mOrder = gson.fromJson(str, Order.class);			
			if(mDBWrapper.isOrderAbsent(mOrder)&&mOrder!=null&&mOrder.getCreateTime()!=null){
				mDBWrapper.saveOrder(mOrder);
			}
			
			if(mOrder!=null){
				if(mOrder.getOrderStatus()==16){
					mDBWrapper.deleteCancelledOrder(mOrder.getId());
				}else if(mOrder.getOrderStatus()==15){//改派
					mDBWrapper.deleteOrder(mOrder.getId());
					//只能播放一次
					if(AppConfig.canPlayReassignVoice){
						AppConfig.canPlayReassignVoice = false;
						new JpushReceiver$GaiPaiVoiseThread(this, context).start();
					}
				}else if(mOrder.getOrderStatus()==14){
					mDBWrapper.deleteCancelledOrder(mOrder.getId());
					mDBWrapper.saveOrder(mOrder);
					if(AppConfig.canPlayStationVoice){
						AppConfig.canPlayStationVoice = false;
						JpushReceiver$VoiseStationThread voiseThread = new JpushReceiver$VoiseStationThread(this, context, mOrder.getId());
						voiseThread.setName("voiseStationThread");
						voiseThread.start();
					}
				}else if(mOrder.getOrderStatus()==0||mOrder.getOrderStatus()==1){
					if(AppConfig.canPlayOrderVoice){
						AppConfig.canPlayOrderVoice = false;
						JpushReceiver$VoiseThread voiseThread = new JpushReceiver$VoiseThread(this, context);
						voiseThread.setName("voiseThread");
						voiseThread.start();
					}
				}else if(mOrder.getOrderStatus()==5){
					// 取消订单
					mDBWrapper.deleteOrderById(mOrder.getId());
					if(AppConfig.canPlayCancelVoice){
						AppConfig.canPlayCancelVoice = false;
						// 接收取消订单语音
						new JpushReceiver$QuXiaoVoiseThread(this, context).start();
					}
				}else if(mOrder.getOrderStatus()==3||mOrder.getOrderStatus()==4){
					if(mOrder.reminder != null && mOrder.reminder.equals("1")){
						// 收到催单语音提示
						if(AppConfig.canPlayOrderVoice){
							AppConfig.canPlayOrderVoice = false;
							JpushReceiver$RemindOrderVoiseThread voiseThread = new JpushReceiver$RemindOrderVoiseThread(this, context);
							voiseThread.setName("voiseThread");
							voiseThread.start();
						}
					}
				}
			}			
			Intent intent = new Intent();
			intent.setAction("com.refresh.orderFragment");
			intent.putExtra("flag", false);
			context.sendBroadcast(intent);
			
			Intent intent1 = new Intent();
			intent1.setAction("com.refresh.orderFragment1");
			intent1.putExtra("flag", false);
			context.sendBroadcast(intent1);

			Intent intent2 = new Intent();
			intent2.putExtra("flag", false);
			intent2.setAction("com.refresh.orderFragment2");
			context.sendBroadcast(intent2);
		}
	}

}
