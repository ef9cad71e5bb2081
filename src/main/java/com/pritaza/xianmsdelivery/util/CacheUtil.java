/*
 * Measures and empties cache folders. getSize walks a folder tree recursively and sums file
 * lengths, getFormattedSize picks a KB, MB or GB unit for that sum, and clearAllCache deletes
 * everything below a given folder and below the app cache folder.
 */
package com.pritaza.xianmsdelivery.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小的统计与清理
 */
public class CacheUtil {

	/** 文件夹（含子文件夹）大小的文字，如 "1.20MB"；文件夹不存在时为 "0.00KB" */
	public static String getFormattedSize(File dir) throws Exception {
		double size = getSize(dir);
		// Example: 1572864 bytes is not below 1048576 but is below 1073741824, so it prints
		// 1572864 / 1048576 as "1.50MB".
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / (1024 * 1024));
		}
		return String.format(Locale.US, "%.2fGB", size / (1024 * 1024 * 1024));
	}

	/** 清空指定文件夹与应用缓存文件夹中的内容，文件夹本身保留 */
	public static void clearAllCache(Context context, String dirPath) {
		deleteContents(new File(dirPath));
		deleteContents(context.getCacheDir());
	}

	private static long getSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File f : files) {
			size += getSize(f);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteContents(f);
			f.delete();
		}
	}
}
