/*
 * Shows a tappable area that opens a blurred popup holding an animated pie chart of five slices.
 * onCreateView inflates the details layout, and onViewCreated wires a tap on the view with id rl
 * to showPieChart. showPieChart builds the popup, fills the chart found inside the popup's view
 * and sets how it is drawn.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.view.BlurPopWin;
import com.pritaza.xianmsdelivery.view.MagnificentChart;
import com.pritaza.xianmsdelivery.view.MagnificentChartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 周评价明细
 */
public class PublicPraiseDetailsWeekFragment extends Fragment {

    /**
     * Chart inside the latest popup; it is reassigned on every showPieChart call, so it only ever
     * refers to the most recently opened popup.
     */
    private MagnificentChart magnificentChart;

    /**
     * Inflates with a null root, so the view comes back unattached and the XML root's layout
     * params are not resolved against container; the annotation silences lint's warning for that
     * null root.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_public_praise_details, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Declared final so the anonymous listener below can capture it; the layout must contain a
        // RelativeLayout with id rl, or setOnClickListener throws NullPointerException.
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the tapped layout on to showPieChart, which hands it to the popup
                // builder's show call.
                showPieChart(rl);
            }
        });
    }

    /**
     * Show pie chart.
     */
    final void showPieChart(View view) {

        // A fresh builder, tied to the host activity, is created on each call.
        BlurPopWin.Builder builder = new BlurPopWin.Builder(getActivity());

        builder.show(view);

        // The chart is looked up in this view further down, after show has already run.
        View popupView = builder.getView();

        builder.setRadius(3);

        builder.setshowAtLocationType(0);

        builder.setOutSideClickable(true);

        // A tap on the popup dismisses it through the BlurPopWin instance handed to the callback.
        builder.onClick(new BlurPopWin.PopupCallback() {

            @Override
            public void onClick(BlurPopWin builder) {

                builder.dismiss();
            }
        });

        // Slice values 35 + 5 + 15 + 25 + 20 add up to 100, the same figure passed to setMaxValue
        // below.
        MagnificentChartItem item1 = new MagnificentChartItem("first", 35, Color.parseColor("#BAF0A2"));
        MagnificentChartItem item2 = new MagnificentChartItem("second", 5, Color.parseColor("#2F6994"));
        MagnificentChartItem item3 = new MagnificentChartItem("third", 15, Color.parseColor("#FF6600"));
        MagnificentChartItem item4 = new MagnificentChartItem("fourth", 25, Color.parseColor("#800080"));
        MagnificentChartItem item5 = new MagnificentChartItem("fifth", 20, Color.parseColor("#708090"));

        List<MagnificentChartItem> items = new ArrayList<MagnificentChartItem>();

        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);

        // The popup's view must contain a MagnificentChart with id magnificentChart; the items are
        // set before the optional display settings.
        magnificentChart = (MagnificentChart) popupView.findViewById(R.id.magnificentChart);
        magnificentChart.setChartItemsList(items);

        // optional
        magnificentChart.setMaxValue(100);
        magnificentChart.setAnimationState(true);
        magnificentChart.setRound(true);
        magnificentChart.setShadowShowingState(false);
        magnificentChart.setAnimationSpeed(6.5f);
    }
}
