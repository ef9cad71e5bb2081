// Stands in for JPush's JPushInterface: keeps the stopped state; messages come as the broadcast JpushReceiver is declared for.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class JPushInterface {
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	/**
	 * Does nothing here, unlike JPush, whose init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	/** Nothing here reads an alias or tags, so none is kept. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}
}
