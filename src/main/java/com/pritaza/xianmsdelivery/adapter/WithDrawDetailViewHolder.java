/*
 * Caches the views of a withdrawal row so WithDrawDetailAdapter can rebind a recycled view without
 * new lookups.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WithDrawDetailViewHolder {
    final WithDrawDetailAdapter adapter;

    ImageView icon;
    LinearLayout contentLayout;
    TextView accountText;
    TextView numberText;
    TextView timeText;
    TextView moneyText;
    TextView stateText;
    TextView payMethodText;

    WithDrawDetailViewHolder(WithDrawDetailAdapter withDrawDetailAdapter) {
        this.adapter = withDrawDetailAdapter;
    }
}
