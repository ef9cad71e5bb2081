/*
 * Supplies three praise detail pages to a pager, for week, month and year, in that order at
 * positions 0 to 2. Each call builds a new fragment, and the pager base class caches it by
 * position.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritaza.xianmsdelivery.ui.PublicPraiseDetailsMonthFragment;
import com.pritaza.xianmsdelivery.ui.PublicPraiseDetailsWeekFragment;
import com.pritaza.xianmsdelivery.ui.PublicPraiseDetailsYearFragment;

public class PublicPraiseDetailsAdapter extends FragmentPagerAdapter {

    /**
     * Its length fixes the page count at 3; the values themselves are not read here.
     */
    public static final int[] pageTypes = {0, 1, 2};

    public PublicPraiseDetailsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PublicPraiseDetailsWeekFragment();
                break;
            case 1:
                fragment = new PublicPraiseDetailsMonthFragment();
                break;
            case 2:
                fragment = new PublicPraiseDetailsYearFragment();
                break;
            // Out-of-range positions get a week page rather than null.
            default:
                fragment = new PublicPraiseDetailsWeekFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageTypes.length;
    }

}
