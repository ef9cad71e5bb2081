// Stands in for Umeng analytics' obfuscated page calls b.a (page start) and b.b (page end): records nothing.
package com.umeng.analytics;

public class b {
	public static void a(String page) {
	}

	public static void b(String page) {
	}
}
