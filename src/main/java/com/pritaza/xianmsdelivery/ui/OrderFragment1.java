/*
 * Shows the logged-in user's orders with status 3 in a pull-to-refresh list. It reloads them when
 * the view is created, when the fragment becomes visible, on pull gestures, and on two broadcasts.
 * Each reload pairs getDeliveryFee, which caches fee-sharing settings in SharedDataTool, with
 * initData, which replaces finalList and the adapter's orders with the server response. The two
 * receivers call back into this fragment and read its user and mainFragment0 fields. mainFragment0
 * is only set in setUserVisibleHint, so parent refreshes are skipped until the fragment has become
 * visible after its view exists.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.OrderFragment1Adapter;
import com.pritaza.xianmsdelivery.entity.DeliveryFeeBean;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.net.HttpclientManager.ResultCallBack;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pending-orders list with pull-down refresh and pull-up paging. It stays registered for two
 * broadcasts from onCreateView until onDestroyView.
 */
public class OrderFragment1 extends Fragment
        implements OnRefreshListener2<ListView> {
    PullToRefreshListView pullToRefreshListView;
    OrderFragment1Adapter adapter;
    private RefreshDataReceive mRefreshDataReceive;
    private TurnOrderSuccessReceiver turnOrderSuccessReceiver;
    /**
     * Orders last loaded. initData swaps in a new list on success, and item clicks index into it,
     * so it must stay the same list the adapter displays.
     */
    List<Order> finalList;
    /**
     * True until onCreateView runs. setUserVisibleHint skips reloading while it is true, because
     * the list view has not been built yet.
     */
    private boolean isFirstIn = true;
    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog.
     */
    private CustomProgressDialog progressDialog = null;
    private boolean isHasNext = true;
    /**
     * Pull-down resets this to 1, and pull-up increments it while isHasNext is true.
     */
    private int pageNo = 1;
    private String pageSize = "10";
    /**
     * Cast from the parent fragment in setUserVisibleHint. While it is null, pull-down and both
     * receivers skip the parent's refresh.
     */
    MainFragment0 mainFragment0;
    UserBase user;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment_1, null);
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pullToRefreshListview);
        // BOTH enables pull-down refresh and pull-up loading. The end-of-data branch narrows this
        // to PULL_FROM_START, and onPullDownToRefresh restores it.
        pullToRefreshListView.setMode(Mode.BOTH);
        // 设置刷新提示
        pullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setLastUpdatedLabel(
                        "上次更新于:\t" + "刚刚");
        // The (false, true) proxy targets only the end-of-list loading layout, so these three
        // labels apply to pull-up, while the (true, false) proxy above sets the top label.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.list_footer_release_loading));
        // 设置监听器
        pullToRefreshListView.setOnRefreshListener(this);
        adapter = new OrderFragment1Adapter(getActivity());
        pullToRefreshListView.setAdapter(adapter);
        finalList = new ArrayList<>();
        // Cleared before the first load, so later visibility changes trigger reloads.
        isFirstIn = false;
        user = SharedDataTool.getInstance().getLoginUser();
        if (user != null) {
            getDeliveryFee();
        }
        // initData hides this spinner on each of its outcomes, including when user is null and no
        // request is sent.
        LoadingDialogUtil.showLoading(getActivity());
        initData();
        // Null checks keep one receiver instance per fragment across view re-creation. Each
        // onCreateView registers it and each onDestroyView unregisters it.
        if (mRefreshDataReceive == null) {
            mRefreshDataReceive = new RefreshDataReceive(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.refresh.orderFragment1");
        getActivity().registerReceiver(mRefreshDataReceive, filter);

        if (turnOrderSuccessReceiver == null) {
            turnOrderSuccessReceiver = new TurnOrderSuccessReceiver(this);
        }
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("turnOrder");
        getActivity().registerReceiver(turnOrderSuccessReceiver, filter1);
        pullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
                        Intent intent = new Intent(getActivity(),
                                OrderContentActivity.class);
                        Bundle bundle = new Bundle();
                        // Positions are offset by one because the pull-to-refresh list adds a
                        // header row at position 0. For example, tapping the first order gives
                        // position 1 and reads finalList.get(0).
                        bundle.putSerializable("order",
                                finalList.get(position - 1));
                        intent.putExtra("statue", "4");
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Balances the registrations made in onCreateView. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so each receiver must be registered once per
        // created view.
        if (mRefreshDataReceive != null) {
            getActivity().unregisterReceiver(mRefreshDataReceive);
        }
        if (turnOrderSuccessReceiver != null)
            getActivity().unregisterReceiver(turnOrderSuccessReceiver);
        super.onDestroyView();
    }

    /**
     * 获取配送费用信息
     */
    final void getDeliveryFee() {
        if (user == null) {
            return;
        }
        HttpclientManager httpclientManager = HttpclientManager.getInstance();
        JsonParam jsonParam = new JsonParam();
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with an empty string turns the org id into text, for example 12 becomes
        // "12".
        params.put("orgId", user.getOrgId() + "");
        jsonParam.setParam(params);
        try {
            httpclientManager.SendPostAsyn("http://api.example/json/mg_getDeliverFeeDiscountByOrgId", jsonParam,
                    new ResultCallBack() {

                        @Override
                        public void SccessCallBack(String data) {

                            DeliveryFeeBean sMresult = new Gson().fromJson(data,
                                    DeliveryFeeBean.class);
                            // Only code "0" updates the cache; any other code shows sMresult.info
                            // as a toast.
                            if (sMresult.code.equals("0")) {
                                // A missing revenueSharing block stores "1" for the show-fee flag.
                                // A present block stores "0" and copies each type/discount pair
                                // only when both values are non-null, so a half-filled pair leaves
                                // the earlier cached values in place.
                                if (sMresult.object.revenueSharing == null) {
                                    SharedDataTool.getInstance().setIsShowDeliveryFee("1");
                                } else {
                                    SharedDataTool.getInstance().setIsShowDeliveryFee("0");
                                    if (sMresult.object.revenueSharing.fulltimeDeliverFeeType != null && sMresult.object.revenueSharing.fulltimeDeliverFeeDiscount != null) {
                                        int fulltimeDeliverFeeType = sMresult.object.revenueSharing.fulltimeDeliverFeeType;
                                        // The boxed discount is unboxed to double here and
                                        // narrowed to float when stored, for example 0.85 is saved
                                        // as 0.85f.
                                        double fulltimeDeliverFeeDiscount = sMresult.object.revenueSharing.fulltimeDeliverFeeDiscount;
                                        SharedDataTool.getInstance()
                                                .setFullTimeDeliveryFeeType(fulltimeDeliverFeeType);
                                        SharedDataTool.getInstance()
                                                .setFullTimeDeliveryFeeDiscount((float) fulltimeDeliverFeeDiscount);
                                    }
                                    if (sMresult.object.revenueSharing.crowdsourcingDeliverFeeType != null && sMresult.object.revenueSharing.crowdsourcingDeliverFeeDiscount != null) {
                                        int crowdsourcingDeliverFeeType = sMresult.object.revenueSharing.crowdsourcingDeliverFeeType;
                                        double crowdsourcingDeliverFeeDiscount = sMresult.object.revenueSharing.crowdsourcingDeliverFeeDiscount;
                                        SharedDataTool.getInstance()
                                                .setCrowdsourcingDeliveryFeeType(
                                                        crowdsourcingDeliverFeeType);
                                        SharedDataTool.getInstance()
                                                .setCrowdsourcingDeliveryFeeDiscount(
                                                        (float) crowdsourcingDeliverFeeDiscount);
                                    }
                                }
                            } else {
                                ToastUtil
                                        .show(getActivity(), sMresult.info);
                            }
                        }

                        @Override
                        public void FaildCallBack(String error) {

                        }
                    });
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    final void initData() {
        // With no user, only the loading indicator is cleared, and the list keeps whatever it
        // already showed.
        if (user == null) {
            LoadingDialogUtil.hideLoading(getActivity());
        } else {
            // Asks for orders with orderStatus 3 for this user's account, type, org and id. The
            // array under "domains" in the reply replaces the whole list.
            SMRequest.send("mg_getOrdersByStatus",
                    new String[][]{{"orderStatus", "3"}},
                    new String[][]{{"account", user.getAccount()},
                            {"type", String.valueOf(user.getType())},
                            {"orgId", String.valueOf(user.getOrgId())},
                            {"id", user.getId()}},
                    new SMCallbackListener() {
                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            LoadingDialogUtil.hideLoading(getActivity());
                            // 请求失败
                            pullToRefreshListView.onRefreshComplete();
                        }

                        @Override
                        public void onFailure2(JSONObject jsonObj) {
                            LoadingDialogUtil.hideLoading(getActivity());
                            try {
                                int code = jsonObj.getInt("code");
                                // -11 is the only code given a message here; other codes just hide
                                // the spinner.
                                if (code == -11) {
                                    ToastUtil.show(getActivity(), "账号未入职，请联系客服");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObj) {
                            LoadingDialogUtil.hideLoading(getActivity());
                            pullToRefreshListView.onRefreshComplete();
                            // 请求成功
                            try {
                                String domainsObj = jsonObj.getString("domains");
                                // Each successful load replaces the list rather than appending to
                                // it. The adapter gets the same reference, so click positions
                                // match the rows shown.
                                finalList = JsonUtil.fromJsonList(domainsObj,
                                        Order.class);
                                adapter.setOrders(finalList);
                                adapter.notifyDataSetChanged();
                                // The header label shows the local time of this success, for
                                // example "14:05".
                                pullToRefreshListView
                                        .getLoadingLayoutProxy(true, false)
                                        .setLastUpdatedLabel(
                                                "上次更新于:\t"
                                                        + DeliveryDateUtil
                                                        .formatDateTime(
                                                                new Date(),
                                                                "HH:mm"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFirstIn) {
            LoadingDialogUtil.showLoading(getActivity());
            getDeliveryFee();
            initData();
            // Assumes the parent fragment is a MainFragment0. Storing it here makes it available
            // to the pull-down handler and both receivers.
            mainFragment0 = (MainFragment0) getParentFragment();
            mainFragment0.initData();
        }
    }

    @Override
    public void onPause() {
        // onPageEnd and onPageStart use the same page name so the analytics library can pair them.
        MobclickAgent.onPageEnd("OrderFragment1");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("OrderFragment1");
        super.onResume();
    }

    public void startProgressDialog() {
        // Built once and reused across repeated starts. stopProgressDialog drops it, so the next
        // start builds a fresh dialog.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setMessage("");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no saved login, the login screen opens and the activity is finished; nothing is
        // loaded.
        if (!SharedDataTool.getInstance().hasLoginInfo()) {
            getActivity().startActivity(
                    new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        // Pull-down restarts at page 1 and restores BOTH, so pull-up works again after the
        // end-of-data branch turned it off.
        pageNo = 1;
        getDeliveryFee();
        initData();
        pullToRefreshListView.setMode(Mode.BOTH);
        if (mainFragment0 != null) {
            mainFragment0.initData();
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same login check as pull-down: without saved login info, it goes to the login screen and
        // finishes this activity.
        if (!SharedDataTool.getInstance().hasLoginInfo()) {
            getActivity().startActivity(
                    new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        if (isHasNext) {
            // Increments before loading, so the first pull-up after a fresh load moves from page 1
            // to page 2.
            pageNo++;
            getDeliveryFee();
            initData();
        } else {
            // 数据已经到底
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Runs 200 ms later on the handler's thread. It shows the no-more toast, ends
                    // the refresh animation, then limits the list to pull-down so pull-up is no
                    // longer offered.
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.no_more),
                            Toast.LENGTH_SHORT).show();
                    pullToRefreshListView.onRefreshComplete();
                    pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                }
            }.sendEmptyMessageDelayed(0, 200);
        }
    }
}
