// Stands in for Baidu AutoUpdate SDK's AppUpdateInfo: the newest release, as GET http://api.example/app/latest gives it.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	String appName;
	String versionName;
	int versionCode;
	String changeLog;
	String url;

	/** The app's name. */
	public String getAppSname() {
		return appName;
	}

	/** The version name. */
	public String getAppVersionName() {
		return versionName;
	}

	/** The change log (lines separated by "<br>"). */
	public String getAppChangeLog() {
		return changeLog;
	}
}
