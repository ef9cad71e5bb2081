/*
 * Caches the views of an income history row; incomeLayout is the bar that IncomeHistoryAdapter
 * resizes.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IncomeHistoryViewHolder {
    final IncomeHistoryAdapter adapter;

    public IncomeHistoryViewHolder(IncomeHistoryAdapter incomeHistoryAdapter) {
        adapter = incomeHistoryAdapter;
    }

    public TextView dateText;
    public View incomeView;
    public TextView moneyText;
    public TextView numberText;
    RelativeLayout incomeLayout;
}
