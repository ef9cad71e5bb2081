/*
 * View holder for OrderFragment0Adapter rows. Besides the text views, it keeps the row's
 * RelativeLayout, whose clickable flag the grab and confirm-dialog listeners turn off and back on.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class OrderFragment0ViewHolder {
	final OrderFragment0Adapter adapter;
	RelativeLayout layout;
	TextView tvFahuoContent;
	TextView tvOrderDistance;
	TextView tvShouhuoContent;
	TextView tvCurrentDistance;
	TextView tvOrderCharge;
	TextView tvOrderCode;
	TextView tvOrderDeliverType;
	TextView tvQuHuoTime;
	TextView tvFaHuo;
	TextView tvShouhuoAddress;
	TextView tvShouHuoTime;
	TextView tvGoodsType;
    TextView tvCollectionPayment;

	OrderFragment0ViewHolder(OrderFragment0Adapter adapter) {
		this.adapter = adapter;
	}

}
