/*
 * Shows short toasts so that each new one cancels the one still on screen. Also holds helpers for
 * an MD5 request key, image URLs and checking whether a package is installed.
 */
package com.pritaza.xianmsdelivery.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 提示框及几个杂项工具
 */
public class ToastUtil {
	/** 服务器上图片的地址前缀 */
	private static final String IMAGE_URL = "http://api.example/images/";
	/**
	 * Keeps the last toast so that the next showToast or dismissToast can cancel it. The toast is
	 * built on the application context, so this static field holds no activity.
	 */
	private static Toast toast;

	/**
	 * 显示提示；后一条替换前一条
	 */
	public static void showToast(Context context, String text) {
		if (context == null) {
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, String text) {
		showToast(context, text);
	}

	/** 关闭正在显示的提示 */
	public static void dismissToast(Context context) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/** 获取短信验证码的 secretKey：电话与时间戳拼接后的 MD5（小写十六进制），服务器按同一规则校验 */
	public static String generateSecretKey(String telphone, String timeStamp) {
		return Md5Util.md5Hex(telphone + timeStamp);
	}

	/** 头像等图片在服务器上的完整地址 */
	public static String getImageUrl(String image) {
		// Plain string concatenation: a null image gives the prefix followed by "null".
		return IMAGE_URL + image;
	}

	/** 是否安装了指定包名的应用 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
