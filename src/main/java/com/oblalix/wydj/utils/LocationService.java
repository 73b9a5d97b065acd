package com.oblalix.wydj.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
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
 */
public class LocationService extends Service {

	private static final String TAG = "LocationService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// -1 when the extra is missing. It is sent back unchanged in the broadcast.
		final int flag = intent.getIntExtra("FLAG", -1);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Enabled providers only. The first one with a stored fix wins, however old that fix
			// is.
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					sendLocation(last, flag, startId);
					// sendLocation stops the service with this startId once the broadcast is sent.
					return START_NOT_STICKY;
				}
			}
			// no fix known yet: wait for the next one
			locationManager.requestSingleUpdate(new Criteria(), new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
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
			}, Looper.getMainLooper());
		} catch (RuntimeException e) {
			// no location permission, or no provider on
			Log.e(TAG, "no location", e);
			// Stops only for this startId, so an overlapping start still gets its answer.
			stopSelf(startId);
		}
		return START_NOT_STICKY;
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
				// setPackage keeps the broadcast inside this app.
				intent.setPackage(getPackageName());
				intent.putExtra("geoLat", lat);
				intent.putExtra("geoLng", lng);
				intent.putExtra("desc", describe(lat, lng));
				intent.putExtra("FLAG", flag);
				sendBroadcast(intent);
				// stopSelf(startId) is ignored when a newer start has come in, so that request
				// still finishes.
				stopSelf(startId);
			}
		}.start();
	}

	@SuppressWarnings("deprecation")
	private String describe(double lat, double lng) {
		if (Geocoder.isPresent()) {
			try {
				// Asks for at most one address and shows its first line.
				List<Address> addresses = new Geocoder(this).getFromLocation(lat, lng, 1);
				if (addresses != null && !addresses.isEmpty()
						&& addresses.get(0).getAddressLine(0) != null) {
					return addresses.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				Log.e(TAG, "no address for " + lat + "," + lng, e);
			}
		}
		// Fallback text: lat 31.2 and lng 121.5 give "31.2,121.5".
		return lat + "," + lng;
	}
}
