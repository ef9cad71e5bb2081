/*
 * View holder for MainFragment1Adapter rows. It caches the row's text and status views so each is
 * looked up only once.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MainItemViewHolder {
	final MainFragment1Adapter adapter;
	TextView tvFahuoContent;
	TextView tvOrderNum;
	ImageView ivStatus;
	TextView tvShouhuoContent;
	TextView tvFaHuo;
	TextView tvQuHuoTime;
	TextView tvShouHuoTime;

	MainItemViewHolder(MainFragment1Adapter adapter) {
		this.adapter = adapter;
	}
}
