/*
 * Runs the hotel search home screen: it fills default check-in and check-out dates from today,
 * lets the user change them with date pickers, and lets them pick a city from a bundled list or
 * use the current location. A search click starts getSearchData on a worker thread, which builds a
 * hotelAvail request, reads the hotel count with ApiAction and posts a result code to handler. The
 * handler dismisses the progress dialog and then shows an alert, lists same-named places through
 * showListDialog, or opens SearchResultActivity. A place picked in that list runs getSearchData
 * again, using selsetGeo and selectLocationid. The fields fromDate, toDate, cityName, hotelNumber
 * and cityPicked, the parallel place lists and static HRSContant values carry the state between
 * these steps.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.VelreVia.location.LocationAsync;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.GeoPosition;
import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.MyApi.models.CityPlace;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class HomeActivity extends Activity{
	
	final String ROOT_STR1 = "loginRequest" ;
	
	final String ROOT_STR2 = "hotelAvailRequest";

	Button btn_advance;
	
	Button btn_reset;

	Button btn_filter;

	Button btn_homeSearch;

	Button btn_setFromDate;

	Button btn_setToDate;

	Button btn_focusLocation;

	LinearLayout linearLayout;

	EditText txt_cityName;

	EditText txt_formDate;

	EditText txt_toDate;

	EditText txt_hotelName;

	LinearLayout btn_showCityList;

	int mYear;

	int mMonth;

	int mDay;

	int mHour;

	int mMinute;

	int mWeekDay;

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	final int FORM_DATE_DIALOG = 0;

	final int TO_DATE_DIALOG = 1;

	String[][] citysList = null;

	/**
	 * 0 makes getSearchData read cityName from txt_cityName; showListDialog sets 1 so the name
	 * picked from the place list is kept.
	 */
	int cityPicked = 0;

	String cityName = "";
	
	/**
	 * Hotel count as text from getHotelList; the handler treats null as no result and "0" as no
	 * hotels, and parses any other value with Integer.parseInt.
	 */
	String hotelNumber = "";
	
	List<SimpleHotel> hotelList = null;
	
	/**
	 * geoList and locationIdList are parallel to cityNames by index and are rebuilt from
	 * HRSContant.listCityPlace after a search.
	 */
	List<GeoPosition> geoList = new ArrayList<GeoPosition>();
	
	List<String> locationIdList = new ArrayList<String>();
	
	/**
	 * Non-null only between a pick in showListDialog and the search it starts; it selects the
	 * branch that searches by selectLocationid.
	 */
	GeoPosition selsetGeo = null;

	String selectLocationid = "";

	CityPlace cityPlace = null;

	 /**
	  * Progress dialog opened before each getSearchData call and dismissed by handler on every
	  * result path.
	  */
	 ProgressDialog pd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application-wide MyApplication instance, whose exitApplication the
		// back-key dialog calls.
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.home);
		cityPicked = 0;
		// 取得当前日期
		Calendar c = Calendar.getInstance();
		// Today's date fields also seed both date pickers and the fallback dates in getSearchData.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mWeekDay = c.get(Calendar.DAY_OF_WEEK);

		// 默认显示当前日期
		final String currentFrom = mYear + "-" + getDealDate(mMonth + 1)
				+ "-" + getDealDate(mDay) + "," + getWeek(mWeekDay);

		// Check-out defaults to the day after today, from the calendar moved on by one day.
		c.add(Calendar.DAY_OF_MONTH, 1);
		final String CurrentTo = c.get(Calendar.YEAR) + "-" + getDealDate(c.get(Calendar.MONTH) + 1) + "-"
				+ getDealDate(c.get(Calendar.DAY_OF_MONTH)) + "," + getWeek(c.get(Calendar.DAY_OF_WEEK));
		
		// HRSContant keeps dates without the weekday suffix, as yyyy-MM-dd, for example
		// 2015-03-07.
		HRSContant.fromDate = mYear + "-" + getDealDate(mMonth + 1) + "-"
		+ getDealDate(mDay);
		
		// Cuts at the last comma to drop the weekday, so "2015-03-08,星期日" becomes "2015-03-08".
		HRSContant.toDate =  CurrentTo.substring(0, CurrentTo.lastIndexOf(','));
		
		btn_reset = (Button) findViewById(R.id.btn_home_reset);

		btn_advance = (Button) findViewById(R.id.btn_home_advance);

		btn_filter = (Button) findViewById(R.id.btn_home_filter);

		btn_homeSearch = (Button) findViewById(R.id.btn_home_search);

		btn_setFromDate = (Button) findViewById(R.id.btn_home_formDateSet);

		btn_setToDate = (Button) findViewById(R.id.btn_home_toDateSet);

		btn_focusLocation = (Button) findViewById(R.id.btn_home_focusLocation);

		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);

		txt_cityName = (EditText) findViewById(R.id.txt_home_cityName);

		txt_formDate = (EditText) findViewById(R.id.txt_home_formDate);

		txt_toDate = (EditText) findViewById(R.id.txt_home_toDate);

		txt_hotelName = (EditText) findViewById(R.id.txt_home_hotelName);

		btn_showCityList = (LinearLayout) findViewById(R.id.btn_home_showCityList);
		
		txt_formDate.setText(currentFrom);

		txt_toDate.setText(CurrentTo);
		
		// Currency comes from the filter preferences with CNY as the default; onResume reads it
		// again.
		SharedPreferences myShare = getSharedPreferences("myfilterValue", MODE_PRIVATE);
		if (myShare != null) {
			HRSContant.isoCurrency = myShare.getString(
					"isoCurrency", "CNY");
		}
		//获得城市信息
		btn_showCityList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Parse or read errors are only printed, so no province dialog appears in that
					// case.
					loadCityNamsList();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
			}
		});
			// 点击时清除"当前位置"提示
			txt_cityName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
						if (txt_cityName.getText().toString().equals("当前位置")) {
							txt_cityName.setText("");
						}
					}
			});
		
		linearLayout.setVisibility(View.GONE);
		
		btn_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearnAllInput();
			}
		});

		// 获取当前位置
		btn_focusLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LocationAsync la = new LocationAsync();
				// The text box shows the current-location marker at once; getSearchData treats
				// that text as a request to search by HRSContant latitude and longitude.
				la.getLocation(HomeActivity.this, 10);
					txt_cityName.setText("当前位置");
			}
		});

		btn_advance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HomeActivity.this,
						AdvancedSearchActivity.class);
				startActivity(intent);
			}
		});

		btn_filter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HomeActivity.this,
						FilterManagerActivity.class);
				startActivity(intent);
			}
		});

		btn_homeSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println(HRSContant.sessionKey);
				// Dropped so that a place list from an earlier search is not reused.
				cityNames = null;
				// The search runs only when both stored coordinates are non-zero, even for a typed
				// city name; otherwise it alerts.
				if(HRSContant.latitude !=0.00 && HRSContant.longitude != 0.00){
					// Clears any earlier place pick so this search takes the typed-city or
					// current-location branch, and clears listCityPlace so only this search can
					// fill the place list.
					selsetGeo = null;
					selectLocationid = null;
					HRSContant.listCityPlace = null;
					cityPicked = 0 ;
					pd = ProgressDialog.show(HomeActivity.this, null, "全球订房网为您加载数据中...");
					getSearchData();
				}else{
					new AlertDialog.Builder(HomeActivity.this).setMessage("无法确定位置信息,请检查网络连接！").create()
					.show();
				}
			}
		});
		
		// 设置出入日期
		btn_setFromDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Android creates a managed dialog once per id through onCreateDialog, then shows
				// it again on later calls.
				showDialog(FORM_DATE_DIALOG);
			}
		});

		btn_setToDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(TO_DATE_DIALOG);
			}
		});

			// 获得当前位置到后，使界面显示地址
		String locationName = HRSContant.myCurrentLocationName;
		// Keeps the text after the first 省 up to and including the last 市; for "广东省广州市天河区", begin
		// is 2+1=3 and end is 5+1=6, giving "广州市". If neither character occurs, both bounds are 0
		// and the box is emptied.
		txt_cityName.setText(locationName.substring(locationName.indexOf("省") + 1,
						locationName.lastIndexOf("市") + 1));
		}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Both pickers open on today's date; an unknown id returns null.
		switch (id) {
		case FORM_DATE_DIALOG:
			dialog = new DatePickerDialog(this, fromDateSetListen, mYear,
					mMonth, mDay);
			break;
		case TO_DATE_DIALOG:
			dialog = new DatePickerDialog(this, toDateSetListen, mYear,
					mMonth, mDay);
			break;

		}
		return dialog;
	}

	DatePickerDialog.OnDateSetListener fromDateSetListen = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
				int dayOfMonth) {

			Calendar ca = Calendar.getInstance();
			// Only the date fields are replaced, and the weekday is read back for the display
			// text.
			ca.set(year, monthOfYear, dayOfMonth);
			int fromWeekDay = ca.get(Calendar.DAY_OF_WEEK);

			// Display format is yyyy-MM-dd,weekday, which toDateSetListen later parses back by
			// position.
			String str = "" + year + "-" + getDealDate(monthOfYear + 1) + "-"
					+ getDealDate(dayOfMonth) + "," + getWeek(fromWeekDay);
			txt_formDate.setText(str);

			fromDate = str.substring(0, str.lastIndexOf(','));
			System.out.println(str);
			HRSContant.fromDate = fromDate;

			System.out.println(mDay);
			System.out.println(ca.getActualMaximum(Calendar.DATE));

			// When check-in is the last day of its month, check-out rolls to the 1st of the next
			// month. For example, a check-in of 2015-01-31 gives a check-out of 2015-02-01, and
			// 2015-12-31 gives 2016-01-01: the year and month are read back from ca2.
			// Otherwise check-out is check-in plus one day, and its weekday is fromWeekDay+1,
			// which getWeek accepts up to 8.
			if (ca.get(Calendar.DAY_OF_MONTH) == ca
					.getActualMaximum(Calendar.DATE)) {
				Calendar ca2 = Calendar.getInstance();
				// Month 12 rolls into January of the next year because Calendar is lenient by
				// default.
				ca2.set(year, monthOfYear + 1, 1);
				int toWeekDay = ca2.get(Calendar.DAY_OF_WEEK);
				String strTo = "" + ca2.get(Calendar.YEAR) + "-" + getDealDate(ca2.get(Calendar.MONTH) + 1)
						+ "-" + getDealDate(1) + "," + getWeek(toWeekDay);
				txt_toDate.setText(strTo);

				toDate = strTo.substring(0, strTo.lastIndexOf(','));
				System.out.println(strTo);
				HRSContant.toDate = toDate;
			} else {
				String strTo = "" + year + "-" + getDealDate(monthOfYear + 1)
						+ "-" + getDealDate(dayOfMonth + 1) + ","
						+ getWeek(fromWeekDay + 1);
				txt_toDate.setText(strTo);

				toDate = strTo.substring(0, strTo.lastIndexOf(','));
				System.out.println(strTo);
				HRSContant.toDate = toDate;
			}
		}
	};

	DatePickerDialog.OnDateSetListener toDateSetListen = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
				int dayOfMonth) {
			// Check-in is read from the displayed text, not from fields, so it relies on the
			// yyyy-MM-dd,weekday layout.
			String strFromText = txt_formDate.getText().toString();
			String subFromText = strFromText.substring(0,
					strFromText.lastIndexOf(','));
			// Fixed offsets: for "2015-03-07", mounth is "03" from 5 to 7 and day is "07" from 8
			// on.
			String mounth = subFromText.substring(5, 7);
			String day = subFromText.substring(8);
			// Months are counted on from the check-in year, so a later year is a later month.
			int months = monthOfYear + (year - Integer.parseInt(subFromText.substring(0, 4))) * 12;

			// Within the same month, check-out must be strictly later than check-in. In a later
			// month any day is accepted. An earlier month, or the same or an earlier day, raises
			// the date error.
			if (months + 1 == Integer.parseInt(mounth)
					&& Integer.parseInt(day) < dayOfMonth) {
				Calendar ca = Calendar.getInstance();
				ca.set(year, monthOfYear, dayOfMonth);
				int toWeekDay = ca.get(Calendar.DAY_OF_WEEK);

				String str = "" + year + "-" + getDealDate(monthOfYear + 1)
						+ "-" + getDealDate(dayOfMonth) + ","
						+ getWeek(toWeekDay);
				txt_toDate.setText(str);

				toDate = str.substring(0, str.lastIndexOf(','));
				System.out.println(str);
				HRSContant.toDate = toDate;
			} else {

				if (months + 1 == Integer.parseInt(mounth)) {
					new AlertDialog.Builder(HomeActivity.this)
							.setMessage("请选择正确的日期").setTitle("日期错误")
							.create().show();
				} else if (months + 1 > Integer.parseInt(mounth)) {
					// A later month is accepted with any day; its weekday is computed fresh from
					// the picked date.
					Calendar ca = Calendar.getInstance();
					ca.set(year, monthOfYear, dayOfMonth);
					int toWeekDay = ca.get(Calendar.DAY_OF_WEEK);

					String str = "" + year + "-"
							+ getDealDate(monthOfYear + 1) + "-"
							+ getDealDate(dayOfMonth) + ","
							+ getWeek(toWeekDay);
					txt_toDate.setText(str);

					toDate = str.substring(0, str.lastIndexOf(','));
					System.out.println(str);
					HRSContant.toDate = toDate;
				} else {
					new AlertDialog.Builder(HomeActivity.this)
							.setMessage("请选择正确的日期").setTitle("日期错误")
							.create().show();
				}

			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		System.out.println(HRSContant.isLogined + "");
		MenuInflater inflater = getMenuInflater();
		// The menu set depends on the login flag at the time the menu is built.
		if (HRSContant.isLogined) {
			inflater.inflate(R.menu.logined_menu, menu);
		} else {
			inflater.inflate(R.menu.no_logined_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menu_item_login) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}

		if (item.getItemId() == R.id.menu_setting) {
			Intent intent = new Intent(this, UserSettingActivity.class);
			startActivity(intent);
		}

		if (item.getItemId() == R.id.menu_item_mybooking) {
			Intent intent = new Intent(this, MyReserVationsyActivity.class);
			startActivity(intent);
		}

		if (item.getItemId() == R.id.menu_item_mycollect) {
			// Favourites need a login; without one the login screen opens instead.
			if (HRSContant.isLogined) {
				Intent intent = new Intent(this, MyFavouriteListActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Codes from
	 * getSearchData: 0 no hotels, 1 hotels found, 3 IOException, 4 SAXException.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int code = data.getInt("code");

			// Checked before the code, so a null count shows the no-hotels alert whatever the code
			// is.
			if(hotelNumber == null){
				pd.dismiss();
				new AlertDialog.Builder(HomeActivity.this)
				.setMessage("无法搜索到酒店信息,请更改搜索条件")
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create().show();
				
			}else{
				if(code ==0){
				pd.dismiss();
				// With no places to choose from, the "no hotels" alert shows instead of the list.
				if(hotelNumber.equals("0")){
					if(geoList.isEmpty()){
						new AlertDialog.Builder(HomeActivity.this)
						.setMessage("没有搜索到酒店信息")
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.create().show();
					}else
					// 存在多个同名城市时弹出选择列表
					showListDialog();
					}else{
						pd.dismiss();
						Intent intent = new Intent(HomeActivity.this,
								SearchResultActivity.class);
						intent.putExtra("searchLoactionName", cityName);
						intent.putExtra("fromDate", fromDate);
						intent.putExtra("toDate", toDate);
						// Reached when the count is not "0"; the count goes to the results screen
						// as an int.
						intent.putExtra("hotelCount", Integer.parseInt(hotelNumber));
						startActivity(intent);
					}
			}else if (code ==  3 ){
				pd.dismiss();
				new AlertDialog.Builder(HomeActivity.this)
				.setMessage("服务器连接失败,请重新尝试！")
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create().show();
			}else if (code ==  4){
				pd.dismiss();
				new AlertDialog.Builder(HomeActivity.this)
				.setMessage("服务器连接失败,请重新尝试！")
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create().show();
			}else{
				// Any other code, in practice 1, opens the results screen with the current city
				// and dates.
				pd.dismiss();
				Intent intent = new Intent(HomeActivity.this,
						SearchResultActivity.class);
				intent.putExtra("searchLoactionName", cityName);
				intent.putExtra("fromDate", fromDate);
				intent.putExtra("toDate", toDate);
				intent.putExtra("hotelCount", Integer.parseInt(hotelNumber));
				startActivity(intent);
			}
		}
		}
	};

	/**
	 * Empty until a date picker or the first search fills them with yyyy-MM-dd values.
	 */
	String fromDate = "";

	String toDate = "";

	/**
	 * 查询数据
	 */
	private void getSearchData() {
		// Network I/O runs on a worker thread, and the result goes back to handler as a message
		// whose Bundle carries the code.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle bun = new Bundle();
				// Fallback when no picker was used: check-in today, check-out the next day.
				if (fromDate.equals("")) {
					fromDate = mYear + "-" + getDealDate(mMonth + 1) + "-"
							+ getDealDate(mDay);
					HRSContant.fromDate = fromDate;
				}
				if (toDate.equals("")) {
					Calendar next = Calendar.getInstance();
					// mDay+1 past the month end rolls over through lenient Calendar, so 31 January
					// gives 1 February.
					next.set(mYear, mMonth, mDay + 1);
					toDate = next.get(Calendar.YEAR) + "-" + getDealDate(next.get(Calendar.MONTH) + 1) + "-"
							+ getDealDate(next.get(Calendar.DAY_OF_MONTH));
					HRSContant.toDate = toDate;
				}
	
				if (cityPicked == 0) {
					cityName = txt_cityName.getText().toString();
				}
				
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				String searchXmlRequest = "";
				String hotelCount = "0";

				try {
						String cityText = txt_cityName.getText().toString();
						// Three request shapes: a picked place sends cityName with its location
						// id; the current-location marker or an empty box sends coordinates and no
						// city; any other text sends the typed city name.
						if(selsetGeo != null){
							HRSContant.isLocalLocation = false;
							searchXmlRequest = ApiRequestStringInfo.hotelAvail(
									HRSContant.sessionKey, fromDate, toDate,
									cityName, null, HRSContant.maxPrice + "",
									"", "", HRSContant.isoCurrency,
									txt_hotelName.getText().toString(),selectLocationid, 
									null, "","","",HRSContant.minUserRate + "",HRSContant.minHotelRate+"");
							InputStream isSearch = hc.getStream(searchXmlRequest);

							// Cleared right after the request so a place pick is used for one
							// search only.
							selsetGeo = null;
							HRSContant.listCityPlace = null;
							HRSContant.listGeoPosition = null;
							hotelCount = aa.getHotelList(isSearch,0,0);
							hotelNumber = hotelCount;

						}else if (cityText.equals("当前位置") || cityText == null || cityText.equals("")){
							HRSContant.isLocalLocation = true;
							GeoPosition geo = new GeoPosition();
								geo.setLatitude(HRSContant.latitude + "");
								geo.setLongitude(HRSContant.longitude + "");
							searchXmlRequest = ApiRequestStringInfo.hotelAvail(
									HRSContant.sessionKey, fromDate, toDate,
									"", geo, HRSContant.maxPrice + "",
									"", "", HRSContant.isoCurrency,
									txt_hotelName.getText().toString(),"", 
									null, "","","",HRSContant.minUserRate + "",HRSContant.minHotelRate+"");
							InputStream isSearch = hc.getStream(searchXmlRequest);
							hotelCount = aa.getHotelList(isSearch,0,0);
							hotelNumber = hotelCount;
						}else{
							HRSContant.isLocalLocation = false;
							searchXmlRequest = ApiRequestStringInfo.hotelAvail(
									HRSContant.sessionKey, fromDate, toDate,
									cityName, null, HRSContant.maxPrice + "",
									"", "", HRSContant.isoCurrency,
									txt_hotelName.getText().toString(),"", 
									null, "","","",HRSContant.minUserRate + "",HRSContant.minHotelRate+"");
							InputStream isSearch = hc.getStream(searchXmlRequest);
							hotelCount = aa.getHotelList(isSearch,0,0);
							hotelNumber = hotelCount;
						}
			}catch (IOException e) {
				// An IOException sets code 3; a ParserConfigurationException sets none, so it
				// stays 0; a SAXException sets 4.
				bun.putInt("code", 3);
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				bun.putInt("code", 4);
				e.printStackTrace();
			}

			// Fills cityNames, geoList and locationIdList in the same index order, copying each
			// latitude and longitude into a new GeoPosition.
			if(HRSContant.listCityPlace != null){
				int listCityNameSize = HRSContant.listCityPlace.size();
				cityNames = new String[listCityNameSize];
				geoList.clear();
				locationIdList.clear();
				for (int i = 0; i < listCityNameSize; i++) {
					 cityNames[i] = HRSContant.listCityPlace.get(i).getLocationName();
				}
				for (int i = 0; i < listCityNameSize; i++) {
					GeoPosition geo = new GeoPosition();
					geo.setLatitude(HRSContant.listCityPlace.get(i).getGeoPosition().getLatitude());
					geo.setLongitude(HRSContant.listCityPlace.get(i).getGeoPosition().getLongitude());
					geoList.add(geo);
				}
				for (int i = 0; i < listCityNameSize; i++) {
					locationIdList.add(HRSContant.listCityPlace.get(i).getLocationId());
			}
			}
			// Bundle.getInt returns 0 for a missing key, so 0 here means no exception set a code.
			// It is then kept at 0 for a "0" count and becomes 1 for any other count, including
			// null.
			int code = bun.getInt("code");
			if (code == 0) {
				if (hotelCount != null) {
					if (hotelCount.equals("0")) {
						bun.putInt("code", 0);
					} else {
						bun.putInt("code", 1);
					}
				} else {
					bun.putInt("code", 1);
				}
			}
			msg.setData(bun);
			handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * 不足两位时前面补0
	 */
	private String getDealDate(int day) {
		String str = "";
		if (day < 10) {
			str = "0" + day;
		} else {
			str = day + "";
		}
		return str;
	}

	/**
	 * 全部清除
	 */
	public void clearnAllInput() {
		// Only the city and hotel name are cleared; the dates stay as they are.
		txt_cityName.setText("");
		txt_hotelName.setText("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, opens the exit dialog; returning true
		// consumes it. Held-key repeats and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			new AlertDialog.Builder(HomeActivity.this)
					.setTitle("退出提示")
					.setMessage("确定要退出全球订房网?")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									MyApplication.getInstance().exitApplication();
								}
							}).create().show();
			return true;
		} else{
			return super.onKeyDown(keyCode, event);
		}	
				
				
	}

	String[] cityNames = null;

	/**
	 * 显示对话框
	 */
	public void showListDialog() {
		// which indexes cityNames, geoList and locationIdList alike. Setting cityPicked to 1 keeps
		// the picked name, and a non-null selsetGeo sends the next search down the location-id
		// branch.
		new AlertDialog.Builder(HomeActivity.this)
				.setTitle("请选择城市")
				.setItems(cityNames, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, final int which) {
						pd = ProgressDialog.show(HomeActivity.this, "", "全球订房网正在为您加载数据中,请稍候...");
						cityPicked = 1;
						cityName = cityNames[which];
						selsetGeo = geoList.get(which);
						selectLocationid = locationIdList.get(which);
						getSearchData();
					}
				}).create().show();
	}
	
	public void showLocalListDialog(){
		// The picked province index is passed on as the row index into HRSContant.listCity.
		List<String> provinces = HRSContant.provinNames;
		String[] provinceNames = new String[provinces.size()];
		for (int i = 0; i < provinceNames.length; i++) {
			provinceNames[i] = provinces.get(i);
		}
		new AlertDialog.Builder(HomeActivity.this)
		.setTitle("请选择省")
		.setItems(provinceNames, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, final int which) {
				showLocalListDetailDialog(which);
			}
		}).create().show();
	}
	
	public void showLocalListDetailDialog(final int index){
		// HRSContant.listCity rows are sized with spare slots, and null entries are skipped in the
		// list shown. The click handler indexes the raw cityRow, so the picked index matches the
		// shown list only while the nulls come after all the names.
		final String[] cityRow = HRSContant.listCity[index];
		
		
		List<String> listName = new ArrayList<String>();
		for (int i = 0; i < cityRow.length; i++) {
			if(cityRow[i] != null){
				listName.add(cityRow[i]);
			}
		}
		
		String[] citys = new String[listName.size()];
		for (int i = 0; i < citys.length; i++) {
			citys[i] = listName.get(i);
		}
		
		new AlertDialog.Builder(HomeActivity.this)
		.setTitle("请选择城市")
		.setItems(citys, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, final int which) {
				// Only fills the text box; no search starts until the search button is pressed.
				txt_cityName.setText(cityRow[which]);
				
			}
		}).create().show();
	}

	@Override
	protected void onPause() {
		// Leaving the screen resets cityPicked, so the next search reads the city from the text box
		// again.
		cityPicked = 0;
		super.onPause();
	}

	/**
	 * 将Calendar的星期值转换为中文星期
	 */
	public String getWeek(int day) {
		// Maps Calendar values 1 to 7, Sunday to Saturday. 8 is Sunday again, so a Saturday
		// check-in gives 7+1 = 8 for the next day. Any other value gives an empty string.
		String s = "";
		switch (day) {
		case 1:
			s = "星期日";
			break;
		case 2:
			s = "星期一";
			break;
		case 3:
			s = "星期二";
			break;
		case 4:
			s = "星期三";
			break;
		case 5:
			s = "星期四";
			break;
		case 6:
			s = "星期五";
			break;
		case 7:
			s = "星期六";
			break;
		case 8:
			s = "星期日";
			break;
		}
		return s;
	}
	
	@Override
	protected void onRestart() {
		// Returning to this screen drops a place pick left over from an earlier search.
		selsetGeo = null;
		selectLocationid = null;
		super.onRestart();
	}
	
	public void loadCityNamsList() throws IOException, ParserConfigurationException, SAXException {
		// The asset is read again on each click, and exceptions go to the click listener, which
		// prints them.
		InputStream is = getAssets().open("city.xml");
		ApiAction aa = new ApiAction();
		aa.getCitysList(is);
		showLocalListDialog();
	}
	
	@Override
	protected void onResume() {
		// Read again on each resume so a currency changed in the filter screen applies to the next
		// search.
		SharedPreferences myShare = getSharedPreferences("myfilterValue", MODE_PRIVATE);
		if (myShare != null) {
			HRSContant.isoCurrency = myShare
					.getString("isoCurrency", "CNY");
			System.out.println(myShare.getString("isoCurrency", "CNY"));
		}
		super.onResume();
	}

}
