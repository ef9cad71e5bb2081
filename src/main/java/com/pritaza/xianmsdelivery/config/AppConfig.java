/*
 * Holds process-wide static settings: a registration phone, a temp directory path under external
 * storage computed once when the class loads, refresh mode and period values that start at 0, and
 * four voice-playback flags that start true.
 */
package com.pritaza.xianmsdelivery.config;

import android.os.Environment;

import java.io.File;

/**
 * App运行配置（状态标志）
 */
public class AppConfig {
	public static String registerPhone;
	/** 临时文件目录 */
	public final static String tempDirPath = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "msdelivery/temp/";
	public static int refreshMode = 0;
	public static int refreshPeriod = 0;
	public static boolean canPlayOrderVoice = true;
	public static boolean canPlayStationVoice = true;
	public static boolean canPlayReassignVoice = true;
	public static boolean canPlayCancelVoice = true;
}
