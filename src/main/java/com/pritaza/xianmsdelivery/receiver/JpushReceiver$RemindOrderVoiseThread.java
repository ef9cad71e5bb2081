package com.pritaza.xianmsdelivery.receiver;

import android.content.Context;
import android.media.MediaPlayer;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;

// 催单播放语音
class JpushReceiver$RemindOrderVoiseThread extends Thread{
    public JpushReceiver$RemindOrderVoiseThread(JpushReceiver receiver, Context context){
	super();
	jpushReceiver = receiver;
	mContext = context;
    }

    @Override
    public void run(){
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
    final JpushReceiver jpushReceiver;
}
