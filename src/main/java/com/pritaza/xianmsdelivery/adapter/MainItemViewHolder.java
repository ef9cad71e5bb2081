package com.pritaza.xianmsdelivery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one row so a recycled row skips the lookups.
 */
class MainItemViewHolder {
	final MainFragment1Adapter adapter;
	TextView orderNumber;
	TextView orderState;
	ImageView textDate;
	TextView icon;
	TextView date;
	TextView recipient;
	TextView address;

	MainItemViewHolder(MainFragment1Adapter adapter) {
		this.adapter = adapter;
	}
}
