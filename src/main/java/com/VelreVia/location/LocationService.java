/*
 * Unbindable service that, when created, starts one single-attempt location lookup and receives
 * its outcome as the LocationAsync listener. Only the completion callback acts: it logs the
 * coordinates and returns, while connect and error events are ignored.
 */
package com.VelreVia.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;

public class LocationService extends Service implements OnLocationConnectListener, OnLocationCompleteListener,
		OnLocationErrorListener {


	private LocationAsync mLocationAsync;


	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationAsync = new LocationAsync();
		initListeners();
		getData();
	}

	private void initListeners() {
		mLocationAsync = new LocationAsync();
		mLocationAsync.setmOnLocationConnectListener(this);
		mLocationAsync.setmOnLocationCompleteListener(this);
		mLocationAsync.setmOnLocationErrorListener(this);
	}

	private void getData() {
		// With retry 1, getLocations makes one pass, sleeping a second only if it finds nothing,
		// and then removes its updates.
		mLocationAsync.getLocation(this, 1);
	}


	@Override
	public void onLocationConnect(LocationAsync location) {
	}

	@Override
	public void onLocationComplete(LocationAsync location, Object obj) {
		// The cast holds because getLocations posts a HashMap<String, String>; lat and lng are
		// absent when no fix was found, so they log as null.
		HashMap<String, String> rs = (HashMap<String, String>) obj;
		
		Log.e("onLocationComplete", rs.get("lat") +"="+ rs.get("lng"));
		if (rs.get("lat") == null || null == rs.get("lng")) {
			return;
		}
	}

	@Override
	public void onLocationError(LocationAsync location, Exception error) {
	}
}
