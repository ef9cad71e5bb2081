package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the child views of one pickup row; layout is the confirm view whose clickability is
 * toggled around the confirm dialog.
 */
class OrderFragment1ViewHolder {
	/**
	 * Only the adapter is set at construction; all view fields start null until the row's views
	 * are assigned.
	 */
	final OrderFragment1Adapter adapter;
	View layout;
	TextView tvCurrentDistance;
	TextView tvOrderDistance;
	TextView tvOrderCharge;
	TextView tvFahuoContent;
	TextView tvShouhuoContent;
	TextView tvShouHuoTime;
	TextView tvQueren;
	TextView tvLianxi;
	TextView tvShengYuTime;
	TextView tvFaHuo;
	TextView tvOrderCode;
	TextView tvGoodsType;
	TextView tvCollectionPayment;
	TextView tvRemindOrder;

	OrderFragment1ViewHolder(OrderFragment1Adapter adapter) {
		this.adapter = adapter;
	}
}
