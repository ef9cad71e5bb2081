package com.pritaza.xianmsdelivery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one income-detail row so a recycled row skips the lookups.
 */
class IncomeDetailViewHolder {
	/**
	 * Only the adapter is set here; every view field starts null until the row's views are
	 * assigned.
	 */
	final IncomeDetailAdapter adapter;
	TextView orderNumber;
	ImageView icon;
	TextView orderState;
	TextView textDate;
	TextView date;
	TextView recipient;
	TextView address;
	TextView moneyText;

	IncomeDetailViewHolder(IncomeDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
