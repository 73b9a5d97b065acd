// Stand-in for the AMap SDK's UiSettings: the stand-in map has no zoom controls, so the switch changes nothing.
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
