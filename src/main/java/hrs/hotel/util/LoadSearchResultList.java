/*
 * Builds one map per hotel of HRSContant.listHotel off the UI thread, downloading each thumbnail,
 * then in onPostExecute replaces the list's adapter, keeps the scroll position for later pages and
 * updates the count, progress views and more button. hotelRows and hotelAdapter are static so
 * MyFavouriteListActivity reuses the same row keys and layout from its own thread.
 */
package hrs.hotel.util;

import hrs.hotel.HRSContant;
import hrs.hotel.R;
import hrs.hotel.MyApi.models.Distances;
import hrs.hotel.MyApi.models.Hotel;
import hrs.hotel.MyApi.models.MinAveragePrice;
import hrs.hotel.MyApi.models.SimpleHotel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Shows HRSContant.listHotel in the search result list, one myfavourite_item row per hotel, with
 * the thumbnails fetched in the background; then the count, and "more" while pages remain.
 */
public class LoadSearchResultList extends
		AsyncTask<Integer, Void, List<HashMap<String, Object>>> {

	Activity activity;
	ListView listView;
	ProgressDialog pd;
	TextView txt_hotelCount;
	/**
	 * Page just loaded; pages after the first keep the scroll position, and it is compared with
	 * HRSContant.pageCount for the more button.
	 */
	int page;
	LinearLayout footerProgress;
	Button btn_more;
	int hotelCount;

	public LoadSearchResultList(Activity activity, ListView listView,
			ProgressDialog pd, TextView txt_hotelCount, int page,
			LinearLayout footerProgress, Button btn_more, int hotelCount) {
		this.activity = activity;
		this.listView = listView;
		this.pd = pd;
		this.txt_hotelCount = txt_hotelCount;
		this.page = page;
		this.footerProgress = footerProgress;
		this.btn_more = btn_more;
		this.hotelCount = hotelCount;
	}

	@Override
	protected List<HashMap<String, Object>> doInBackground(Integer... params) {
		// The execute arguments are not used; rows always come from HRSContant.listHotel.
		return hotelRows();
	}

	/**
	 * One row per hotel of HRSContant.listHotel, thumbnails included; call it off the UI thread.
	 */
	public static List<HashMap<String, Object>> hotelRows() {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		// A null list gives an empty row list, so the adapter shows no rows rather than failing.
		if (HRSContant.listHotel == null) {
			return rows;
		}
		HttpDownloader downloader = new HttpDownloader();
		// Iterates a copy, so a change to HRSContant.listHotel while thumbnails download does not
		// disturb this loop.
		for (SimpleHotel sh : new ArrayList<SimpleHotel>(HRSContant.listHotel)) {
			Hotel hotel = sh.getHotel();
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("hotelName", hotel.getHotelName());
			row.put("category", Float.valueOf(hotel.getCategory()));
			row.put("address", hotel.getStreet());
			List<Distances> distances = hotel.getListDistances();
			// Only the first distance entry is shown, e.g. 2.5 gives 距离2.5公里; no distances give an
			// empty string.
			row.put("far", distances == null || distances.isEmpty() ? ""
					: "距离" + distances.get(0).getDistance() + "公里");
			MinAveragePrice price = sh.getRoomOffer().getOfers().getMinAveragePrice();
			// For amount 1150.00 and currency CNY the row reads "1150.00 CNY 起".
			row.put("price", price.getAmount() + " " + price.getIsoCurrency() + " 起");
			// Without a thumbnail URL the row has no img key; SimpleAdapter then hands null to the
			// binder and the image view gets no bitmap.
			if (hotel.getMedia() != null && hotel.getMedia().getThumbnailURL() != null) {
				row.put("img", downloader.getImage(hotel.getMedia().getThumbnailURL()));
			}
			rows.add(row);
		}
		return rows;
	}

	@Override
	protected void onPostExecute(List<HashMap<String, Object>> rows) {
		// a further page keeps the list where the user was
		int first = listView.getFirstVisiblePosition();
		listView.setAdapter(hotelAdapter(activity, rows));
		// The first page starts at the top; later pages return to the row that was first visible,
		// since setAdapter resets the scroll.
		if (page > 1) {
			listView.setSelection(first);
		}
		txt_hotelCount.setText("共" + hotelCount + "家酒店");
		if (pd != null) {
			pd.dismiss();
		}
		footerProgress.setVisibility(View.GONE);
		// With HRSContant.pageCount 3, pages 1 and 2 show the more button and page 3 hides it.
		btn_more.setVisibility(page < HRSContant.pageCount ? View.VISIBLE : View.GONE);
	}

	/**
	 * Binds hotel rows to myfavourite_item views.
	 */
	public static SimpleAdapter hotelAdapter(Activity activity, List<HashMap<String, Object>> rows) {
		SimpleAdapter adapter = new SimpleAdapter(activity, rows,
				R.layout.myfavourite_item, new String[] { "hotelName",
						"category", "address", "far", "price", "img" },
				new int[] { R.id.myFavourite_hotelName,
						R.id.myFavourite_ratingBar, R.id.myFavourite_address,
						R.id.myFavourite_far, R.id.myFavourite_price,
						R.id.mayFavourite_hotelImage });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Values are bound by view type: category arrives as a Float for the rating bar
				// and img as a Bitmap for the image view.
				if (view instanceof RatingBar) {
					((RatingBar) view).setRating((Float) data);
					return true;
				}
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap((Bitmap) data);
					return true;
				}
				// Returning false lets SimpleAdapter bind the remaining text fields itself.
				return false;
			}
		});
		return adapter;
	}
}
