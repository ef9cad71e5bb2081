/*
 * Feeds a three-tab order pager with fragments that are created along with the adapter, so every
 * call for a position returns the same instance.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritaza.xianmsdelivery.ui.OrderFragment0;
import com.pritaza.xianmsdelivery.ui.OrderFragment1;
import com.pritaza.xianmsdelivery.ui.OrderFragment2;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The fields are package-visible, so code in this package can reach each tab's fragment
     * directly.
     */
    OrderFragment0 firstFragment = new OrderFragment0();//持有第一个tab
    OrderFragment1 secondFragment = new OrderFragment1();//持有第二个tab
    OrderFragment2 thirdFragment = new OrderFragment2();//持有第三个tab
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 to 2 return null; getCount keeps the pager within that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = firstFragment;
                break;
            case 1:
                fragment = secondFragment;
                break;
            case 2:
                fragment = thirdFragment;
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem.
        return 3;
    }

}
