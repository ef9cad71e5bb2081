/*
 * Shows a given view in a titleless dialog of the given style. A zero width or height keeps the
 * window's own size on that side. Any other value, including layout constants such as
 * MATCH_PARENT, is written into the window attributes.
 */
package com.pritaza.xianmsdelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用对话框：以给定样式显示给定的布局，宽高不为0时使用给定的宽高
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (width != 0) {
			params.width = width;
		}
		if (height != 0) {
			params.height = height;
		}
		window.setAttributes(params);
	}
}
