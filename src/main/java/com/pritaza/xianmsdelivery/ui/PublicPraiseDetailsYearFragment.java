/*
 * Inflates the shared evaluation-details layout and passes the created view to the base class,
 * with no tap handling or chart attached.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritaza.xianmsdelivery.R;

/**
 * 年评价明细
 */
public class PublicPraiseDetailsYearFragment extends Fragment {

    /**
     * Null root: the view is returned unattached to container, and lint's warning is silenced.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_public_praise_details, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }
}
