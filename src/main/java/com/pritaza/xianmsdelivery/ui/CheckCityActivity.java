/*
 * Loads the bundled city list, shows it in a grid, and on a tap starts registration with that
 * city's orgId and code. The adapter receives the same list that onClick indexes, so a button's
 * tag must be a position in it.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.adapter.CityGridAdapter;
import com.pritaza.xianmsdelivery.entity.CityListBean;
import com.pritaza.xianmsdelivery.util.AssetUtils;
import com.pritaza.xianmsdelivery.util.JsonUtil;

import java.util.ArrayList;

/**
 * 选择城市，选中后进入注册
 */
public class CheckCityActivity extends Activity implements OnClickListener {
	private ArrayList<CityListBean.CityList> cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_city);
		findViewById(R.id.tv_back).setOnClickListener(this);
		// 城市列表随应用打包在assets/city.json中
		String json = AssetUtils.readAssetText(this, "city.json");
		// If the asset cannot be read, cities stays null and the adapter is given null.
		if (json != null) {
			cities = (ArrayList<CityListBean.CityList>) JsonUtil.fromJsonList(json, CityListBean.CityList.class);
		}
		CityGridAdapter adapter = new CityGridAdapter(this);
		adapter.setCities(cities);
		((GridView) findViewById(R.id.gv_city)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
			return;
		}
		// 城市按钮的tag是它在列表中的位置
		CityListBean.CityList city = cities.get((Integer) v.getTag());
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("orgId", city.orgId);
		intent.putExtra("code", city.code);
		startActivity(intent);
	}
}
