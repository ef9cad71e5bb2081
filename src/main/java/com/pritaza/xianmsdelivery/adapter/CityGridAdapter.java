/*
 * Binds a list of city entries to a grid of buttons, one button per city, using the holder pattern
 * to reuse inflated rows. CheckCityActivity supplies the inflater service and also acts as the
 * click listener for every button. Each button carries its list position as a tag, so a click can
 * be traced back to the city behind it. The list is handed over through setCities and is read on
 * every getCount and getView call.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.CityListBean;
import com.pritaza.xianmsdelivery.ui.CheckCityActivity;

import java.util.ArrayList;

public class CityGridAdapter extends BaseAdapter {

    private CheckCityActivity activity;
    /**
     * Last holder bound by getView; it is reassigned on every call rather than kept per row.
     */
    private CityGridViewHolder holder;
    private LayoutInflater inflater;
    private ArrayList<CityListBean.CityList> cities;

    public CityGridAdapter(CheckCityActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Only swaps the reference; the grid is not redrawn until the caller notifies the adapter of
     * the change.
     */
    public void setCities(ArrayList<CityListBean.CityList> cities) {
        this.cities = cities;

    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells until setCities has been
        // called.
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
        // The list is read without a null check; this is reached only when getCount is above zero,
        // which requires a non-null list.
        CityListBean.CityList areaSub = cities.get(position);
        if (convertView == null) {
            holder = new CityGridViewHolder(this);
            convertView = inflater.inflate(R.layout.item_city_grid_list, null);
            holder.cityButton = (Button) convertView.findViewById(R.id.btnCity);
            convertView.setTag(holder);
        } else {
            holder = (CityGridViewHolder) convertView.getTag();
        }
        holder.cityButton.setText(areaSub.name);

        // The listener is set again on reused views as well, so every visible button always points
        // at the activity.
        holder.cityButton.setOnClickListener(activity);
        // The tag is refreshed on each bind, because a recycled button would otherwise report the
        // position it showed before.
        holder.cityButton.setTag(position);
        return convertView;
    }
}
