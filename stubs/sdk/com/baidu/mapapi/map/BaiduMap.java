// Stands in for Baidu Map SDK's BaiduMap: keeps the overlays added to it; nothing is rendered.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();

	BaiduMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** There are no tiles to load: the callback comes on the main looper, after the caller returns. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback != null)
			new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
	}

	/** Nothing is drawn, so no marker is ever clicked. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	/** Nothing is drawn, so there is no view to move. */
	public void setMapStatus(MapStatusUpdate update) {
	}

	/** Not in the SDK: what has been added since the last clear(), in order. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}
}
