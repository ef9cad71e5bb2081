/*
 * Lazily creates one shared instance whose constructor reads the default display's pixel size into
 * static fields. Later calls return that instance without measuring again, so the values stay as
 * they were on the first call.
 */
package com.pritaza.xianmsdelivery.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {
	private Context context;
	public static int width;
	public static int height;
	
	private static ScreenMetrics instance;
	private ScreenMetrics(Context context){
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}
	
	public static ScreenMetrics getInstance(Context context){
		// Only the first caller's context is used. A context passed in any later call is ignored.
		if (instance == null) {
			instance = new ScreenMetrics(context);
		}
		return instance;
	}
	
	public int getWidth() {
		return width;
	}
}
