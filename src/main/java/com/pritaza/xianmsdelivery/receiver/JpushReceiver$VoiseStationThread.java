package com.pritaza.xianmsdelivery.receiver;

import android.content.Context;
import android.media.MediaPlayer;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.db.DBWrapper;

class JpushReceiver$VoiseStationThread extends Thread{
    public JpushReceiver$VoiseStationThread(JpushReceiver receiver, Context context, String mOrderId){
	super();
	jpushReceiver = receiver;
	mDbWrapper = new DBWrapper(context);
	this.mOrderId = mOrderId;
	mContext = context;
    }

    @Override
    public void run(){
	MediaPlayer mp = MediaPlayer.create(mContext, R.raw.zpdd);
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
    final JpushReceiver jpushReceiver;
}
