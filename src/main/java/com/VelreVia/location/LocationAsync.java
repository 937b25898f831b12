/*
 * Looks up the device's coordinates on a worker thread and reports start, result or failure back
 * through optional listeners. getLocation starts a thread that posts a connect message, runs
 * getLocations, then posts either the result map or the thrown exception. LocationHandler, bound
 * to the Looper of the thread that built this object, turns each message into the matching
 * listener call. getLocations prefers GPS, falls back to the network provider when it finds no fix
 * or a stale one, polls once a second up to retry times, and also stores a found position in
 * HRSContant's static fields.
 */
package com.VelreVia.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import hrs.hotel.HRSContant;

import java.util.HashMap;

public class LocationAsync {

	/**
	 * Message codes carried in Message.what; LocationHandler switches on them to pick the
	 * listener.
	 */
	private static final int LOCATION_ERROR = -1;
	private static final int LOCATION_CONNECT = 0;
	private static final int LOCATION_COMPLETE = 1;

	private OnLocationConnectListener mOnLocationConnectListener;
	private OnLocationCompleteListener mOnLocationCompleteListener;
	private OnLocationErrorListener mOnLocationErrorListener;
	Context cont;
	/**
	 * Static no-op listener that only keeps providers active after requestLocationUpdates; it is
	 * unregistered when a lookup ends.
	 */
	public static final LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
		}

	};

	/**
	 * Each call starts a new thread, so overlapping calls run independently and share only the
	 * listeners and the handler; the outcome arrives later through the listeners.
	 */
	public void getLocation(final Context context, final int retry) {
		new Thread(new Runnable() {

			public void run() {
				try {
					// Gives the worker thread a Looper, which requestLocationUpdates needs on the
					// calling thread when no Looper is passed.
					Looper.prepare();
					sendMessage(LOCATION_CONNECT);
					HashMap<String, String> rs = getLocations(context, retry);
					sendMessage(LOCATION_COMPLETE, rs);
				} catch (Exception e) {
					// Any exception thrown by getLocations is posted as LOCATION_ERROR in place of
					// the complete message.
					sendMessage(LOCATION_ERROR, e);
				}
			}

		}).start();

	}

	private void sendMessage(int what, Object obj) {
		Message msg = mHandler.obtainMessage(what, obj);
		mHandler.sendMessage(msg);
	}

	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread constructing
	 * LocationAsync, so that thread must have a Looper and every listener callback runs on it.
	 */
	LocationHandler mHandler = new LocationHandler(this);

	public void setmOnLocationConnectListener(OnLocationConnectListener mOnLocationConnectListener) {
		this.mOnLocationConnectListener = mOnLocationConnectListener;
	}

	public void setmOnLocationCompleteListener(OnLocationCompleteListener mOnLocationCompleteListener) {
		this.mOnLocationCompleteListener = mOnLocationCompleteListener;
	}

	public void setmOnLocationErrorListener(OnLocationErrorListener mOnLocationErrorListener) {
		this.mOnLocationErrorListener = mOnLocationErrorListener;
	}

	/**
	 * As an inner class it reads the outer listener fields when each message is handled, so a
	 * listener set after getLocation still gets events not yet dispatched, and a null listener
	 * drops its event.
	 */
	private class LocationHandler extends Handler {
		private LocationAsync mLocation;

		private LocationHandler(LocationAsync location) {
			this.mLocation = location;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOCATION_CONNECT:
				if (mOnLocationConnectListener != null)
					mOnLocationConnectListener.onLocationConnect(mLocation);
				break;
			case LOCATION_COMPLETE:
				if (mOnLocationCompleteListener != null)
					mOnLocationCompleteListener.onLocationComplete(mLocation, msg.obj);
				break;
			case LOCATION_ERROR:
				if (mOnLocationErrorListener != null)
					mOnLocationErrorListener.onLocationError(mLocation, (Exception) msg.obj);
				break;
			}
		}
	}

	/**
	 * 获取位置信息：优先使用GPS，GPS无结果或位置过旧时改用网络定位
	 */
	private HashMap<String, String> getLocations(Context context, int retry) {
		// Flag "0" means neither provider is enabled, lat/lng hold a fix as strings, and flag "1"
		// is added after each pass that found nothing. With retry 3 and a fix on the second pass
		// the map holds flag "1", lat and lng together; with retry 0 it comes back empty.
		HashMap<String, String> rs = new HashMap<String, String>();
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		String locationProvider = LocationManager.GPS_PROVIDER;

		// GPS wins when enabled, otherwise network; with both disabled the lookup ends at once.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationProvider = LocationManager.GPS_PROVIDER;
			}
		} else {
			rs.put("flag", "0");
			return rs;
		}
		int i = 0;
		Location location = null;
		while (true) {
			if (i < retry) {
				i++;

				location = locationManager.getLastKnownLocation(locationProvider);
				// Updates are registered only on the first pass, so later retries do not register
				// the same listener again.
				if (i <= 1)
					locationManager.requestLocationUpdates(locationProvider, 60000, 0, locationListener);

				if (location != null) {

					Long currentTime = System.currentTimeMillis();
					Long gpsLocationTime = location.getTime();
					// A GPS fix older than 5*60*1000 = 300000 ms is swapped for the network
					// provider's last fix, which may be null: a fix stamped 400000 ms ago is
					// replaced, one 200000 ms ago is kept.
					if (locationProvider == LocationManager.GPS_PROVIDER && currentTime - gpsLocationTime > 5 * 60 * 1000) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (i <= 1)
							locationManager
									.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, locationListener);
					}
				} else {
					// GPS gave no fix, so the network provider's last fix is tried in the same
					// pass.
					if (locationProvider != LocationManager.NETWORK_PROVIDER) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (i <= 1)
							locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0,
									locationListener);
					}
				}
				if (location != null) {
					rs.put("lat", location.getLatitude() + "");
					rs.put("lng", location.getLongitude() + "");
					HRSContant.latitude = location.getLatitude();
					HRSContant.longitude = location.getLongitude();
					break;
				}
				try {
					// Waits one second before the next attempt; an interrupt only prints a stack
					// trace and the loop goes on.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				rs.put("flag", "1");
			} else {
				break;
			}

		}
		// The lookup is over: the providers need not keep polling for it.
		locationManager.removeUpdates(locationListener);
		return rs;

	}

}
