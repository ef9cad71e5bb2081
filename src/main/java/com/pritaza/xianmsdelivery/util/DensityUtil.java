/*
 * Converts dp to pixels using the screen density. Adding 0.5 before the int cast rounds to the
 * nearest pixel, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.pritaza.xianmsdelivery.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

	/** dp 转为 px（四舍五入） */
	public static int dip2px(float dpValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dpToPx(float dpValue, Context context) {
		return dip2px(dpValue, context);
	}
}
