/*
 * Holds the single city button of a grid row so a recycled row skips findViewById.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.widget.Button;

public class CityGridViewHolder {
    final CityGridAdapter adapter;
    public Button cityButton;

    public CityGridViewHolder(CityGridAdapter cityGridAdapter) {
        adapter = cityGridAdapter;
    }
}
