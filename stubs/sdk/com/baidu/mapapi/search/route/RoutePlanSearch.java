// Stands in for Baidu Map SDK's RoutePlanSearch: a biking search answers with one route between its two nodes.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Releases the search: an answer still to come reaches no listener. */
	public void destroy() {
		listener = null;
	}

	/** The answer comes on the main looper after this returns, to the listener set by then. */
	public boolean bikingSearch(BikingRoutePlanOption option) {
		LatLng from = option.from == null ? null : option.from.location;
		LatLng to = option.to == null ? null : option.to.location;
		final BikingRouteResult result = from == null || to == null
				? new BikingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<BikingRouteLine>emptyList())
				: new BikingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(new BikingRouteLine(from, to)));
		mainHandler.post(() -> {
			if (listener != null)
				listener.onGetBikingRouteResult(result);
		});
		return true;
	}
}
