/*
 * Sizes a child of a LinearLayout from a number. Each adjust method sorts the value into one of
 * ten width dimensions, always sets the same y48 height, and writes the params back to the view.
 * The range variants test a catch-all low branch first and then contiguous ascending buckets
 * through isInRange, so the first match wins and anything past the last bucket gets x400. The
 * view's current params must be non-null LinearLayout.LayoutParams, or the cast fails.
 * formatYearMonth is a separate string helper for year-month text.
 */
package com.pritaza.xianmsdelivery.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pritaza.xianmsdelivery.R;

public class LayoutWidthUtils {
	/**
	 * 将XXXX-XX格式化为XXXX年XX月显示
	 * @param cardDate
	 */
	public static String formatYearMonth(String cardDate){
		// The input needs at least one hyphen. Without one, the array has a single element and
		// strDate[1] throws ArrayIndexOutOfBoundsException. Text after a second hyphen is dropped.
		String[] strDate = cardDate.split("\\-");
		StringBuffer sb = new StringBuffer();
		// For "AAAA-BB" the result is "AAAA年BB月". Each part is copied verbatim, so leading zeros
		// or spaces are kept.
		sb.append(strDate[0]).append("年").append(strDate[1]).append("月");
		return sb.toString();
	}
	
	/**
	 * 根据指数确定控件宽度
	 * @param view
	 * @param count
	 * @param context
	 */
	public static void adjustWidthByRange20(View view,int count,Context context){
		// getLayoutParams returns the view's own params object. Changing its fields only takes
		// effect once setLayoutParams hands it back and triggers a new layout pass.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Every count at or below 20, including zero and negatives, gets the narrowest width,
		// x120.
		if (count <= 20) {
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x120);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		} else if(isInRange(count,21,40)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x140);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,41,60)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x160);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,61,80)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x180);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,81,100)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x200);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,101,120)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x240);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,121,140)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x280);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,141,160)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x320);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,161,180)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x360);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else{
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x400);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}
	}
	
	/**
	 * 根据指数确定控件宽度
	 * @param view
	 * @param count
	 * @param context
	 */
	public static void adjustWidthByRange50(View view,int count,Context context){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Uses the same ten widths as adjustWidthByRange20, but with buckets 50 wide. Values at or
		// below 50, including negatives, get x120.
		if (count <= 50) {
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x120);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		} else if(isInRange(count,51,100)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x140);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,101,150)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x160);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,151,200)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x180);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,201,250)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x200);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,251,300)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x240);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,301,350)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x280);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,351,400)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x320);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,401,450)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x360);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else{
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x400);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}
	}
	
	/**
	 * 根据指数确定控件宽度
	 * @param view
	 * @param count
	 * @param context
	 */
	public static void adjustWidthByRange200(View view,int count,Context context){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Buckets are 200 wide here. Everything up to 200, including negatives, gets x120.
		if (count <= 200) {
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x120);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		} else if(isInRange(count,201,400)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x140);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,401,600)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x160);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,601,800)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x180);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,801,1000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x200);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,1001,1200)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x240);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,1201,1400)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x280);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,1401,1600)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x320);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(count,1601,1800)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x360);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else{
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x400);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}
	}
	
	/**
	 * 根据指数确定指数控件宽度
	 * @param view
	 * @param index
	 * @param context
	 */
	public static void adjustWidthByIndex(View view,int index,Context context){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Only exact values match. Index 1 through 9 map to widths that increase in the same order
		// as the range methods use.
		if (index == 1) {
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x120);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		} else if(index == 2){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x140);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(index == 3){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x160);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(index == 4){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x180);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(index == 5){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x200);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(index == 6){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x240);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(index == 7){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x280);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(index == 8){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x320);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(index == 9){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x360);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else{
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x400);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}
	}
	
	/**
	 * 根据指数确定控件宽度
	 * @param view
	 * @param num
	 * @param context
	 */
	public static void adjustWidthByRange5(View view,int num,Context context){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Buckets are 5 wide. Anything at or below 5, including zero and negatives, gets x120.
		if (num <= 5) {
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x120);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		} else if(isInRange(num,6,10)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x140);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,11,15)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x160);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,16,20)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x180);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,21,25)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x200);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,26,30)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x240);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,31,35)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x280);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,36,40)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x320);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,41,45)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x360);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else{
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x400);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}
	}
	
	/**
	 * 根据指数确定控件宽度
	 * @param view
	 * @param num
	 * @param context
	 */
	public static void adjustWidthByRange4000(View view,int num,Context context){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Unlike the other range methods, the lowest bucket starts at x140, and the sequence
		// includes x220 instead of x120. Widths therefore run from x140 to x400 in buckets 4000
		// wide.
		if (num <= 4000) {
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x140);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		} else if(isInRange(num,4001,8000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x160);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,8001,12000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x180);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,12001,16000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x200);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,16001,20000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x220);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,20001,24000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x240);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,24001,28000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x280);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,28001,32000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x320);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else if(isInRange(num,32001,36000)){
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x360);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}else{
			params.width = context.getResources().getDimensionPixelOffset(
					R.dimen.x400);
			params.height = context.getResources().getDimensionPixelOffset(
					R.dimen.y48);
			view.setLayoutParams(params);
		}
	}
	
	public static boolean isInRange(int num,int start,int end){
		// max(start,num) equals min(num,end) only when start <= num <= end, so both bounds are
		// inclusive. For example, with 21..40: num 30 gives 30 == 30, which is true. Num 50 gives
		// 50 vs 40, and num 10 gives 21 vs 10, both false. If start is greater than end, the
		// result is always false.
		return Math.max(start, num) == Math.min(num, end);
	}
}
