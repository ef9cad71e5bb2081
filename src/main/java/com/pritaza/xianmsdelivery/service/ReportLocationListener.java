/*
 * Handles each Baidu location fix. It starts GetLocation again if it is not running, writes lat,
 * lng and city to the "location" preferences, and updates MyApplication.lat and lng. On every
 * third fix it posts the position with the logged-in user's credentials as
 * dispatch_reportLocByJson. The reply goes to ReportResultCallback.
 */
package com.pritaza.xianmsdelivery.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.util.Md5Hex;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class ReportLocationListener implements BDLocationListener{

	final GetLocation locationService;
	
	public ReportLocationListener(GetLocation locationService){
		this.locationService = locationService;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {	
		if (!locationService.isServiceRunning()) {
			locationService.startService(new Intent(locationService,GetLocation.class));
		}
		// All values are stored as strings, and a null city is stored as the text "null". commit
		// writes them before the method goes on.
		SharedPreferences.Editor editor = locationService.getSharedPreferences("location",Context.MODE_PRIVATE).edit();
		editor.putString("lat", location.getLatitude() + "");
		editor.putString("lng", location.getLongitude() + "");
		editor.putString("location", location.getCity() + "");
		editor.commit();
		
		MyApplication.lat = location.getLatitude();
		MyApplication.lng = location.getLongitude();
		Log.i("lat====>", MyApplication.lat + "");
		Log.i("lng====>", MyApplication.lng + "");
		Log.i("time====>", locationService.locationCount + "");
		
		//每收到三次定位上报一次位置
		locationService.locationCount = locationService.locationCount + 1;
		// The counter starts at 1, and fixes raise it to 2, 3 and 4. At 4 it resets to 1 and a
		// report is sent, so there is one report per three fixes.
		if (locationService.locationCount == 4) {
			locationService.locationCount = 1;
			UserBase user = SharedDataTool.getInstance().getLoginUser();
			if (user != null) {
				JsonParam jsonParam = new JsonParam();
				// The param carries the coordinates of this same fix.
				LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
				Map<String, String> userParams = new HashMap<String, String>();
				userParams.put("account", user.getAccount());
				userParams.put("type", user.getType() + "");
				try {
					// If hashing throws, the password key is left out and the report is still
					// sent.
					userParams.put("password",
							Md5Hex.md5Of(user.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				jsonParam.setUser(userParams);
				jsonParam.setParam(latLng);
				jsonParam.setAction("dispatch_reportLocByJson");

				HttpclientManager manager = HttpclientManager.getInstance();
				try {
					// Both exceptions are only logged. The counter was already reset, so the next
					// attempt waits for three more fixes.
					manager.SendPostAsyn("https://api.example/json",jsonParam, new ReportResultCallback(this));
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
