/*
 * Lists the logged-in courier's withdrawal records. onCreate wires a ListView with an empty view,
 * then requests mg_getCashRecords for the user's id and hands the parsed Balance list to the
 * adapter. Without a saved login no request is made and no loading dialog appears.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.WithDrawDetailAdapter;
import com.pritaza.xianmsdelivery.entity.Balance;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMCallbackListener;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现明细
 */
public class WithDrawDetailActivity extends Activity {
	private WithDrawDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_detail);
		findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.lv_detail);
		// The empty view shows whenever the adapter reports no rows, which also covers a user with
		// no withdrawals.
		listView.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new WithDrawDetailAdapter(this);
		listView.setAdapter(adapter);
		UserBase user = SharedDataTool.getInstance().getLoginUser();
		if (user != null) {
			LoadingDialogUtil.showLoading(this);
			initData(user.getId());
		}
	}

	private void initData(String userId) {
		SMRequest.send("mg_getCashRecords", new String[][] { { "userId", userId } }, null,
				new SMCallbackListener() {
					@Override
					public void onFailure(int code, String info) {
						// The base listener's failure handling runs first; this override only
						// removes the loading dialog.
						super.onFailure(code, info);
						LoadingDialogUtil.hideLoading(WithDrawDetailActivity.this);
					}

					@Override
					public void onSuccess(JSONObject object) {
						LoadingDialogUtil.hideLoading(WithDrawDetailActivity.this);
						try {
							// domains holds a JSON array string; if the key is missing, the
							// exception is logged and the list keeps the rows it already had.
							adapter.setBalances(JsonUtil.fromJsonList(
									object.getString("domains"), Balance.class));
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, this);
	}
}
