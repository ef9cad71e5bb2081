// Stands in for Baidu AutoUpdate SDK's CPUpdateDownloadCallback (obfuscated e).
package com.baidu.autoupdatesdk;

public interface e {
	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onFail(Throwable error, String content);

	void onStop();

	void onDownloadComplete(String apkPath);
}
