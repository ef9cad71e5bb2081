/*
 * Shows the static fragment_public_praise_details layout as one ViewPager page, with no data
 * binding of its own.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritaza.xianmsdelivery.R;

public class PublicPraiseDetailsMonthFragment extends Fragment {

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// It is inflated without a parent, so the ViewPager gives the page its layout params when
		// it adds it.
		return inflater.inflate(R.layout.fragment_public_praise_details,
				null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
