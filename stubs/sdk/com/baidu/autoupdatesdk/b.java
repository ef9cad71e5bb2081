// Stands in for Baidu AutoUpdate SDK's AppUpdateInfoForInstall (obfuscated b): a newer package already downloaded.
package com.baidu.autoupdatesdk;

public class b {
	private final String installPath;

	b(String installPath) {
		this.installPath = installPath;
	}

	/** The downloaded package's path, or null when none is. */
	public String a() {
		return installPath;
	}
}
