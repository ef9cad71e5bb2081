// Stands in for Baidu Map SDK's BitmapDescriptor: a marker image, named by its drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Not in the SDK: the drawable it was made from. */
	public int getResourceId() {
		return resourceId;
	}
}
