// Stand-in for the AMap SDK's AMap (the map controller): no tiles, no network; it keeps the POIs put on it
// and the span to show, and its MapView draws them as plain dots with their titles.
package com.amap.api.maps;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class AMap {

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	/** POIs on the map, in the order added, with the icon each was given. */
	final Map<PoiItem, BitmapDescriptor> pois = new LinkedHashMap<PoiItem, BitmapDescriptor>();
	/** Corners of the area shown, or null to fit all POIs. */
	LatLonPoint spanSouthWest, spanNorthEast;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void clear() {
		pois.clear();
		spanSouthWest = spanNorthEast = null;
		view.invalidate();
	}

	/** Stand-in hook for overlays: puts a POI on the map. */
	public void addPoi(PoiItem item, BitmapDescriptor icon) {
		pois.put(item, icon);
		view.invalidate();
	}

	/** Stand-in hook for overlays: takes a POI off the map. */
	public void removePoi(PoiItem item) {
		pois.remove(item);
		view.invalidate();
	}

	/** Stand-in hook for overlays: shows the area between the two corners. */
	public void showSpan(LatLonPoint southWest, LatLonPoint northEast) {
		spanSouthWest = southWest;
		spanNorthEast = northEast;
		view.invalidate();
	}
}
