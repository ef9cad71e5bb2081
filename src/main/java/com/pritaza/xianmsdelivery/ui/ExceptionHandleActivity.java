/*
 * Lets the courier report the order id from the launching Intent as an abnormal delivery. submit
 * sends the order id and new status, with the login account, id and type as headers. On success it
 * toasts, broadcasts a refresh to the delivery list and closes. On failure the screen stays open.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;

import org.json.JSONObject;

/**
 * 异常送达：把订单报为异常（状态13）
 */
public class ExceptionHandleActivity extends Activity implements OnClickListener {
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception_handle);
		orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.tv_order_id)).setText("订单号：" + orderId);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	private void submit() {
		UserBase userBase = SharedDataTool.getInstance().getLoginUser();
		// Without a saved login there are no header values, so nothing is sent and no dialog
		// appears.
		if (userBase == null) {
			return;
		}
		LoadingDialogUtil.showLoading(this);
		// 与抢单相同的请求方式（OrderFragment0Adapter.updateOrderStatus），状态13为异常送达
		String[][] params = { { "id", orderId }, { "orderStatus", "13" } };
		String[][] headers = { { "account", userBase.getAccount() },
				{ "id", userBase.getId() },
				{ "type", String.valueOf(userBase.getType()) } };
		SMRequest.send("mg_changeStatus", params, headers, new SMCallbackListener() {
			@Override
			public void onFailure(int code, String info) {
				// The base listener's failure handling runs first; this override only adds hiding
				// the loading dialog.
				super.onFailure(code, info);
				LoadingDialogUtil.hideLoading(ExceptionHandleActivity.this);
			}

			@Override
			public void onSuccess(JSONObject object) {
				// The dialog is hidden before finish, so it is not left attached to the closing
				// activity.
				LoadingDialogUtil.hideLoading(ExceptionHandleActivity.this);
				ToastUtil.showToast(ExceptionHandleActivity.this, "异常送达已提交");
				// 通知待送达列表刷新
				Intent intent = new Intent();
				intent.setAction("com.refresh.orderFragment2");
				sendBroadcast(intent);
				finish();
			}
		}, this);
	}
}
