/*
 * Shows the amount to collect for an order, the order id and the sender's phone, all taken from
 * Intent extras, with a button that dials that phone.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;

import java.math.BigDecimal;

/**
 * 代收货款：显示应收金额，可联系发货人
 */
public class CollectPaymentActivity extends Activity implements OnClickListener {
	private String bTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_payment);
		Intent intent = getIntent();
		bTel = intent.getStringExtra("bTel");
		// 金额由BigDecimal(double)相减得来，显示时保留两位小数
		String ysze = intent.getStringExtra("ysze");
		if (ysze != null) {
			// Scale 2 with ROUND_HALF_UP turns "12.345" into "12.35" and "5" into "5.00";
			// toPlainString avoids exponent forms such as "1E+3".
			ysze = new BigDecimal(ysze).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		}
		((TextView) findViewById(R.id.tv_money)).setText("¥" + ysze);
		((TextView) findViewById(R.id.tv_order_id)).setText("订单号：" + intent.getStringExtra("id"));
		((TextView) findViewById(R.id.tv_tel)).setText("发货人电话：" + bTel);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.btn_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_call:
			// ACTION_CALL dials at once instead of opening the dialer, so it needs the call-phone
			// permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bTel)));
			break;
		}
	}
}
