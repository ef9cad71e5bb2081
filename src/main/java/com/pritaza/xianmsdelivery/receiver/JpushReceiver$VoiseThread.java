package com.pritaza.xianmsdelivery.receiver;

import android.content.Context;
import android.media.MediaPlayer;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;

class JpushReceiver$VoiseThread extends Thread{
    public JpushReceiver$VoiseThread(JpushReceiver receiver, Context context){
	super();
	jpushReceiver = receiver;
	mContext = context;
    }

    @Override
    public void run(){
	MediaPlayer mp = MediaPlayer.create(mContext, R.raw.fmbz);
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
