/*
 * Lists hotels as one text line each inside the myBaiduMapView layout. The list holds either the
 * single hotel described by the latitude, longitude and hotelPrice extras, or every hotel in
 * HRSContant.listHotel. showMarkers rebuilds the list in onCreate and again whenever a new Intent
 * arrives. hotelName supplies the name in the single-hotel case, and addMarker appends each line.
 */
package hrs.hotel;

import hrs.hotel.MyApi.models.GeoPosition;
import hrs.hotel.MyApi.models.MinAveragePrice;
import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.util.tool.MyApplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The hotels on the map: the one hotel whose position and price come in the extras, or every
 * hotel of the search result. The map SDK's view can't be had here; myBaiduMapView is a plain
 * stand-in that lists one marker line (name, price, position) per hotel.
 */
public class BaiduMapViewActivity extends Activity {

	Button btn_back;
	Button btn_home;
	LinearLayout mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.baidu_map);

		// mapView has to be looked up before showMarkers runs at the end of onCreate, because
		// showMarkers clears it and fills it.
		mapView = (LinearLayout) findViewById(R.id.myBaiduMapView);
		btn_back = (Button) findViewById(R.id.btn_baiduMapView_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_home = (Button) findViewById(R.id.btn_baiduMapView_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaiduMapViewActivity.this, HomeActivity.class));
			}
		});
		showMarkers(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest intent, and the list is then redrawn
		// from that intent.
		setIntent(intent);
		showMarkers(intent);
	}

	void showMarkers(Intent intent) {
		// Clearing first stops lines from an earlier intent piling up when onNewIntent redraws the
		// list.
		mapView.removeAllViews();
		String latitude = intent.getStringExtra("latitude");
		// Only the latitude extra picks the single-hotel case. Longitude is not checked, so if it
		// is missing the line shows null.
		if (latitude != null) {
			// When hotelPrice is absent it defaults to 0, which shows as 0 followed by the fixed
			// currency text.
			addMarker(hotelName(HRSContant.selectHotelkey),
					intent.getIntExtra("hotelPrice", 0) + "元", latitude,
					intent.getStringExtra("longitude"));
		} else if (HRSContant.listHotel != null) {
			// With no latitude and a null listHotel, nothing is added and the view stays empty.
			for (SimpleHotel sh : HRSContant.listHotel) {
				// Each result needs a room offer that has a minimum average price and a hotel that
				// has a position, because these chained calls throw on a null.
				MinAveragePrice price = sh.getRoomOffer().getOfers().getMinAveragePrice();
				GeoPosition geo = sh.getHotel().getGeoPosition();
				addMarker(sh.getHotel().getHotelName(),
						price.getAmount() + " " + price.getIsoCurrency(),
						geo.getLatitude(), geo.getLongitude());
			}
		}
	}

	/**
	 * Scans listHotel in order and returns the name of the first entry whose key matches. It falls
	 * back to a fixed label when the list is null or has no match.
	 */
	String hotelName(String hotelKey) {
		if (HRSContant.listHotel != null) {
			for (SimpleHotel sh : HRSContant.listHotel) {
				if (sh.getHotelKey().equals(hotelKey)) {
					return sh.getHotel().getHotelName();
				}
			}
		}
		return "酒店";
	}

	void addMarker(String name, String price, String latitude, String longitude) {
		TextView marker = new TextView(this);
		// For example, name A, price 300 CNY and position 31.2, 121.4 give "A  300 CNY  (31.2,
		// 121.4)".
		marker.setText(name + "  " + price + "  (" + latitude + ", " + longitude + ")");
		mapView.addView(marker);
	}
}
