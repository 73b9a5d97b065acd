package com.oblalix.wydj.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Started with the int extra "FLAG" (0 sign in, 1 sign out in YiBaoMingActivity). Finds the
 * device's location and broadcasts "LOCATION" with double "geoLat", double "geoLng", String
 * "desc" (the address, or the coordinates when none is found) and the same "FLAG", then stops.
 * A last known fix younger than MAX_AGE is used as it is; otherwise one new fix is awaited.
 */
public class LocationService extends Service {

	private static final String TAG = "LocationService";
	private static final long MAX_AGE = 2 * 60 * 1000;

	private LocationManager locationManager;
	private LocationListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final int flag = intent == null ? -1 : intent.getIntExtra("FLAG", -1);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// a newer start replaces a request still waiting for its fix
		removeUpdates();
		try {
			List<String> providers = locationManager.getProviders(true);
			Location last = null;
			for (String provider : providers) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			String provider = null;
			if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			}
			if (last != null && (provider == null
					|| System.currentTimeMillis() - last.getTime() < MAX_AGE)) {
				sendLocation(last, flag, startId);
			} else if (provider != null) {
				listener = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						removeUpdates();
						sendLocation(location, flag, startId);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}
				};
				locationManager.requestLocationUpdates(provider, 0, 0, listener,
						Looper.getMainLooper());
			} else {
				Log.e(TAG, "no location provider enabled");
				stopSelf(startId);
			}
		} catch (SecurityException e) {
			Log.e(TAG, "no location permission", e);
			removeUpdates();
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	private void removeUpdates() {
		if (listener != null) {
			locationManager.removeUpdates(listener);
			listener = null;
		}
	}

	/**
	 * The address lookup may use the network, so it runs on its own thread.
	 */
	private void sendLocation(final Location location, final int flag, final int startId) {
		new Thread() {
			public void run() {
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				Intent intent = new Intent("LOCATION");
				intent.setPackage(getPackageName());
				intent.putExtra("geoLat", lat);
				intent.putExtra("geoLng", lng);
				intent.putExtra("desc", describe(lat, lng));
				intent.putExtra("FLAG", flag);
				sendBroadcast(intent);
				stopSelf(startId);
			}
		}.start();
	}

	@SuppressWarnings("deprecation")
	private String describe(double lat, double lng) {
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(this).getFromLocation(lat, lng, 1);
				if (addresses != null && !addresses.isEmpty()
						&& addresses.get(0).getAddressLine(0) != null) {
					return addresses.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				Log.e(TAG, "no address for " + lat + "," + lng, e);
			}
		}
		return lat + "," + lng;
	}

	@Override
	public void onDestroy() {
		removeUpdates();
		super.onDestroy();
	}
}
