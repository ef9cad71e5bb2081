/*
 * Draws a biking route onto a BaiduMap as one polyline plus optional start and end markers, and
 * can then fit the map view around what was drawn. Call setData first, then addToMap, and only
 * then zoomToSpan, because zoomToSpan works from mPoints and only addToMap fills it. Calling
 * addToMap a second time adds new overlays and appends the same points again.
 */
package com.pritaza.xianmsdelivery.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行路线图层：把一条骑行路线画到地图上（路线折线和起点、终点标记）。
 * 子类覆盖 getStartMarker()/getTerminalMarker() 给出标记图片，返回 null 时不画该标记。
 */
public abstract class BikingRouteOverlay implements BaiduMap.OnMarkerClickListener {

	/**
	 * Package-private so that code in this package can reach the map. A null map makes addToMap
	 * and zoomToSpan return without doing anything.
	 */
	final BaiduMap mBaiduMap;
	private BikingRouteLine mRouteLine;
	/** 已画到地图上的点，zoomToSpan 用 */
	private final List<LatLng> mPoints = new ArrayList<LatLng>();

	public BikingRouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(BikingRouteLine line) {
		mRouteLine = line;
	}

	public void addToMap() {
		if (mBaiduMap == null || mRouteLine == null) {
			return;
		}
		List<LatLng> line = new ArrayList<LatLng>();
		for (BikingRouteLine.BikingStep step : mRouteLine.getAllStep()) {
			line.addAll(step.getWayPoints());
		}
		// A polyline needs at least two points. A route whose steps hold fewer draws no line and
		// adds no points to the zoom bounds.
		if (line.size() >= 2) {
			mBaiduMap.addOverlay(new PolylineOptions().points(line));
			mPoints.addAll(line);
		}
		addMarker(mRouteLine.getStarting(), getStartMarker());
		addMarker(mRouteLine.getTerminal(), getTerminalMarker());
	}

	private void addMarker(RouteNode node, BitmapDescriptor icon) {
		if (node == null || node.getLocation() == null || icon == null) {
			return;
		}
		mBaiduMap.addOverlay(new MarkerOptions().position(node.getLocation()).icon(icon));
		mPoints.add(node.getLocation());
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** 把地图视野缩放到刚好包含整条路线 */
	public void zoomToSpan() {
		if (mBaiduMap == null || mPoints.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : mPoints) {
			builder.include(point);
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
