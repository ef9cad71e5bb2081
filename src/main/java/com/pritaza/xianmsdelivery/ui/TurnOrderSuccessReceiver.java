/*
 * Reloads an OrderFragment1 after the "turnOrder" broadcast. It refreshes the parent when it is
 * known, refreshes delivery-fee settings when a user is logged in, then reloads the order list
 * behind a loading indicator.
 */
package com.pritaza.xianmsdelivery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;

class TurnOrderSuccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.mainFragment0 != null) {
            fragment.mainFragment0.initData();
        }
        // getDeliveryFee and initData also check user themselves.
        if(fragment.user != null) {
            fragment.getDeliveryFee();
        }
        // initData hides this indicator again.
        LoadingDialogUtil.showLoading(fragment.getActivity());
        fragment.initData();
    }

    private final OrderFragment1 fragment;

    TurnOrderSuccessReceiver(OrderFragment1 fragment) {
        this.fragment = fragment;
    }
}
