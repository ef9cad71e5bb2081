/*
 * Lists training center addresses, one TextView row each, with the row views cached in
 * TrainingViewHolder.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.TrainingCenter;

import java.util.List;

/**
 * 培训中心地址列表的adapter
 * 
 */

public class TrainingCenterAdapter extends BaseAdapter {
	List<TrainingCenter> trainingCenters;
	Context context;

	/**
	 * The raw List is stored without checking its element type; every element must be a
	 * TrainingCenter, or the cast in getView fails when that row is shown.
	 */
	public TrainingCenterAdapter(Context context, List trainingCenters) {
		this.trainingCenters = trainingCenters;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return trainingCenters.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		TrainingViewHolder holder;
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.item_trainingadapter, null);
			holder = new TrainingViewHolder(this, convertview);
			convertview.setTag(holder);
		} else {
			holder = (TrainingViewHolder) convertview.getTag();
		}
		// The address is set on every bind, so a recycled row shows the current center.
		holder.addressText.setText(trainingCenters.get(position).getAddress());
		return convertview;
	}
}
