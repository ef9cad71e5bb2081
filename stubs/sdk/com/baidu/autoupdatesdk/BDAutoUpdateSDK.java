// Stands in for Baidu AutoUpdate SDK's BDAutoUpdateSDK: checks and downloads from the replacement backend.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class BDAutoUpdateSDK {
	private static final String LATEST_URL = "http://api.example/app/latest";

	/**
	 * Check: asks for the newest release on a worker thread and answers on the main looper with it, or with
	 * null when the installed version is current (or the check fails), and with where an already downloaded
	 * newer package lies.
	 */
	public static void cpUpdateCheck(final Context context, final CPCheckUpdateCallback callback) {
		new Thread(() -> {
			AppUpdateInfo info = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(LATEST_URL).openConnection();
				String body;
				try (InputStream in = connection.getInputStream()) {
					body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				info = new Gson().fromJson(body, AppUpdateInfo.class);
				@SuppressWarnings("deprecation")
				int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				if (info != null && info.versionCode <= installed)
					info = null;
			} catch (IOException | RuntimeException | PackageManager.NameNotFoundException ex) {
				info = null;
			}
			final AppUpdateInfo answer = info;
			File downloaded = answer == null ? null : packageFile(context, answer);
			final AppUpdateInfoForInstall infoForInstall = new AppUpdateInfoForInstall(downloaded != null && downloaded.isFile() ? downloaded.getPath() : null);
			onMain(() -> callback.onCheckUpdateCallback(answer, infoForInstall));
		}, "update-check").start();
	}

	/** Download: fetches the package to the app's files dir, telling the callback on the main looper. */
	public static void cpUpdateDownload(final Context context, final AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
		new Thread(() -> {
			onMain(callback::onStart);
			File target = packageFile(context, info);
			File partial = new File(target.getPath() + ".part");
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
				final long total = connection.getContentLengthLong();
				long received = 0;
				int told = -1;
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						received += n;
						int percent = total > 0 ? (int) Math.min(99, received * 100 / total) : 0;
						if (percent != told) {
							told = percent;
							final long soFar = received;
							onMain(() -> callback.onPercent(percent, soFar, total));
						}
					}
				}
				if (!partial.renameTo(target))
					throw new IOException("cannot move " + partial + " to " + target);
				final long size = received;
				onMain(() -> {
					callback.onPercent(100, size, size);
					callback.onDownloadComplete(target.getPath());
				});
			} catch (IOException | RuntimeException ex) {
				partial.delete();
				onMain(() -> callback.onFail(ex, ex.getMessage()));
			}
		}, "update-download").start();
	}

	/** Install: hands the package to the system's installer. */
	public static void cpUpdateInstall(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void onMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static File packageFile(Context context, AppUpdateInfo info) {
		return new File(context.getFilesDir(), "update-" + info.versionCode + ".apk");
	}
}
