/*
 * Supplies two income pages to a pager: an overview at position 0 and a detail page at position 1.
 * The page count comes from the length of pageTypes.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritaza.xianmsdelivery.ui.IncomeDetailFragment;
import com.pritaza.xianmsdelivery.ui.IncomeOverviewFragment;

public class OrderIncomeAdapter extends FragmentPagerAdapter {

    /**
     * Only the array length is read here, which fixes the page count at 2.
     */
    public static final int[] pageTypes = {0, 1};

    public OrderIncomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new instance is created per call; FragmentPagerAdapter asks for one only when it holds
        // none for that position.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new IncomeOverviewFragment();
                break;
            case 1:
                fragment = new IncomeDetailFragment();
                break;
            // Positions outside 0..1 fall back to the overview page.
            default:
                fragment = new IncomeOverviewFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageTypes.length;
    }
}
