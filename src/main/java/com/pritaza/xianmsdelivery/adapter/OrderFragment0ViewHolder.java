package com.pritaza.xianmsdelivery.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the child views of one grab-order row; layout is the part whose clickability is toggled
 * around the confirm dialog.
 */
class OrderFragment0ViewHolder {
	final OrderFragment0Adapter adapter;
	RelativeLayout layout;
	TextView orderCode;
	TextView orderType;
	TextView statusText;
	TextView timeText;
	TextView dateText;
	TextView countText;
	TextView recipientName;
	TextView addressText;
	TextView moneyText;
	TextView priceText;
	TextView distanceText;
	TextView phoneText;
    TextView remarkText;

	OrderFragment0ViewHolder(OrderFragment0Adapter adapter) {
		this.adapter = adapter;
	}

}
