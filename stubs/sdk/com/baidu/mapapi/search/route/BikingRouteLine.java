// Stands in for Baidu Map SDK's BikingRouteLine: here one straight step from start to terminal.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BikingRouteLine {
	private final RouteNode starting;
	private final RouteNode terminal;
	private final List<BikingStep> steps;

	BikingRouteLine(LatLng from, LatLng to) {
		starting = RouteNode.location(from);
		terminal = RouteNode.location(to);
		steps = Collections.singletonList(new BikingStep(Arrays.asList(from, to)));
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public List<BikingStep> getAllStep() {
		return steps;
	}

	public static class BikingStep {
		private final List<LatLng> wayPoints;

		BikingStep(List<LatLng> wayPoints) {
			this.wayPoints = wayPoints;
		}

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}
}
