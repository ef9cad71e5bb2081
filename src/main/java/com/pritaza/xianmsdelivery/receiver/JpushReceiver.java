/*
 * Handles push broadcasts whose custom message extra is an order in JSON. The order is stored if
 * the database does not already have it. Its status then decides which database cleanup runs and
 * which voice prompt thread starts. Three refresh broadcasts then go out for the order lists. The
 * receiver clears an AppConfig flag before starting a prompt thread, and the thread sets it back
 * to true when done, so later pushes of that kind stay silent while a prompt plays. New-order and
 * reminder prompts share canPlayOrderVoice, so either one silences the other.
 */
package com.pritaza.xianmsdelivery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.db.DBWrapper;
import com.pritaza.xianmsdelivery.entity.Order;

/**
 * 极光推送的广播接收器
 * 
 */
public class JpushReceiver extends BroadcastReceiver {	
	
	
	/**
	 * Rebuilt on every onReceive, so it only ever holds the context of the latest broadcast.
	 */
	DBWrapper mDBWrapper;

	@Override
	public void onReceive(Context context, Intent pushIntent) {		
		Log.e("", "我来验证有没有收到广播");
		mDBWrapper = new DBWrapper(context);
		Bundle extras  = pushIntent.getExtras();	
		extras.getString(JPushInterface.EXTRA_ALERT);
		// Only the custom message payload is parsed. A push without it does nothing at all, not
		// even the refresh broadcasts.
		String str = extras.getString(JPushInterface.EXTRA_MESSAGE);
		if(str != null){
			Gson gson = new Gson();
			Order mOrder = gson.fromJson(str, Order.class);			
			// Saves only when the database reports the order absent and it has a create time, so a
			// repeated push of the same order is not stored twice.
			if(mDBWrapper.isOrderAbsent(mOrder)&&mOrder!=null&&mOrder.getCreateTime()!=null){
				mDBWrapper.saveOrder(mOrder);
			}
			
			if(mOrder!=null){
				// Status 16 only removes the order through deleteCancelledOrder; it is not played
				// or saved again.
				if(mOrder.getOrderStatus()==16){
					mDBWrapper.deleteCancelledOrder(mOrder.getId());
				}else if(mOrder.getOrderStatus()==15){//改派
					// The reassigned order is dropped from this device's list before the prompt is
					// considered.
					mDBWrapper.deleteOrder(mOrder.getId());
					//只能播放一次
					if(AppConfig.canPlayReassignVoice){
						AppConfig.canPlayReassignVoice = false;
						new GaiPaiVoiseThread(context).start();
					}
				}else if(mOrder.getOrderStatus()==14){
					// Status 14 clears any cancelled copy first and then saves the order again,
					// even if it was saved just above.
					mDBWrapper.deleteCancelledOrder(mOrder.getId());
					mDBWrapper.saveOrder(mOrder);
					// The station thread keeps playing while the order stays pending, so this flag
					// stays false until that order is no longer pending.
					if(AppConfig.canPlayStationVoice){
						AppConfig.canPlayStationVoice = false;
						VoiseStationThread voiseThread = new VoiseStationThread(context, mOrder.getId());
						voiseThread.setName("voiseStationThread");
						voiseThread.start();
					}
				}else if(mOrder.getOrderStatus()==0||mOrder.getOrderStatus()==1){
					// Statuses 0 and 1 only trigger the prompt, because storing already happened
					// above.
					if(AppConfig.canPlayOrderVoice){
						AppConfig.canPlayOrderVoice = false;
						VoiseThread voiseThread = new VoiseThread(context);
						voiseThread.setName("voiseThread");
						voiseThread.start();
					}
				}else if(mOrder.getOrderStatus()==5){
					// 取消订单
					mDBWrapper.deleteOrderById(mOrder.getId());
					if(AppConfig.canPlayCancelVoice){
						AppConfig.canPlayCancelVoice = false;
						// 接收取消订单语音
						new QuXiaoVoiseThread(context).start();
					}
				}else if(mOrder.getOrderStatus()==3||mOrder.getOrderStatus()==4){
					// For statuses 3 and 4 a prompt plays only when the reminder field is exactly
					// "1"; any other value or null stays silent.
					if(mOrder.reminder != null && mOrder.reminder.equals("1")){
						// 收到催单语音提示
						if(AppConfig.canPlayOrderVoice){
							AppConfig.canPlayOrderVoice = false;
							RemindOrderVoiseThread voiseThread = new RemindOrderVoiseThread(context);
							voiseThread.setName("voiseThread");
							voiseThread.start();
						}
					}
				}
			}			
			// Three separate actions, each with flag false, let every listening order list
			// refresh. They are sent for any parsed payload, even one whose status matched no
			// branch.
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

	/**
	 * Plays its sound once, then after 7 seconds pauses, releases the player and re-enables
	 * canPlayOrderVoice.
	 */
	class VoiseThread extends Thread{
	    public VoiseThread(Context context){
		super();
		mContext = context;
	    }

	    @Override
	    public void run(){
		MediaPlayer mp = MediaPlayer.create(mContext, R.raw.fmbz);
		mp.setLooping(false);
		mp.start();
		// If the sleep is interrupted, the player is not released and the flag stays false, so
		// later prompts of this kind stay silent.
		try{
		    sleep(7000L);
		    mp.pause();
		    mp.release();
		    AppConfig.canPlayOrderVoice = true;
		}
		catch (InterruptedException e){
		    e.printStackTrace();
		}
		super.run();
	    }

	    Context mContext;
	}

	// 改派接收播放语音
	class GaiPaiVoiseThread extends Thread
	{
	    public GaiPaiVoiseThread(Context context){
		super();
		mContext = context;
	    }

	    @Override
	    public void run(){
		// Same pattern as the order prompt, but with a 5 second window and re-enabling
		// canPlayReassignVoice.
		MediaPlayer mp = MediaPlayer.create(mContext, R.raw.xgdd);
		mp.setLooping(false);
		mp.start();
		try{
		    sleep(5000L);
		    mp.pause();
		    mp.release();
		    AppConfig.canPlayReassignVoice = true;
		}
		catch (InterruptedException e){
		    e.printStackTrace();
		}
		super.run();
	    }

	    Context mContext;
	}

	/**
	 * Unlike the other prompt threads, it re-enables canPlayStationVoice only after its loop ends,
	 * not after a fixed time.
	 */
	class VoiseStationThread extends Thread{
	    public VoiseStationThread(Context context, String mOrderId){
		super();
		// Has its own DBWrapper, so the pending check below runs on this background thread.
		mDbWrapper = new DBWrapper(context);
		this.mOrderId = mOrderId;
		mContext = context;
	    }

	    @Override
	    public void run(){
		MediaPlayer mp = MediaPlayer.create(mContext, R.raw.zpdd);
		// The pending check runs before each play. An order that is no longer pending when the
		// thread starts plays nothing, and the player is just released.
		mp.setLooping(false);
		// 数据库条件成立期间，每8秒重复播放一次
		while(mDbWrapper.isOrderPending(mOrderId)) {
		    mp.start();
		    try{
			sleep(8000L);
			mp.pause();
			continue;
		    }
		    catch (InterruptedException e){
			e.printStackTrace();
		    }
		}
		mp.release();
		super.run();
		AppConfig.canPlayStationVoice = true;
	    }

	    String mOrderId;
	    Context mContext;
	    DBWrapper mDbWrapper;
	}

	// 取消订单播放语音
	class QuXiaoVoiseThread extends Thread{
	    public QuXiaoVoiseThread(Context context){
		super();
		mContext = context;
	    }

	    @Override
	    public void run(){
		// Uses a 5 second window and re-enables canPlayCancelVoice when it finishes.
		MediaPlayer mp = MediaPlayer.create(mContext, R.raw.qxdd);
		mp.setLooping(false);
		mp.start();
		try{
		    sleep(5000L);
		    mp.pause();
		    mp.release();
		    AppConfig.canPlayCancelVoice = true;
		}
		catch (InterruptedException e){
		    e.printStackTrace();
		}
		super.run();
	    }

	    Context mContext;
	}

	// 催单播放语音
	class RemindOrderVoiseThread extends Thread{
	    public RemindOrderVoiseThread(Context context){
		super();
		mContext = context;
	    }

	    @Override
	    public void run(){
		// Uses the same flag as VoiseThread for its 7 seconds, so a reminder and a new-order
		// prompt never overlap.
		MediaPlayer mp = MediaPlayer.create(mContext, R.raw.cdts);
		mp.setLooping(false);
		mp.start();
		try{
		    sleep(7000L);
		    mp.pause();
		    mp.release();
		    AppConfig.canPlayOrderVoice = true;
		}
		catch (InterruptedException e){
		    e.printStackTrace();
		}
		super.run();
	    }

	    Context mContext;
	}
}
