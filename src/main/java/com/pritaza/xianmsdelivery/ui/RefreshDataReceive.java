/*
 * Reloads an OrderFragment1 and its parent when the refresh broadcast arrives. The "flag" extra,
 * true by default, also switches the parent to page 2 before the list is reloaded behind a loading
 * indicator.
 */
package com.pritaza.xianmsdelivery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;

class RefreshDataReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.mainFragment0 != null) {
            fragment.mainFragment0.initData();
            // An intent without "flag" counts as true, so the page switch happens unless the
            // sender passes false.
            boolean switchToMyOrder = intent.getBooleanExtra("flag", true);//默认刷新时切换页面
            if (switchToMyOrder) {
                fragment.mainFragment0.setCurrentPage(2);
            }
        }
        LoadingDialogUtil.showLoading(fragment.getActivity());
        fragment.initData();
    }

    private final OrderFragment1 fragment;

    RefreshDataReceive(OrderFragment1 fragment) {
        this.fragment = fragment;
    }
}
