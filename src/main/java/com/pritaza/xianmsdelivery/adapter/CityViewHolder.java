/*
 * Caches the name TextView of a city list row, looked up once when the row is inflated.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;

public class CityViewHolder {
    final CityListAdapter adapter;

    CityViewHolder(CityListAdapter adapter, View item) {
        this.adapter = adapter;
        nameText = (TextView) item.findViewById(R.id.tvItemCheckcity);
    }

    public TextView nameText;
}
