/*
 * A vertical selection wheel. mCurrentSelected is the centered item and mMoveLen is its pixel
 * offset from center; while scrolling, both change through moveBy, which switches to a
 * neighbouring item each time the offset passes half a row. Drags call moveBy directly. On
 * release, a fast swipe starts a Scroller fling and a slow one calls settle. mScrollStep runs once
 * per frame and feeds Scroller deltas to moveBy. When a fling ends it calls settle, and when the
 * settle scroll ends it zeroes the offset and reports the selection.
 */
package com.pritaza.xianmsdelivery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：上下拖动或快速滑动选择一项，停下时居中的一项通过 onSelect 回调
 */
public class PickerView extends View {

	// 动画每帧的间隔（毫秒）
	private static final int FRAME_DELAY = 16;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;

	// 行高和字体大小（像素）
	private final float mItemHeight;
	private final float mMaxTextSize;
	private final float mMinTextSize;

	// 列表相对居中位置的偏移，向下为正
	private float mMoveLen;
	private float mLastDownY;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Scroller positions count from the start of the scroll, so the previous position is kept in
	 * order to pass only each frame's change to moveBy.
	 */
	private int mLastScrollY;
	// 正在快速滑动（滑完后再回到居中）
	private boolean mFlinging;

	private onSelectListener mSelectListener;

	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				boolean atEnd = moveBy(y - mLastScrollY);
				mLastScrollY = y;
				if (atEnd && mFlinging) {
					// 滑到两端，不再继续滑动
					mScroller.forceFinished(true);
					settle();
				} else {
					postDelayed(this, FRAME_DELAY);
				}
			} else if (mFlinging) {
				settle();
			} else {
				// The settle scroll moves by a rounded amount, so zeroing here removes any
				// fraction of a pixel left over.
				mMoveLen = 0;
				invalidate();
				performSelect();
			}
		}
	};

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = 40 * density;
		mMaxTextSize = 20 * density;
		mMinTextSize = 14 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.parseColor("#333333"));
		mScroller = new Scroller(context);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * 选中第 selected 项（不回调 onSelect）
	 */
	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	private void performSelect() {
		if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	/**
	 * 移动列表，越过半行时换到相邻的一项；到两端时不再移动，并返回 true
	 */
	private boolean moveBy(float dy) {
		mMoveLen += dy;
		// Example with 40 px rows: an offset of 10 plus dy 25 gives 35, which is more than 20, so
		// the item above becomes selected and the offset becomes 35 - 40 = -5.
		while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
			mCurrentSelected--;
			mMoveLen -= mItemHeight;
		}
		while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
			mCurrentSelected++;
			mMoveLen += mItemHeight;
		}
		// After both loops the offset can stay beyond half a row only at the first or last item.
		// There it is clamped to exactly half a row and reported, so a fling can stop.
		boolean atEnd = Math.abs(mMoveLen) > mItemHeight / 2;
		if (atEnd) {
			mMoveLen = Math.signum(mMoveLen) * mItemHeight / 2;
		}
		invalidate();
		return atEnd;
	}

	/**
	 * 回到居中位置，结束后回调 onSelect
	 */
	private void settle() {
		mFlinging = false;
		mLastScrollY = 0;
		// Scrolls by the negated offset over 200 ms; for example, an offset of 12.4 becomes a -12
		// px scroll. mLastScrollY is reset just before so that the first delta counts from 0.
		mScroller.startScroll(0, 0, 0, Math.round(-mMoveLen), 200);
		removeCallbacks(mScrollStep);
		post(mScrollStep);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(mScrollStep);
			mScroller.forceFinished(true);
			mFlinging = false;
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveBy(event.getY() - mLastDownY);
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ViewConfiguration configuration = ViewConfiguration.get(getContext());
			mVelocityTracker.computeCurrentVelocity(1000, configuration.getScaledMaximumFlingVelocity());
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > configuration.getScaledMinimumFlingVelocity()) {
				mFlinging = true;
				mLastScrollY = 0;
				// Starting at 0 with bounds of half the int range in each direction limits the
				// fling only by its velocity; moveBy stops it at the ends of the list.
				mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
				post(mScrollStep);
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f + mMoveLen;
		float centerX = getWidth() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			float y = centerY + (i - mCurrentSelected) * mItemHeight;
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			// 离中心越远字越小越淡
			float scale = Math.max(0, 1 - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f + mItemHeight));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting the mean of ascent and descent centers the glyphs vertically on y.
			canvas.drawText(mDataList.get(i), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	/**
	 * 选中回调
	 */
	public interface onSelectListener {
		void onSelect(String text);
	}
}
