/*
 * Shows the courier's personal-center screen (name, phone, role label and avatar) and sends each
 * row's tap to another screen or action. onCreateView builds the view once and reuses it. It reads
 * the logged-in user from SharedDataTool and loads extra data by user type: type 6 fetches the
 * account balance through initData, and type 1 fetches the branch phone through getBranchTel. It
 * also registers a receiver that reloads the avatar on a head-refresh broadcast, and onDestroyView
 * unregisters it. onClick handles every tappable row, and its update row shares the fields
 * builder, mProgressBarDialog and mProgressDialog with UpdateDownloadCallback, which drives
 * download progress and install.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.db.DBWrapper;
import com.pritaza.xianmsdelivery.entity.Balance;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.pritaza.xianmsdelivery.view.MyDialog;
import com.pritaza.xianmsdelivery.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 个人中心
 *
 */
public class MainFragment2 extends Fragment implements OnClickListener {

    // 帐户余额
    TextView balance;
    // 个人资料
    private View view;
    /**
     * The sender button shows the role label: 专职配送员 for type 1, 众包配送员 for type 6, and its layout
     * text for other types. It is hidden, along with logout, when no user is logged in.
     */
    private Button logout, sender;
    RoundImageView headView;
    private TextView name, tel, tel2;
    /**
     * Used only by startProgressDialog and stopProgressDialog, and separate from mProgressDialog,
     * which the update download uses.
     */
    private CustomProgressDialog progressDialog;
    private TextView tvStarLevel;
    private RelativeLayout ryAboutUs, rlPublicPraise;
    private TextView tvSetting;
    private RelativeLayout mRelativeLayout;
    /**
     * Set in onCreateView from the stored login. Null means logged out; onClick checks it before
     * most actions.
     */
    UserBase user;

