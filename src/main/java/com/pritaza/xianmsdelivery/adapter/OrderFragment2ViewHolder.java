package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the child views of one delivery row; confirmButton is the confirm view whose
 * clickability is toggled around the confirm dialog.
 */
class OrderFragment2ViewHolder {
	/**
	 * Only the adapter is set at construction; all view fields start null until the row's views
	 * are assigned.
	 */
	final OrderFragment2Adapter adapter;
	View confirmButton;
	TextView tvCurrentDistance;
	TextView tvFahuoContent;
	TextView tvOrderDistance;
	TextView tvShouhuoContent;
	TextView tvOrderCharge;
	TextView tvQueren;
	TextView tvLianxi;
	TextView tvShouHuoShengYu;
	TextView tvFaHuo;
	TextView tvOrderCode;
	TextView tvGoodsType;
	TextView tvCollectionPayment;
	TextView tvRemindOrder;

	OrderFragment2ViewHolder(OrderFragment2Adapter adapter) {
		this.adapter = adapter;
	}
}
