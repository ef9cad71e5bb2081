package com.pritaza.xianmsdelivery.config;

import android.os.Environment;

import java.io.File;

/**
 * App运行配置（状态标志）
 */
public class AppConfig {
	public static String cacheValue;
	/** 临时文件目录 */
	public final static String tempDirPath = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "msdelivery/temp/";
	/**
	 * Mutable shared state: any class can change these flags, and nothing here synchronizes
	 * access.
	 */
	public static int retryCount = 0;
	public static int pageSize = 0;
	public static boolean isFirstLaunch = true;
	public static boolean isNetworkAvailable = true;
	public static boolean isLocationEnabled = true;
	public static boolean isDebugMode = true;
}
