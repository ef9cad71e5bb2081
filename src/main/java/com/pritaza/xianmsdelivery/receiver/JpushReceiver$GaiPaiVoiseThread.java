package com.pritaza.xianmsdelivery.receiver;

import android.content.Context;
import android.media.MediaPlayer;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;

// 改派接收播放语音
class JpushReceiver$GaiPaiVoiseThread extends Thread
{
    public JpushReceiver$GaiPaiVoiseThread(JpushReceiver receiver, Context context){
	super();
	jpushReceiver = receiver;
	mContext = context;
    }

    @Override
    public void run(){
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
    final JpushReceiver jpushReceiver;
}
