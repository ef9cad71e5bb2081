/*
 * A full-screen PopupWindow over the popup_blur layout, created only through its Builder. The
 * Builder's constructor wires two clicks once: a click on the root view closes the window when
 * outSideClickable is true, and a click on the magnificentChart view calls the callback. Both
 * listeners read the Builder's fields at click time, so setters called after show still take
 * effect.
 */
package com.pritaza.xianmsdelivery.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pritaza.xianmsdelivery.R;

/**
 * 盖在界面上的弹窗，内容为 popup_blur 布局（含饼图 magnificentChart）。
 * 背景是半透明遮罩，不做真正的模糊。
 */
public class BlurPopWin {

	private final PopupWindow popupWindow;
	private final View view;

	private BlurPopWin(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.popup_blur, null);
		// MATCH_PARENT in both directions makes the root view cover the whole window, so it
		// receives taps that miss its clickable children.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 点击弹窗内容时的回调
	 */
	public interface PopupCallback {
		void onClick(BlurPopWin blurPopWin);
	}

	/**
	 * 设置项在 show 之前或之后调用都生效
	 */
	public static class Builder {

		private final BlurPopWin blurPopWin;

		/**
		 * False until set, so by default a tap outside the chart does not close the popup.
		 */
		private boolean outSideClickable;
		private PopupCallback callback;

		public Builder(Context context) {
			blurPopWin = new BlurPopWin(context);
			// 点击遮罩（内容之外）时，可点击才关闭
			blurPopWin.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (outSideClickable) {
						blurPopWin.dismiss();
					}
				}
			});
			blurPopWin.view.findViewById(R.id.magnificentChart).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onClick(blurPopWin);
					}
				}
			});
		}

		public BlurPopWin show(View anchor) {
			// Centers the window with no offset; the anchor view only supplies the window to
			// attach to.
			blurPopWin.popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			return blurPopWin;
		}

		public View getView() {
			return blurPopWin.view;
		}

		/**
		 * 不做模糊，半径不起作用
		 */
		public Builder setRadius(int radius) {
			return this;
		}

		/**
		 * 0：内容居中；其他：内容在底部
		 */
		public Builder setshowAtLocationType(int showAtLocationType) {
			((LinearLayout) blurPopWin.view).setGravity(showAtLocationType == 0 ? Gravity.CENTER
					: Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			return this;
		}

		public Builder setOutSideClickable(boolean outSideClickable) {
			this.outSideClickable = outSideClickable;
			return this;
		}

		public Builder onClick(PopupCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
