// Stands in for Baidu AutoUpdate SDK's AppUpdateInfoForInstall: a newer package already downloaded.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
	private final String installPath;

	AppUpdateInfoForInstall(String installPath) {
		this.installPath = installPath;
	}

	/** The downloaded package's path, or null when none is. */
	public String getInstallPath() {
		return installPath;
	}
}
