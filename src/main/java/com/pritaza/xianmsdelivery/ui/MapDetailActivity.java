/*
 * Shows a biking route for a delivery order on a Baidu map and lets the courier hand navigation
 * off to an installed map app. onCreate reads the order and a numeric status string from the
 * intent. setContentView then triggers onContentChanged, which wires the map, starts a location
 * client and picks the route endpoints from that status. The biking search results come back to
 * listener1; for status 3 it chains a second search whose result listener2 draws on top. The
 * navigation dialog launches the Baidu map app with the last located position, or has AMap convert
 * the Baidu coordinates before launching AMap.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.net.SMRequest.SMOnResponseListenter;
import com.pritaza.xianmsdelivery.util.BikingRouteOverlay;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.pritaza.xianmsdelivery.view.MapNameDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDetailActivity extends Activity {

	MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	UiSettings mUiSettings;
	private ImageView ivBack;
	private TextView tvTitle;
	/**
	 * Order pickup point (mbLatLng, from the order's b fields) and destination point (meLatLng,
	 * from its e fields); both stay null when the order lacks bLat or eLat.
	 */
	LatLng meLatLng,mbLatLng;
	/**
	 * mSearch1 plans the main leg and reports to listener1; mSearch2 plans only the status-3
	 * second leg and reports to listener2.
	 */
	RoutePlanSearch mSearch1,mSearch2;
	private Button btnNavigation;
	Order order;
	private CustomProgressDialog progressDialog;
	
	public LocationClient mLocationClient = null;
	/**
	 * Built during field initialisation, so it exists before onContentChanged registers it with
	 * the location client.
	 */
	public BDLocationListener myListener = new MyLocationListener(this);
    /**
     * Last position from the Baidu location client in bd09ll; 0 means no fix yet, which the Baidu
     * navigation option checks before launching.
     */
    double bdLatitude = 0,bdLongitude = 0;
	
	//状态3时第二段路线（当前位置到起点）的起终点
	PlanNode currentNode = null;
	PlanNode bAddressNode = null;
	
	/**
	 * Order status passed as a string extra; every Integer.valueOf on it throws
	 * NumberFormatException if it is null or not numeric.
	 */
	String mStatues;

	/**
	 * 经纬度位置转换
	 * @param lng 原始经度
	 * @param lat 原始纬度
	 */
	final void convertPoint(double lng,double lat){
		
		// Asks the AMap coordinate service to convert a Baidu point into AMap coordinates, then
		// opens the AMap app's navi URI at the converted point; the longitude goes first in the
		// locations parameter.
		String url = "http://restapi.amap.com/v3/assistant/coordinate/convert?locations="+lng+","+lat+"&coordsys=baidu&output=json&key=YOUR_AMAP_API_KEY";
		
		SMRequest.get(url, new SMOnResponseListenter() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					String info = jsonObject.getString("info");
					// Status "1" marks a successful conversion; otherwise the service's info
					// message is shown as a toast.
					if (status.equals("1")) {
						// The converted point comes back as "lng,lat", so index 0 is the longitude
						// and index 1 the latitude.
						String[] latlng = jsonObject.getString("locations").split(",");
						String lon = latlng[0];
						String lat = latlng[1];
						
						System.out.println(lon+"-------->"+lat);
						
						PackageManager manager = MapDetailActivity.this.getPackageManager();
						ApplicationInfo applicationInfo = MapDetailActivity.this.getApplicationInfo();
						// The app's visible label is sent as sourceApplication in the AMap URI.
						String sn = applicationInfo.loadLabel(manager).toString();

						
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						// Only AMap's own URI scheme is used, so this needs the AMap app
						// installed, which the dialog checks before offering this option.
						intent.setData(Uri.parse("androidamap://navi?sourceApplication="+sn+"&lat="+lat+"&lon="+lon+"&dev=0&style=3"));  
						
						MapDetailActivity.this.startActivity(intent);
					}else {
						Toast.makeText(MapDetailActivity.this, info, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this);
	}
	
	private void initLocation(){
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// A 1000 ms scan span asks for repeated fixes, but MyLocationListener stops the client
		// after its first callback.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(true);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}
	
	@Override
	public void onContentChanged() {
		// Runs from setContentView in onCreate, so order and mStatues are already set here;
		// calling setContentView before reading the intent would make Integer.valueOf(mStatues)
		// fail.
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Removes the map view's child at index 1; this assumes the MapView has at least two
		// children.
		mMapView.removeViewAt(1);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mUiSettings = mBaiduMap.getUiSettings();
		/**
		 * 百度地图定位监听
		 * */
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		initLocation();
		// Location updates arrive asynchronously in myListener; the route search below does not
		// wait for them and starts from MyApplication.lat/lng instead.
		mLocationClient.start();
		
		/*baidu map routeplan*/
		mSearch1 = RoutePlanSearch.newInstance();
		mSearch2 = RoutePlanSearch.newInstance();
		// The route result listeners are attached before any search, so no result is lost, and
		// again once the map has finished loading.
		mSearch1.setOnGetRoutePlanResultListener(listener1);
		mSearch2.setOnGetRoutePlanResultListener(listener2);
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				mSearch1.setOnGetRoutePlanResultListener(listener1);
				mSearch2.setOnGetRoutePlanResultListener(listener2);
			}
		});
		
		PlanNode startNode = null;
		PlanNode endNode = null;
		// Endpoint choice by status: 1 and 4 go from MyApplication's position to the pickup point,
		// 2 and 5 from that position to the destination, 3 and 6 from pickup to destination. Any
		// other value leaves both nodes null and skips the search. Example: status "3" routes
		// mbLatLng to meLatLng, then listener1 adds the current-position-to-pickup leg.
		if( Integer.valueOf(mStatues) == 1){
			startNode = PlanNode.withLocation(new LatLng(MyApplication.lat, MyApplication.lng));
			endNode = PlanNode.withLocation(mbLatLng);
		}else if( Integer.valueOf(mStatues) == 2){
			startNode = PlanNode.withLocation(new LatLng(MyApplication.lat, MyApplication.lng));
			endNode = PlanNode.withLocation(meLatLng);
		}else if( Integer.valueOf(mStatues) == 3 || 
				Integer.valueOf(mStatues) == 6){
			startNode = PlanNode.withLocation(mbLatLng);
			endNode = PlanNode.withLocation(meLatLng);
		}else if( Integer.valueOf(mStatues) == 4 ){
			startNode = PlanNode.withLocation(new LatLng(MyApplication.lat, MyApplication.lng));
			endNode = PlanNode.withLocation(mbLatLng);
		}else if( Integer.valueOf(mStatues) == 5 ){
			startNode = PlanNode.withLocation(new LatLng(MyApplication.lat, MyApplication.lng));
			endNode = PlanNode.withLocation(meLatLng);
		}
		
		if( startNode != null && endNode != null){
			mSearch1.bikingSearch((new BikingRoutePlanOption())
					.from(startNode)
					.to(endNode));
		}
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnNavigation = (Button) findViewById(R.id.btnNavigation);
		tvTitle.setText("路径规划");
		// The navigation button is hidden for statuses 3 and 6 and forced visible for 1 and 2 by
		// the switch below; for 4 and 5 it keeps its layout visibility.
		if (Integer.valueOf(mStatues) == 3 || Integer.valueOf(mStatues) == 6) {
			btnNavigation.setVisibility(View.GONE);
		}
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//绑定地图导航事件
		btnNavigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click builds a new dialog and looks its rows up only after show(), since
				// the rows are found through the dialog's own view tree.
				final MapNameDialog dialog = new MapNameDialog(MapDetailActivity.this, R.style.alert_dialog);
				dialog.show();
				LinearLayout llBaidu = (LinearLayout) dialog.findViewById(R.id.llBaidu);
				LinearLayout llGaoDe = (LinearLayout) dialog.findViewById(R.id.llGaoDe);
				LinearLayout llTencent = (LinearLayout) dialog.findViewById(R.id.llTencent);
				LinearLayout llCancel = (LinearLayout) dialog.findViewById(R.id.llCancel);
				
				TextView tvBaidu = (TextView) dialog.findViewById(R.id.tvBaidu);
				TextView tvGaoDe = (TextView) dialog.findViewById(R.id.tvGaoDe);
				TextView tvTencent = (TextView) dialog.findViewById(R.id.tvTencent);
				TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
				
				// Each row appears only when its map app's package is installed; the Tencent row's
				// visibility is never changed here.
				boolean baiduInstalled = ToastUtil.isAppInstalled(MapDetailActivity.this, "com.baidu.BaiduMap");
				if (baiduInstalled) {
					//安装了百度地图app
					llBaidu.setVisibility(View.VISIBLE);
				} else {
					llBaidu.setVisibility(View.GONE);
				}
				
				boolean gaodeInstalled = ToastUtil.isAppInstalled(MapDetailActivity.this, "com.autonavi.minimap");
				
				if (gaodeInstalled) {
					//安装了高德地图app
					llGaoDe.setVisibility(View.VISIBLE);
				} else {
					llGaoDe.setVisibility(View.GONE);
				}
				
				// With neither app installed the dialog is closed at once and a toast explains
				// why; the click listeners below are still attached to the closed dialog.
				if (!baiduInstalled && !gaodeInstalled) {
					dialog.dismiss();
					ToastUtil.showToast(MapDetailActivity.this, "您的手机暂未安装地图导航app,请安装后重试");
				} else {
					llCancel.setVisibility(View.VISIBLE);
				}
				
				tvBaidu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only statuses 1 and 2 launch Baidu navigation: 1 to the order's pickup
						// point, 2 to its destination; for other statuses the click just closes
						// the dialog.
						if(mStatues.equals("1")){
							// The origin is the device fix recorded by MyLocationListener; it
							// stays 0 until the first location callback arrives.
							if (bdLatitude!=0 && bdLongitude!=0) {
								Intent intent = new Intent();
								intent.setData(Uri.parse("baidumap://map/bikenavi?origin="+bdLatitude+","+bdLongitude+"&destination="+order.getbLat()+","+order.getbLng()));
								startActivity(intent); //启动调用
							}else {
								ToastUtil.showToast(MapDetailActivity.this, "当前位置获取失败,请重试");
							}
						}else if(mStatues.equals("2")){
							if (bdLatitude!=0 && bdLongitude!=0) {
								Intent intent = new Intent();
								intent.setData(Uri.parse("baidumap://map/bikenavi?origin="+bdLatitude+","+bdLongitude+"&destination="+order.geteLat()+","+order.geteLng()));
								startActivity(intent); //启动调用
							}else {
								ToastUtil.showToast(MapDetailActivity.this, "当前位置获取失败,请重试");
							}
						}
						dialog.dismiss();
					}
				});
				
				tvGaoDe.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Skips the conversion when the target latitude or longitude is 0; a null
						// coordinate would fail when unboxed for the comparison.
						if( mStatues.equals("1") ) {
							if (order.getbLat()!=0 && order.getbLng()!=0) {
								convertPoint(order.getbLng(), order.getbLat());
							}
						}else if( mStatues.equals("2") ){
							if (order.geteLat()!=0 && order.geteLng()!=0) {
								convertPoint(order.geteLng(), order.geteLat());
							}
						}
						
						dialog.dismiss();
					}
				});
				
				tvTencent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				tvCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		
		// For status 1 and 2 this switch makes sure the button is shown.
		switch (Integer.valueOf(mStatues)) {
		case 1:
			btnNavigation.setVisibility(View.VISIBLE);
			break;
		case 2:
			btnNavigation.setVisibility(View.VISIBLE);
			break;
		}
		super.onContentChanged();
	}
	
	/**
	 * Draws the main leg. It clears the map first, so any earlier overlay is removed before the
	 * new route appears.
	 */
	OnGetRoutePlanResultListener listener1 = new OnGetRoutePlanResultListener() {
		
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			
		}
		
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			
		}
		
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			
			
		}
		
		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
			// Anything but NO_ERROR returns here, so nothing is drawn for failed or empty
			// searches.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				//起终点或途经点地址有岐义
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (mBaiduMap != null) {
					// Only the first planned route line is drawn, and the camera is zoomed to fit
					// it.
					MyBikingRouteOverlay1 overlay = new MyBikingRouteOverlay1(MapDetailActivity.this,mBaiduMap);
					mBaiduMap.clear();
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
					
					// Status 3 only: once the pickup-to-destination leg is drawn, a second search
					// plans the current position to the pickup point; it runs here so that
					// mBaiduMap.clear() above cannot erase the second leg.
					if (Integer.valueOf(mStatues) == 3) {
						currentNode = PlanNode.withLocation(new LatLng(MyApplication.lat, MyApplication.lng));
						bAddressNode = PlanNode.withLocation(mbLatLng);
						if( currentNode != null && bAddressNode != null){
							mSearch2.bikingSearch((new BikingRoutePlanOption())
									.from(currentNode)
									.to(bAddressNode));
						}
					}
				}
			}
		}
	};
	
	/**
	 * Draws the status-3 second leg without clearing the map, so both legs stay visible; its
	 * overlay also replaces the marker click listener.
	 */
	OnGetRoutePlanResultListener listener2 = new OnGetRoutePlanResultListener() {
		
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			
		}
		
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			
		}
		
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			
			
		}
		
		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				//起终点或途经点地址有岐义
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (mBaiduMap != null) {
					MyBikingRouteOverlay2 overlay = new MyBikingRouteOverlay2(MapDetailActivity.this,mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		// The caller must supply an "order" extra; a missing one makes order null and the next
		// line throws.
		order = (Order) intent.getSerializableExtra("order");
		mStatues = intent.getStringExtra("statue");
		// Only bLat and eLat are checked for null; the LatLngs unbox bLng and eLng as well.
		if (order.getbLat()!=null && order.geteLat()!=null) {
			mbLatLng = new LatLng(order.getbLat(), order.getbLng());
			meLatLng = new LatLng(order.geteLat(), order.geteLng());
		}
		
		// Must come after the intent fields are read, because it calls onContentChanged, which
		// depends on them.
		setContentView(R.layout.activity_map_detail);
		super.onCreate(savedInstanceState);
	}
	
	

	/**
	 * Overlay for the main leg, with its own start and end marker images.
	 */
	class MyBikingRouteOverlay1 extends BikingRouteOverlay{
		MapDetailActivity activity;
		public MyBikingRouteOverlay1(MapDetailActivity activity,BaiduMap mBaiduMap) {
			super(mBaiduMap);
			this.activity = activity;
		}
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.qi_03);
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.zhong_03);
		}
	}
	
	/**
	 * Overlay for the second leg; its end marker uses the same image as the main leg's start
	 * marker, so the courier's leg visibly ends at the pickup point.
	 */
	class MyBikingRouteOverlay2 extends BikingRouteOverlay{
		MapDetailActivity activity;
		public MyBikingRouteOverlay2(MapDetailActivity activity,BaiduMap mBaiduMap) {
			super(mBaiduMap);
			this.activity = activity;
		}
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.dian_dong_che);
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.qi_03);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The location client and both searches are stopped here, after which no route or location
		// callback is expected to reach the destroyed map.
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mLocationClient.stop();
		mSearch1.destroy();
		mSearch2.destroy();
		mMapView.onDestroy();
		if (mBaiduMap != null) {
			mBaiduMap = null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
		mMapView.onPause();
		MobclickAgent.onPageEnd("MapDetailActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
		MobclickAgent.onPageStart("MapDetailActivity");
		MobclickAgent.onResume(this);
	}

    /**
     * The dialog is created once and reused; stopProgressDialog drops it, so the next call builds
     * a fresh one.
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
     * 百度地图定位监听
     * */
    public class MyLocationListener implements BDLocationListener {
		
    	/**
    	 * Holds the activity so the callback can write its coordinate fields and show toasts.
    	 */
    	MapDetailActivity activity;
    	public MyLocationListener(MapDetailActivity activity) {
    		this.activity = activity;
		}

		@Override
		public void onReceiveLocation(BDLocation bdLoaction) {
			// A null location or a map view that is not ready yet is ignored, and the client keeps
			// running.
			if (bdLoaction == null || activity.mMapView == null)
				return;
			
			// Coordinates are stored before the error types are checked, so a failed fix can still
			// overwrite bdLatitude and bdLongitude.
			activity.bdLatitude = bdLoaction.getLatitude();
			activity.bdLongitude = bdLoaction.getLongitude();
			
		    if(bdLoaction.getLocType() == BDLocation.TypeNetWorkException){
				ToastUtil.showToast(activity, "定位失败，请检查网络是否通畅");
			}else if(bdLoaction.getLocType() == BDLocation.TypeCriteriaException){
				ToastUtil.showToast(activity, "定位失败，请检查移动网络或WiFi是否开启");
			}else if(bdLoaction.getLocType() == BDLocation.TypeServerError){
				ToastUtil.showToast(activity, "定位失败，请检查是否禁用了位置权限");
			}
			
			// Stops after the first callback that gets this far, so bdLatitude and bdLongitude
			// keep only that fix for the rest of the screen's life.
			mLocationClient.stop();
		}
	}
    
}