    /**
     * Asks the server for the current user's account and writes its amount into balance.
     * onCreateView calls it only for type 6 users, right after showLoading, so both callbacks
     * below must hide that loading indicator. It needs user to be non-null.
     */
    private void initData() {

        SMRequest.send("mg_queryAccountById", new String[][]{{"userId", user.getId()}}, null, new SMCallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {

                // Hides the loading indicator first, so it closes even if parsing below throws.
                LoadingDialogUtil.hideLoading(getActivity());
                try {
                    // getString throws JSONException if "object" is missing; the catch leaves
                    // balance showing its previous text.
                    String json = result.getString("object");
                    Balance balanceInfo = null;
                    if (json != null && !json.equals("")) {
                        // An amount of 12.5 shows as 余额12.5元. A null or empty object string skips
                        // this and leaves the text unchanged.
                        balanceInfo = JsonUtil.fromJson2(json, Balance.class);
                        balance.setText("余额" + balanceInfo.getAmount() + "元");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int stateCode, String message) {
                super.onFailure(stateCode, message);
                // Runs after the base listener has handled the failure, so the indicator from
                // onCreateView does not stay on screen.
                LoadingDialogUtil.hideLoading(getActivity());

            }
        }, getActivity());
    }

    @Override
    public void onClick(View v) {
        // One handler for every row registered in onCreateView. The btn_sender view is registered
        // too but has no case here, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.tvSetting:
                // Logged-out guard, repeated in most cases below. It opens the login screen and
                // finishes the host activity, so Back does not return to a profile with no user.
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                Intent intent = new Intent(getActivity(), SystemSettingsActivity.class);
                startActivity(intent);

                break;

            case R.id.personal_btn_tuichu:
                new AlertDialog.Builder(getActivity()).setTitle("确认退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored order id, if any, is deleted from the local database
                                // and MyApplication.isFirstIn is set before the login info is
                                // cleared.
                                String orderId = SharedDataTool.getInstance().getOrderId();
                                if (!TextUtils.isEmpty(orderId)) {
                                    DBWrapper db = new DBWrapper(getActivity());
                                    db.deleteOrderById(orderId);
                                    MyApplication.isFirstIn = true;
                                }
                                SharedDataTool.getInstance().clearLoginInfo();
                                SharedDataTool.getInstance().setExit(true);
                                // 默认使用https连接
                                SharedDataTool.getInstance().setHttps(true);
                                //退出后解绑设备
                                JPushInterface.setAliasAndTags(getActivity(), "", null);
                                //退出后停止推送消息
                                JPushInterface.stopPush(getActivity());
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                // With CLEAR_TOP, a LoginActivity already in the task has the
                                // activities above it removed. The host is then finished
                                // explicitly.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                getActivity().finish();

                            }
                        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    // The negative button needs no work, because an AlertDialog button closes the
                    // dialog by default.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                break;
            case R.id.personal_tel:
                // branchTel comes from the asynchronous getBranchTel reply. It holds a number only
                // after a type 1 user got code "0" with a "user" object; until then the dialer
                // opens with no number.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (branchTel == null ? "" : branchTel)));
                getActivity().startActivity(intent1);
                break;
            case R.id.ry_refresh:
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                // The loading indicator shown here is hidden at the start of the update-check
                // callback.
                LoadingDialogUtil.showLoading(getActivity());
                BDAutoUpdateSDK.cpUpdateCheck(getActivity(), new CPCheckUpdateCallback() {
                    @Override
                    @SuppressLint("InflateParams")
                    public void onCheckUpdateCallback(final AppUpdateInfo info, AppUpdateInfoForInstall listener) {
                        LoadingDialogUtil.hideLoading(getActivity());
                        // An install path from the SDK means a package is already downloaded, so
                        // it is installed at once and no dialog is shown.
                        if (listener != null && !TextUtils.isEmpty(listener.getInstallPath())) {
                            BDAutoUpdateSDK.cpUpdateInstall(getActivity().getApplicationContext(), listener.getInstallPath());
                            return;
                        }
                        // A null info means no newer version, which leads to the toast below.
                        if (info != null) {


                            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
                            // The dialog is built once, on the first update check that returns
                            // info. Later checks reuse the same builder with the new view.
                            if (builder == null)
                                builder = new MyDialog(getActivity(), 0, 0, dialogView, R.style.Theme_Transparent);
                            else
                                builder.setContentView(dialogView);

                            TextView tv_update_name = (TextView) dialogView.findViewById(R.id.tv_update_name);
                            TextView tv_update_code = (TextView) dialogView.findViewById(R.id.tv_update_code);
                            TextView tv_update_info = (TextView) dialogView.findViewById(R.id.tv_update_info);
                            Button btn_update_update = (Button) dialogView.findViewById(R.id.btn_update_update);
                            TextView tv_update_hulue = (TextView) dialogView.findViewById(R.id.tv_update_hulue);
                            // Kept as a field so UpdateDownloadCallback can move the bar. It is
                            // rebound each time the dialog view is inflated, so the callback
                            // always drives the current dialog's bar.
                            mProgressBarDialog = (ProgressBar) dialogView.findViewById(R.id.sb_update_jindu);

                            tv_update_name.setText(info.getAppSname());
                            PackageManager pm = getActivity().getPackageManager();
                            PackageInfo pi;
                            try {
                                pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
                                // This shows the installed versionName, then "----->", then
                                // info.getAppVersionName(). If the package lookup fails, that text stays as laid
                                // out.
                                tv_update_code.setText(pi.versionName + "----->" + info.getAppVersionName());
                            } catch (NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Change-log line breaks become a full stop plus newline, so "a<br>b"
                            // becomes "a。\nb".
                            tv_update_info.setText(info.getAppChangeLog().replaceAll("<br>", "。\n"));
                            btn_update_update.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Shows the spinner and reveals the bar on a 0–100 scale
                                    // before the download starts; UpdateDownloadCallback then
                                    // fills it in.
                                    mProgressDialog.show();
                                    mProgressBarDialog.setMax(100);
                                    mProgressBarDialog.setVisibility(View.VISIBLE);
                                    BDAutoUpdateSDK.cpUpdateDownload(getActivity(), info, new UpdateDownloadCallback());
                                }
                            });

                            tv_update_hulue.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismisses without downloading. Since builder is reused, the
                                    // next check rebinds its content.
                                    builder.dismiss();
                                }
                            });

                            // Hides the spinner before the update dialog appears.
                            mProgressDialog.dismiss();
                            builder.show();
                        } else {
                            Toast.makeText(getActivity(), "当前版本已经最新", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;

            case R.id.rl_orderincome:
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), OrderIncomeActivity.class));
                break;
            case R.id.rlPublicPraise:
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                ToastUtil.showToast(getActivity(), "此功能暂未开放");
                break;
            case R.id.ry_about_us:
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_withdraw:
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }

                // Online withdrawal opens only for type 6. Type 1 gets a toast, and other types
                // get no response.
                if (user.getType().intValue() == 1) {
                    Toast.makeText(getActivity(), "仅支持众包配送员在线提现", Toast.LENGTH_SHORT).show();
                } else if (user.getType().intValue() == 6) {
                    Intent intent2 = new Intent(getActivity(), WithDrawActivity.class);
                    startActivity(intent2);
                }
                break;

            case R.id.rl_updateaccout:
                if (user == null) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                Intent intent2 = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent2);
                break;

        }
    }

    /**
     * The update dialog, created on the first check that returns info and reused afterwards.
     * UpdateDownloadCallback closes it at 100 percent.
     */
    MyDialog builder;

    /**
     * Both are shared between the update dialog's button listener and UpdateDownloadCallback.
     */
    ProgressBar mProgressBarDialog;
    ProgressDialog mProgressDialog;

    /**
     * Receives the SDK's download events for the update dialog. Only onPercent and
     * onDownloadComplete act; start, fail and stop are ignored.
     */
    class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            // At 100 percent both dialogs close. Installing is left to onDownloadComplete.
            mProgressBarDialog.setProgress(percent);
            if (percent == 100) {//下载完成
                mProgressDialog.dismiss();
                builder.dismiss();
            }
        }

        @Override
        public void onFail(Throwable error, String content) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDownloadComplete(String apkPath) {
            // Hands the downloaded package path to the SDK installer.
            BDAutoUpdateSDK.cpUpdateInstall(getActivity(), apkPath);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // Rebuilt on every onCreateView, unlike view, so it always belongs to the current
        // activity.
        mProgressDialog = new ProgressDialog(getActivity());
        // 设置进度条风格，风格为圆形，旋转的
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 提示信息
        mProgressDialog.setMessage("请稍候");
        //禁止点击空白区域使progressDialog消失
        mProgressDialog.setCanceledOnTouchOutside(false);

        // The view is inflated only once and kept across onCreateView calls, so the screen's
        // layout state survives.
        if (view == null) {
            view = inflater.inflate(R.layout.main_fragment_2, null);
        }
        // A reused view may still be attached to its previous container. Detaching it avoids the
        // IllegalStateException ViewGroup throws when a child that already has a parent is added.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.ry_refresh);
        mRelativeLayout.setOnClickListener(this);
        view.findViewById(R.id.rl_updateaccout).setOnClickListener(this);
        // 提现
        view.findViewById(R.id.rl_withdraw).setOnClickListener(this);

        sender = (Button) view.findViewById(R.id.btn_sender);
        name = (TextView) view.findViewById(R.id.tv_name);
        tel = (TextView) view.findViewById(R.id.tv_tel);

        headView = (RoundImageView) view.findViewById(R.id.personal_touxiang);

        balance = (TextView) view.findViewById(R.id.tv_balance);

        logout = (Button) view.findViewById(R.id.personal_btn_tuichu);

        ryAboutUs = (RelativeLayout) view.findViewById(R.id.ry_about_us);
        tvSetting = (TextView) view.findViewById(R.id.tvSetting);
        rlPublicPraise = (RelativeLayout) view.findViewById(R.id.rlPublicPraise);
        tvStarLevel = (TextView) view.findViewById(R.id.tvStarLevel);
        // Cleared on every build, so the laid-out text never shows.
        tvStarLevel.setText("");
        logout.setOnClickListener(this);

        sender.setOnClickListener(this);
        // our app
        ryAboutUs.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        rlPublicPraise.setOnClickListener(this);
        tel2 = (TextView) view.findViewById(R.id.personal_tel);

        tel2.setOnClickListener(this);
        view.findViewById(R.id.rl_orderincome).setOnClickListener(this);

        // 获取用户
        user = SharedDataTool.getInstance().getLoginUser();
        // Only a logged-in user gets profile text, an avatar and type-based data loads.
        if (user != null) {
            if (user.getType().intValue() == 1) {
                sender.setText("专职配送员");
            } else if (user.getType().intValue() == 6) {
                sender.setText("众包配送员");
            }
            name.setText(user.getRealName());

            tel.setText(user.getPhone());
            // The local avatar file is used only when it was stored for the same phone as the
            // current user; otherwise the server image, if any, is loaded.
            final String headImgPath = SharedDataTool.getInstance().getLocalHeadImg();
            String phone = SharedDataTool.getInstance().getLocalHeadUser();
            if (!TextUtils.isEmpty(headImgPath) && phone.equals(user.getPhone())) {
                Picasso.with(getActivity()).load("file://" + headImgPath).into(headView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // If the local file cannot be loaded, falls back to the server image with
                        // the default head as placeholder.
                        if (!TextUtils.isEmpty(user.getImage())) {
                            String image_url = ToastUtil.getImageUrl(user.getImage());
                            Picasso.with(getActivity()).load(image_url).placeholder(R.drawable.touxiang).into(headView);
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(user.getImage())) {
                String image_url = ToastUtil.getImageUrl(user.getImage());
                Picasso.with(getActivity()).load(image_url).placeholder(R.drawable.touxiang).into(headView);
            }

            if (user.getType().intValue() == 6) {// 众包配送员
                // Loading is shown here and hidden by either initData callback.
                LoadingDialogUtil.showLoading(getActivity());
                initData();
            }

            if (user.getType().intValue() == 1) {// 专职配送员
                // Fills branchTel in the background, and the personal_tel row dials it when
                // tapped.
                getBranchTel(user.getId());
            }

        } else {
            // Logged-out users see neither the logout button nor the role label.
            logout.setVisibility(View.GONE);
            sender.setVisibility(View.GONE);
        }
        //注册头像变化的Receiver
        receiver = new HeadRefreshReceiver(MainFragment2.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pritaza.xianmsdelivery.REFRSHHEAD");
        getActivity().registerReceiver(receiver, filter);

        return view;
    }

    /**
     * Held so onDestroyView can unregister the same instance.
     */
    private HeadRefreshReceiver receiver;

    class HeadRefreshReceiver extends BroadcastReceiver {

        /**
         * Keeps a reference to the fragment, so the avatar it reloads is the one in this
         * fragment's headView.
         */
        final MainFragment2 fragment;

        HeadRefreshReceiver(MainFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String headImgPath = SharedDataTool.getInstance().getLocalHeadImg();
            String phone = SharedDataTool.getInstance().getLocalHeadUser();
            // Reloads only when a stored avatar path exists and belongs to the phone of the user
            // the fragment was built for.
            if (!TextUtils.isEmpty(headImgPath) && phone.equals(fragment.user.getPhone())) {
                Picasso.with(fragment.getActivity()).load("file://" + headImgPath)
                        .into(fragment.headView);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers teardown before onCreateView has registered anything.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Null until getBranchTel's reply succeeds; onClick dials an empty number until then.
     */
    String branchTel;

    /**
     * Sets branchTel only when code is "0" and a "user" object is present. Any other code shows
     * the server's info text as a toast. A missing code or info field throws JSONException, which
     * is caught, leaving branchTel unchanged. No onFailure override is given, so failures go to
     * the base listener.
     */
    private void getBranchTel(String id) {
        SMRequest.send("mg_getBranchTel", null, new String[][]{{"id", id}}, new SMCallbackListener() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.i("------->", object.toString());
                try {
                    String code = object.getString("code");
                    String info = object.getString("info");
                    if (code.equals("0")) {
                        if (object.has("user")) {
                            // This local user is the reply's JSON object and shadows the field of
                            // the same name.
                            JSONObject user = object.getJSONObject("user");
                            branchTel = user.getString("branch_tel");
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, getActivity());
    }

    @Override
    public void onPause() {
        // onPageEnd in onPause is paired with onPageStart in onResume under the same name.
        MobclickAgent.onPageEnd("MainFragment2");
        super.onPause();
    }

    @Override
    public void onResume() {
        // Page timing starts before super.onResume, mirroring onPause, which ends it before
        // super.onPause.
        MobclickAgent.onPageStart("MainFragment2");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Creates the custom dialog on first use with an empty message and no outside-touch cancel,
     * then shows it. Repeat calls reuse the existing dialog.
     */
    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog
                    .createDialog(getActivity());
            progressDialog.setMessage("");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes the next startProgressDialog build a fresh dialog for the
            // current activity.
            progressDialog = null;
        }
    }

}
