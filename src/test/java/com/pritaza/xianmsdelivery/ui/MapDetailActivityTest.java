/*
 * Tests the map screen reached from an order page's map row, with AppDriver's seeded rider 1001.
 * openMap() goes through the home tab and order page and checks that the same order reaches the
 * map. drawn() reduces the Baidu overlays to text: a route as its first and last point, a marker
 * as its position. chooser() taps navigation and returns the latest dialog, which the tests check
 * for the installed map apps.
 */
package com.pritaza.xianmsdelivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.Order;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map (MapDetailActivity) opened from the order page's map row, as rider 1001. */
@RunWith(RobolectricTestRunner.class)
public class MapDetailActivityTest {

	@Before
	public void setUp() {
		AppDriver.backend(); // the rider last found at 34.2610,108.9420
	}

	/** Opens the map from the order page of the tab's row, as a tap on the page's map row does. */
	private static MapDetailActivity openMap(int tab, String row) {
		MainActivity main = AppDriver.login();
		AppDriver.showTab(main, tab);
		OrderContentActivity page = AppDriver.openOrder(main, tab, row);
		page.findViewById(R.id.llMap).performClick();
		Intent map = AppDriver.nextActivity();
		assertEquals(MapDetailActivity.class.getName(), map.getComponent().getClassName());
		// The map must receive the same order the page holds, compared by id.
		assertEquals(((Order) page.getIntent().getSerializableExtra("order")).getId(),
				((Order) map.getSerializableExtra("order")).getId());
		return AppDriver.open(MapDetailActivity.class, map);
	}

	private static List<String> drawn(MapDetailActivity map) {
		List<String> drawn = new ArrayList<>();
		for (Overlay overlay : map.mBaiduMap.getOverlays()) {
			if (overlay instanceof Polyline) {
				List<LatLng> points = ((Polyline) overlay).getPoints();
				// Only a route's two ends are recorded, so the test does not depend on the points
				// between them.
				drawn.add("route " + point(points.get(0)) + " - " + point(points.get(points.size() - 1)));
			} else if (overlay instanceof Marker) {
				drawn.add("marker " + point(((Marker) overlay).getPosition()));
			}
		}
		return drawn;
	}

	private static String point(LatLng p) {
		// LatLng holds doubles, so 34.260 prints as "34.26".
		return p.latitude + "," + p.longitude;
	}

	private static Dialog chooser(MapDetailActivity map) {
		map.findViewById(R.id.btnNavigation).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theGrabPagesMapDrawsTheRideAndTheWayToThePickup() {
		MapDetailActivity map = openMap(0, "康复大药房"); // O4: pickup 34.246,108.935, destination 34.252,108.93
		// Six overlays means both routes are drawn: the order's route with pickup and destination
		// markers, then the rider's way to the pickup with its two markers.
		AppDriver.runUntil("both routes", () -> drawn(map).size() == 6);
		assertEquals(List.of("route 34.246,108.935 - 34.252,108.93", "marker 34.246,108.935", "marker 34.252,108.93",
				"route 34.261,108.942 - 34.246,108.935", "marker 34.261,108.942", "marker 34.246,108.935"), drawn(map));
		// The grab page's map offers no navigation.
		assertEquals(View.GONE, map.findViewById(R.id.btnNavigation).getVisibility());
	}

	@Test
	public void navigationSaysWhenNoMapAppIsInstalled() {
		MapDetailActivity map = openMap(1, "老孙家泡馍"); // O5, to pick up
		AppDriver.runUntil("the route", () -> drawn(map).contains("route 34.261,108.942 - 34.26,108.955"));

		// With no map app installed no chooser is shown, only the toast.
		assertFalse(chooser(map).isShowing());
		assertEquals("您的手机暂未安装地图导航app,请安装后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void navigationOpensTheMapAppsAtTheRidersFixAndTheConvertedPoint() {
		// Installing both packages lets the chooser show both choices.
		for (String app : new String[] { "com.baidu.BaiduMap", "com.autonavi.minimap" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		MapDetailActivity map = openMap(1, "老孙家泡馍"); // O5: pickup 34.26,108.955 (Baidu coordinates)
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.2611);
		fix.setLongitude(108.9421);
		fix.setTime(System.currentTimeMillis());
		// The simulated GPS fix is delivered during the following 200 ms, so the rider's own
		// position is known before navigation is chosen.
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		AppDriver.run(200);

		Dialog chooser = chooser(map);
		assertTrue(chooser.isShowing());
		chooser.findViewById(R.id.tvBaidu).performClick();
		// The Baidu link uses the fix as origin and the pickup as it is stored, with no
		// conversion.
		assertEquals("baidumap://map/bikenavi?origin=34.2611,108.9421&destination=34.26,108.955",
				AppDriver.nextActivity().getDataString());

		chooser(map).findViewById(R.id.tvGaoDe).performClick();
		Intent amap = AppDriver.nextActivity(); // after the backend's conversion of the point to AMap's
		assertEquals(Intent.ACTION_VIEW, amap.getAction());
		// The AMap point differs from the stored 34.26,108.955, so the link carries the converted
		// point.
		assertEquals("androidamap://navi?sourceApplication=示例配送&lat=34.253729&lon=108.948579&dev=0&style=3",
				amap.getDataString());
	}
}
