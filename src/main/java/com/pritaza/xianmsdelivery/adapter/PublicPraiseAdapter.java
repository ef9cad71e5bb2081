/*
 * Supplies three praise pages to a pager, for week, month and year, at positions 0, 1 and 2. The
 * count comes from the length of pageTypes, and any other position falls back to the week page.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritaza.xianmsdelivery.ui.PublicPraiseMonthFragment;
import com.pritaza.xianmsdelivery.ui.PublicPraiseWeekFragment;
import com.pritaza.xianmsdelivery.ui.PublicPraiseYearFragment;

public class PublicPraiseAdapter extends FragmentPagerAdapter {

    /**
     * Only the length is read, so adding an entry also needs a matching case in getItem.
     */
    public static final int[] pageTypes = {0, 1, 2};

    public PublicPraiseAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment per call; the base class calls this only for positions it has not
        // yet built.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PublicPraiseWeekFragment();
                break;
            case 1:
                fragment = new PublicPraiseMonthFragment();
                break;
            case 2:
                fragment = new PublicPraiseYearFragment();
                break;
            default:
                fragment = new PublicPraiseWeekFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageTypes.length;
    }

}
