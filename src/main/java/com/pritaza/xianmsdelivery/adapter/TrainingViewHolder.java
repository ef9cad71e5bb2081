/*
 * Caches the address TextView of a training center row, looked up once per inflated view.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;

class TrainingViewHolder {
	final TrainingCenterAdapter adapter;
	TextView addressText;

	TrainingViewHolder(TrainingCenterAdapter trainingCenterAdapter, View convertView) {
		adapter = trainingCenterAdapter;
		addressText = (TextView) convertView.findViewById(R.id.tv_item_training);
	}
}
