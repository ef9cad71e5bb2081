// Stands in for Baidu Location SDK's LocationClient: hands on to android.location.LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	/** Non-null while started. */
	private LocationListener updates;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return updates != null;
	}

	/** Asks every provider but the passive one (which repeats the others) for fixes at the scan span. */
	public void start() {
		if (updates != null)
			return;
		updates = this::onFix;
		LocationManager manager = manager();
		for (String provider : manager.getAllProviders()) {
			if (provider.equals(LocationManager.PASSIVE_PROVIDER)
					|| (provider.equals(LocationManager.GPS_PROVIDER) && !option.openGps))
				continue;
			// A scan span under 1000 ms gives continual fixes here; Baidu's SDK then locates once.
			manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
		}
	}

	public void stop() {
		if (updates == null)
			return;
		manager().removeUpdates(updates);
		updates = null;
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private void onFix(Location fix) {
		BDLocation location = new BDLocation();
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		// A copy: a listener may stop the client or register another while being told.
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(location);
	}
}
