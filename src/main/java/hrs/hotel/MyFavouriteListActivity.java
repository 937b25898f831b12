/*
 * Loads the user's favourite hotel keys on a worker thread, asks hotelAvail for those hotels with
 * the shared search dates and currency, and builds list rows through
 * LoadSearchResultList.hotelRows. The worker hands over to handler, which runs on the UI thread,
 * dismisses the progress dialog and either binds the rows or tells the user no hotel is saved.
 * HRSContant.listHotel is shared with the search screens, so the list found when the activity is
 * built is kept and restored in finish.
 */
package hrs.hotel;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.Media;
import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.HttpDownloader;
import hrs.hotel.util.LoadSearchResultList;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

/**
 * The logged-in user's favourite hotels: their keys, then those hotels through hotelAvail; a tap
 * opens the hotel. The list reloads when the user comes back to it, and the hotel list of the
 * screen below is put back when it closes.
 */
public class MyFavouriteListActivity extends Activity {

	Button btn_back;
	ListView listView;
	ProgressDialog pd;
	List<HashMap<String, Object>> rows;
	/**
	 * Captured when the activity object is built, before any favourites load replaces
	 * HRSContant.listHotel.
	 */
	List<SimpleHotel> shownList = HRSContant.listHotel;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			// rows stays null after a network or parse failure, an empty key list or a zero count,
			// so each of these ends in the no-favourites message.
			if (rows == null || rows.isEmpty()) {
				listView.setAdapter(null);
				new AlertDialog.Builder(MyFavouriteListActivity.this)
						.setMessage("您还没有收藏酒店").create().show();
			} else {
				listView.setAdapter(LoadSearchResultList.hotelAdapter(
						MyFavouriteListActivity.this, rows));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.myfavouritelist);

		listView = (ListView) findViewById(R.id.myFavouriteList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HRSContant.listImage = null;
				// Row positions match HRSContant.listHotel because hotelRows builds one row per
				// hotel in list order.
				SimpleHotel sh = HRSContant.listHotel.get(position);
				Media media = sh.getHotel().getMedia();
				// Cleared first so a hotel without media never shows the previous hotel's picture.
				HRSContant.selectHotelImg = null;
				if (media != null && media.getMediaURL() != null) {
					HRSContant.selectHotelImg = new HttpDownloader().getImage(media.getMediaURL());
				}
				HRSContant.selectHotelkey = sh.getHotelKey();
				Intent intent = new Intent(MyFavouriteListActivity.this, HotelDetailActivity.class);
				intent.putExtra("hotelkey", sh.getHotelKey());
				startActivity(intent);
			}
		});

		btn_back = (Button) findViewById(R.id.btn_myFavouriteList_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pd = ProgressDialog.show(this, null, "Loading.....");
		loadFavourites();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pd = ProgressDialog.show(this, null, "Loading.....");
		loadFavourites();
	}

	@Override
	public void finish() {
		// Restoring before super.finish leaves the screen below with its own results rather than
		// the favourites.
		HRSContant.listHotel = shownList;
		super.finish();
	}

	public void loadFavourites() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				// Reset at the start of each load so a reload after onRestart cannot show the
				// previous load's rows.
				rows = null;
				try {
					List<String> keys = aa.myfavouriteHotesResponse(hc
							.getStream(ApiRequestStringInfo.myHotelFavourites()));
					// With no keys the hotelAvail request is skipped entirely.
					if (!keys.isEmpty()) {
						String count = aa.getHotelList(hc.getStream(ApiRequestStringInfo
								.hotelAvail(HRSContant.sessionKey, HRSContant.fromDate,
										HRSContant.toDate, "", null, "", "", "",
										HRSContant.isoCurrency, "", "", keys, "", "", "", "", "")),
								0, 0);
						if (count != null && !count.equals("0")) {
							rows = LoadSearchResultList.hotelRows();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				// Sent after success and after any of the three caught exceptions, so in those
				// cases the progress dialog is dismissed.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
