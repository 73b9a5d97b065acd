// Stand-in for the AMap SDK's BitmapDescriptor: holds the drawable resource id of a marker icon.
package com.amap.api.maps.model;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
