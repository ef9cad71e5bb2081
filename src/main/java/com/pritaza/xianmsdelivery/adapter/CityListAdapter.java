/*
 * Shows a plain text list of City names, inflating one row layout per item and caching its
 * TextView in a CityViewHolder stored as the row's tag. The list passed to the constructor is kept
 * as-is and read on every call, and a null list counts as empty.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

    private Context context;
    private List<City> cities;

    /**
     * Keeps the given list reference, so later changes to that list show up once the adapter is
     * notified.
     */
    public CityListAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cities != null ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // A fresh row builds its holder once; a recycled row reuses the holder from its tag,
        // keeping the lookup cost per inflate only.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checkcitys_list, null);
            holder = new CityViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // The name is set on every bind, since a recycled row still shows the previous item's
        // text.
        holder.nameText.setText(cities.get(position).name);
        return convertView;
    }

}
