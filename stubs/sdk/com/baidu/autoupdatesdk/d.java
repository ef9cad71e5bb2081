// Stands in for Baidu AutoUpdate SDK's CPCheckUpdateCallback (obfuscated d).
package com.baidu.autoupdatesdk;

public interface d {
	void onCheckUpdateCallback(AppUpdateInfo info, b infoForInstall);
}
