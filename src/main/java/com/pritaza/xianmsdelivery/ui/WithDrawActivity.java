/*
 * Lets a courier request payout of the whole account balance to a type 1 or type 2 destination;
 * type 2 also needs a bank picked from a bottom dialog. Each resume fetches the balance and the
 * minimum payout threshold through two asynchronous requests, which fill userBalance and
 * enchashmentlow. callWithDraw checks those values, the typed name and account, and the bank
 * choice before it posts the request. Network callbacks pass their outcome to mHandler as a
 * message code, so toasts and the next screen run on the handler's thread. The logged-in user is
 * read once in onCreate and reused for every request.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.Balance;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.net.HttpclientManager.ResultCallBack;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.Md5Hex;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.pritaza.xianmsdelivery.view.PickerView;
import com.pritaza.xianmsdelivery.view.PickerView.onSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawActivity extends Activity implements OnClickListener {
    private TextView tv_detail;
    TextView balance;
    TextView totalMoney;
    TextView commingMoney;
    ArrayList<String> list;
    LinearLayout kaihuLayout;
    /**
     * Set by the two selector images in onCreate and sent as accountType; it decides whether a
     * bank name is required and sent.
     */
    int payType = 1;//提现类型，1支付宝，2银联
    ImageView yinlianImg;
    ImageView alipayImg;
    TextView bank;
    private EditText nameEdit, accountEdit;
    private UserBase userBase;
    private String name;//姓名
    private String account;//账号
    /**
     * Tracks the picker's latest scroll value, while finalselBank holds only what the confirm
     * button accepted, and only finalselBank goes into a request.
     */
    String selBank;
    private CustomProgressDialog progressDialog = null;
    /**
     * Stays 0 until the threshold request answers, and callWithDraw refuses without a message
     * while it is below 1.
     */
    int enchashmentlow;//获取到的最低提现额度
    AlertDialog myDialog;
    /**
     * Null until the balance request returns a non-empty object; callWithDraw treats null as
     * having no account.
     */
    Balance userBalance;
    String finalselBank;

    /**
     * Checks run in this order: balance and user must be loaded and the threshold known, the
     * balance must exceed the threshold, name and account must be non-blank after trimming, and
     * type 2 needs a confirmed bank. The request always asks for the full balance, never a typed
     * amount.
     */
    private void callWithDraw() {
        if (userBalance == null) {
            Toast.makeText(this, "没有查询到您的账户信息，请完成订单后再来查询", Toast.LENGTH_SHORT).show();
        }
        // A missing balance gets the toast above, but a missing user or a threshold still at 0
        // returns without any message.
        if (userBalance == null || userBase == null || enchashmentlow < 1) {
            return;
        }
        // The balance must be strictly greater: with a threshold of 50, a balance of 50 is refused
        // and 50.5 passes.
        if (userBalance.getAmount() <= enchashmentlow) {
            Toast.makeText(this, "余额超过" + enchashmentlow + "元才能进行提现申请", Toast.LENGTH_SHORT).show();
            return;
        }
        name = nameEdit.getText().toString().trim();
        account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
            ToastUtil.show(getApplicationContext(), "请完善提现信息便于提现");
            return;
        }
        if (payType == 2 && TextUtils.isEmpty(finalselBank)) {
            ToastUtil.show(getApplicationContext(), "请完善提现信息便于提现");
            return;
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("courierId", userBase.getId());
            map.put("courierName", userBase.getRealName());
            map.put("accountType", payType + "");
            map.put("name", name);
            map.put("accountNo", account);
            if (payType == 2) {//银联账户
                map.put("bankName", finalselBank);
            }
            // The amount is the balance's string form, so a balance of 120.5 is sent as "120.5".
            map.put("amount", new StringBuilder(String.valueOf(userBalance.getAmount())).toString());

            // A separate user object carries the credentials for this request, with the stored
            // password sent as its MD5 hash and the app-wide last known coordinates attached.
            UserBase user = new UserBase();
            user.setId(userBase.getId());
            user.setType(userBase.getType());
            user.setAccount(userBase.getAccount());
            user.setPassword(Md5Hex.md5Of(userBase.getPassword()));
            user.setLat(MyApplication.lat);
            user.setLng(MyApplication.lng);

            JsonParam jsonParam = new JsonParam();
            jsonParam.setAction("mg_cashReviewed");
            jsonParam.setUser(user);
            jsonParam.setMoneyDetail(map);

            LoadingDialogUtil.showLoading(this);
            HttpclientManager manager = HttpclientManager.getInstance();
            Log.d("onResponse", ": 请求=> mg_cashReviewed");

            // The callbacks only hide the loading dialog and post to mHandler, which does the
            // toast and screen work on its own thread.
            manager.SendPostAsyn("https://courier-api.example/json", jsonParam,
                    new ResultCallBack() {
                        @Override
                        public void FaildCallBack(String error_msg) {
                            LoadingDialogUtil.hideLoading(WithDrawActivity.this);
                            Message msg = Message.obtain();
                            msg.obj = error_msg;
                            // Code 2 carries the failure text in obj; the handler treats every
                            // code other than 0 and 1 this way.
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void SccessCallBack(String result) {
                            LoadingDialogUtil.hideLoading(WithDrawActivity.this);
                            String code;
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                code = jsonObj.getString("code");
                                String info = jsonObj.getString("info");
                                // The server reports success with code "0"; any other code
                                // forwards its info text for display. If the reply is not valid
                                // JSON or lacks either key, the exception is only printed and
                                // nothing is posted, so the user sees no message.
                                if (code.equals("0")) {
                                    mHandler.sendEmptyMessage(0);
                                } else {
                                    Message msg = new Message();
                                    Bundle b = new Bundle();// 存放数据
                                    b.putString("info", info);
                                    msg.setData(b);
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created when the activity is constructed. It turns the message codes from callWithDraw into
     * the success flow, a toast with the server's info text, or a toast with the failure text.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                withDrawSuccess();
            } else if (msg.what == 1) {
                Toast.makeText(WithDrawActivity.this, msg.getData().getString("info"),
                        Toast.LENGTH_SHORT).show();
            } else {
                String error = (String) msg.obj;
                ToastUtil.show(WithDrawActivity.this.getApplicationContext(), error);
            }
        }
    };

    /**
     * Called from every onResume, so the figures refresh after the user returns from another
     * screen. The two requests are independent and may finish in either order, and each one hides
     * the loading dialog itself.
     */
    private void initData() {
        if (userBase == null) {
            LoadingDialogUtil.hideLoading(this);
            return;
        }
        SMRequest.send("mg_queryAccountById", new String[][]{{"userId", userBase.getId()}}, null,
                new SMCallbackListener() {

                    @Override
                    public void onSuccess(JSONObject obj) {
                        LoadingDialogUtil.hideLoading(WithDrawActivity.this);
                        try {
                            String result = obj.getString("object").toString();
                            // An empty object string means there is no account yet, and all three
                            // figures show zero, as they also do when the object key is missing.
                            if (result != null && !result.equals("")) {
                                userBalance = JsonUtil.fromJson2(result, Balance.class);
                                // Shows the balance with the 元 suffix, so 35.0 becomes "35.0 元";
                                // the total and in-transit amounts show bare numbers.
                                balance.setText(new StringBuilder(String.valueOf(userBalance
                                        .getAmount())).append(" 元").toString());
                                totalMoney.setText(userBalance.getTotalAmount() + "");
                                commingMoney.setText(userBalance.getReachingAmount() + "");
                            } else {
                                balance.setText("0.0 " + "元");
                                totalMoney.setText("0.0");
                                commingMoney.setText("0.0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            balance.setText("0.0 " + "元");
                            totalMoney.setText("0.0");
                            commingMoney.setText("0.0");
                        }
                    }
                }, this);

        SMRequest.send("mg_getEnchashmentLow", new String[][]{{"userId", userBase.getId()},
                        {"type", String.valueOf(userBase.getType())}}, null,
                new SMCallbackListener() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        LoadingDialogUtil.hideLoading(WithDrawActivity.this);
                        try {
                            // On a missing or non-integer key the previous threshold stays, which
                            // is 0 on first load and blocks withdrawal.
                            enchashmentlow = obj.getInt("enchashmentlow");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this);
    }

    /**
     * Builds a new dialog on each call. show() comes first so the window exists before it is
     * stretched to screen width, given the picker layout and pinned to the bottom.
     */
    private void showPickerView() {
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        Window window = myDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        window.setAttributes(p); // 设置生效
        window.setContentView(R.layout.pop_order_select);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.anim.showup_anim);

        PickerView pv_pickerView = (PickerView) window.findViewById(R.id.pv_pickerview);
        TextView cancelText = (TextView) window.findViewById(R.id.tv_cancel);
        TextView confirmText = (TextView) window.findViewById(R.id.tv_confirm);
        pv_pickerView.setData(list);
        // The picker starts on the first bank but reports nothing until the user scrolls, so
        // confirm falls back to list.get(0) while selBank is empty.
        pv_pickerView.setSelected(0);
        pv_pickerView.setOnSelectListener(new onSelectListener() {

            @Override
            public void onSelect(String text) {
                selBank = text;
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        confirmText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing scrolled to yet, the first bank is taken, which matches the
                // picker's starting position. Once selBank is set it keeps that value for later
                // openings of the dialog too.
                if (TextUtils.isEmpty(selBank)) {
                    finalselBank = list.get(0);
                } else {
                    finalselBank = selBank;
                }
                bank.setText(finalselBank);
                myDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_detail:
                startActivity(new Intent(this, WithDrawDetailActivity.class));
                break;
            case R.id.ll_kaihu:
                showPickerView();
                break;
            case R.id.btn_withdraw:
                callWithDraw();
                break;
            // This case falls through to default, which only breaks.
            case R.id.tv_rule:
                startActivity(new Intent(this, WithDrawRuleActivity.class));
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the screen has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_withdraw);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_rule).setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        balance = (TextView) findViewById(R.id.tv_balance);
        totalMoney = (TextView) findViewById(R.id.tv_totalmoney);
        commingMoney = (TextView) findViewById(R.id.tv_commingmoney);
        alipayImg = (ImageView) findViewById(R.id.iv_alipay);
        yinlianImg = (ImageView) findViewById(R.id.iv_yinlian);
        kaihuLayout = (LinearLayout) findViewById(R.id.ll_kaihu);
        nameEdit = (EditText) findViewById(R.id.et_name);
        accountEdit = (EditText) findViewById(R.id.et_account);
        //银联开户行选择
        kaihuLayout.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        bank = (TextView) findViewById(R.id.tv_bank);

        // The two images act as a radio pair: each sets payType, swaps the selected and unselected
        // drawables, and shows the bank row only for type 2. Switching back to type 1 keeps
        // finalselBank, but callWithDraw then neither checks it nor sends it.
        alipayImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                payType = 1;
                alipayImg.setImageResource(R.drawable.sel_yes);
                yinlianImg.setImageResource(R.drawable.sel_no);
                kaihuLayout.setVisibility(View.GONE);
            }
        });
        yinlianImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                payType = 2;
                yinlianImg.setImageResource(R.drawable.sel_yes);
                alipayImg.setImageResource(R.drawable.sel_no);
                kaihuLayout.setVisibility(View.VISIBLE);
            }
        });

        // Read once here; if no user is logged in, initData and callWithDraw both return early.
        userBase = SharedDataTool.getInstance().getLoginUser();
        // The bank names fill the picker in this order, and the first entry is the one taken when
        // confirm is pressed without scrolling.
        list = new ArrayList<String>();
        list.add("中国工商银行");
        list.add("招商银行");
        list.add("中国农业银行");
        list.add("中国建设银行");
        list.add("中国农业银行");
        list.add("中国银行");
        list.add("中国民生银行");
        list.add("中国光大银行");
        list.add("中信银行");
        list.add("交通银行");
        list.add("兴业银行");
        list.add("上海浦东发展银行");
        list.add("中国人民银行");
        list.add("华夏银行");
        list.add("深圳发展银行");
        list.add("广东发展银行");
        list.add("国家开发银行");
        list.add("中国邮政储蓄银行");
        list.add("中国进出口银行");
        list.add("中国农业发展银行");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WithDrawActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        MobclickAgent.onPageStart("WithDrawActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Creates the dialog lazily and reuses it until stopProgressDialog dismisses and clears it,
     * after which the next call builds a new one.
     */
    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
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

    /**
     * Hides the loading dialog again and opens the detail screen while this activity stays
     * underneath, so coming back reruns onResume and refreshes the balance.
     */
    protected void withDrawSuccess() {
        LoadingDialogUtil.hideLoading(this);
        Toast.makeText(getApplicationContext(), "提交成功，等待审核", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, WithDrawDetailActivity.class));
    }
}
