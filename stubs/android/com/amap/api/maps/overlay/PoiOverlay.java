// Stand-in for the AMap SDK's PoiOverlay: puts a list of POIs on an AMap and zooms the map to them.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay {

	private final AMap map;
	private final List<PoiItem> pois;

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	public void addToMap() {
		for (int i = 0; i < pois.size(); i++) {
			map.addPoi(pois.get(i), getBitmapDescriptor(i));
		}
	}

	public void removeFromMap() {
		for (PoiItem item : pois) {
			map.removePoi(item);
		}
	}

	public void zoomToSpan() {
		if (pois.isEmpty()) {
			return;
		}
		double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE;
		double maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		for (PoiItem item : pois) {
			LatLonPoint p = item.getLatLonPoint();
			minLat = Math.min(minLat, p.getLatitude());
			maxLat = Math.max(maxLat, p.getLatitude());
			minLon = Math.min(minLon, p.getLongitude());
			maxLon = Math.max(maxLon, p.getLongitude());
		}
		map.showSpan(new LatLonPoint(minLat, minLon), new LatLonPoint(maxLat, maxLon));
	}

	/** The icon of the index-th POI; null means the default marker. */
	protected BitmapDescriptor getBitmapDescriptor(int index) {
		return null;
	}
}
