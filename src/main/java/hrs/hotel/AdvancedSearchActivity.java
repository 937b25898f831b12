/*
 * Collects hotel search conditions on one screen, runs the search on a worker thread and opens
 * SearchResultActivity with the hotel count. Dialogs fill the filter boxes and set matching string
 * fields, which go into the request built by ApiRequestStringInfo.hotelAvail; the filters are
 * saved to and reloaded from the SharedPreferences file "myfilterValue". A search picks one
 * request shape in this order: chosen hot area (hotGeo), place picked from a returned list
 * (selsetGeo), typed city name, else the current latitude and longitude. The worker reports to
 * handler through a "code" in a Bundle; a count of "0" with a returned place list lets the user
 * pick a place, and getSearchData runs again with cityPicked set to 1.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelreVia.location.LocationAsync;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.CityPlace;
import hrs.hotel.MyApi.models.GeoPosition;
import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AdvancedSearchActivity extends Activity {
	//城市名称
	EditText txt_cityName;
	//区域
	EditText txt_cityLocation;
	//入住时间
	EditText txt_fromDate;
	//离店时间
	EditText txt_toDate;
	//最高价格
	EditText txt_maxPrice;
	//最低星级
	EditText txt_maxRate;
	//最远距离
	EditText txt_Far;
	//酒店名称
	EditText txt_hotelName;
	//客户积分
	EditText txt_customerValue;
	//当前城市
	Button btn_locationMe;
	//热门商圈
	Button btn_hotPlace;
	//入住时间选择按钮
	Button btn_fromDate;
	//离店时间选择按钮
	Button btn_toDate;
	//搜索按钮
	Button btn_search;
	//返回首页按钮
	Button btn_back;
	//清空按钮
	Button btn_clean;
	//展开城市列表按钮
	LinearLayout btn_showCityList;
	//价格范围按钮
	Button btn_priceScope;
	//最低星级范围按钮
	Button btn_satrScope;
	//客户价值范围按钮
	Button btn_customerScope;
	//距离范围按钮
	Button btn_distanceScope;
	
	//操作时间戳
	//年
	int mYear;
	//月
	int mMonth;
	//日
	int mDay;
	//星期
	int mWeekDay;
	//小时
	int mHour;
	//分钟
	int mMinute;
	final String ROOT_STR1 = "loginRequest";
	final String ROOT_STR2 = "hotelAvailRequest";
	/**
	 * Dialog ids passed to showDialog by the two date buttons and switched on in onCreateDialog.
	 */
	final int FORM_DATE_DIALOG = 0;
	final int TO_DATE_DIALOG = 1;
	TextView hightStr;
	
	/**
	 * 0 means getSearchData reads cityName from the city box; showListDialog sets 1 so the name
	 * picked from the list is kept, and the search button puts it back to 0.
	 */
	int cityPicked = 0;

	/**
	 * Finds all views, puts today and tomorrow into the date boxes, restores saved filters and
	 * wires every button; the listeners only call the methods below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {//activity干活的主方法
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.advancedsearch);
		//初始化当前日期 
		Calendar c = Calendar.getInstance();
		//获取年月日 
		mYear = c.get(Calendar.YEAR);//获取年 
		mMonth = c.get(Calendar.MONTH);//获取月份，0表示1月份
		mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前天数
		mWeekDay = c.get(Calendar.DAY_OF_WEEK);//获取星期
		//当前时间和第二天的时间
		String currentFrom = mYear + "-" + getDealDate(mMonth + 1) + "-"
				+ getDealDate(mDay) + "," + getWeek(mWeekDay); 
		// The next day is taken from the calendar moved on by one day.
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Because add moves the calendar itself, the last day of a month becomes the 1st of the
		// next month, and the last day of December also moves the year on.
		String CurrentTo = c.get(Calendar.YEAR) + "-" + getDealDate(c.get(Calendar.MONTH) + 1) + "-"
				+ getDealDate(c.get(Calendar.DAY_OF_MONTH)) + "," + getWeek(c.get(Calendar.DAY_OF_WEEK));
		//初始化控件
		txt_cityName = (EditText) this.findViewById(R.id.txt_adv_cityName);//初始化城市和他的id
		txt_hotelName = (EditText) this.findViewById(R.id.txt_adv_hotelName);//初始化酒店名称和他的id
		txt_cityLocation = (EditText) this
				.findViewById(R.id.txt_adv_cityLocation);//初始化城市区域和他的id
		txt_fromDate = (EditText) findViewById(R.id.txt_adv_fromDate);//初始化入住时间和他的id
		txt_toDate = (EditText) findViewById(R.id.txt_adv_toDate);//初始化离店时间和他的id
		txt_maxPrice = (EditText) findViewById(R.id.txt_adv_maxPrice);//初始化显示价格范围的输入框
		txt_maxRate = (EditText) findViewById(R.id.txt_adv_maxRate);//初始化输入框
		txt_Far = (EditText) findViewById(R.id.txt_adv_maxFar);//初始化输入框显示距离的
		txt_customerValue = (EditText) this
				.findViewById(R.id.txt_adv_customerValue);//初始化积分
		btn_search = (Button) this.findViewById(R.id.btn_avd_search);//初始化搜索按键
		btn_clean = (Button) this.findViewById(R.id.btn_avd_clean);//初始化清空按键
		btn_showCityList = (LinearLayout) this
				.findViewById(R.id.btn_avd_showCityList);//初始化显示城市列表
		btn_priceScope = (Button) this.findViewById(R.id.btn_avd_pirceScope);
		btn_satrScope = (Button) this.findViewById(R.id.btn_avd_starScope);
		btn_distanceScope = (Button) this
				.findViewById(R.id.btn_avd_distanceScope);
		btn_customerScope = (Button) this
				.findViewById(R.id.btn_avd_customerValueScope);
		btn_hotPlace = (Button) findViewById(R.id.btn_avd_hotPlace);
		//设置默认时间
		txt_fromDate.setText(currentFrom);
		// The boxes only show text; fromDate and toDate stay "" until a date is picked, and
		// getSearchData fills them then. getSaveValue must come after the findViewById calls
		// because it writes into the filter boxes.
		txt_toDate.setText(CurrentTo);
		//获取保存的值
		this.getSaveValue();
		//商圈
		btn_hotPlace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getHotPlace();
			}
		});
		//酒宾价格范围
		btn_priceScope.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPriceScope();
			}
		});
		//星级范围
		btn_satrScope.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showStarScope();
			}
		});
		//距离范围
		btn_distanceScope.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDistanceScope();
			}
		});
		//客户价值范围
		btn_customerScope.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showcustomerValueScope();
			}
		});
		//显示城市列表
		btn_showCityList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Failures reading or parsing the city asset are only printed, so nothing is shown
				// to the user.
				try {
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
		//清空
		btn_clean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cleanText();
			}
		});
		//搜索
		btn_search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//保存条件
				saveCondition();
				//设置城市数据为空,为判断城市数据分类
				cityNames = null;
				// A zero latitude or longitude is taken as no known position, and no search
				// starts.
				if (HRSContant.latitude != 0.0 && HRSContant.longitude != 0.0) {
					// Clears the previous list choice so this press starts again from the boxes;
					// pd is shown here and dismissed by handler.
					selsetGeo = null;
					selectLocationid = null;
					HRSContant.listCityPlace = null;
					cityPicked = 0;
					pd = ProgressDialog.show(AdvancedSearchActivity.this, null,
							"悦途旅行为您加载数据中...");
					getSearchData();
				} else {
					new AlertDialog.Builder(AdvancedSearchActivity.this)
							.setMessage("无法确定位置信息,请检查网络连接！")
							.create().show();
				}
			}
		});
		//入住时间
		this.btn_fromDate = (Button) this.findViewById(R.id.btn_adv_fromDate);
		this.btn_fromDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Activity keeps a managed dialog after its first creation, so onCreateDialog
				// runs once per id and later openings reuse that dialog.
				AdvancedSearchActivity.this.showDialog(FORM_DATE_DIALOG);
			}
		});
		//离店时间
		this.btn_toDate = (Button) this.findViewById(R.id.btn_adv_toDate);
		this.btn_toDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvancedSearchActivity.this.showDialog(TO_DATE_DIALOG);
			}
		});
		//获取当前位置
		btn_locationMe = (Button) this.findViewById(R.id.btn_avd_getLocation);
		btn_locationMe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationAsync la = new LocationAsync();
				la.getLocation(AdvancedSearchActivity.this, 10);
				//获取当前城市
				String locationName = HRSContant.myCurrentLocationName;
				// Keeps the text after the first 省 up to and including the last 市; for example a
				// name of the form A省B市C区 gives B市. With no 省, indexOf gives -1 and the cut starts
				// at 0.
				txt_cityName.setText(locationName.substring(locationName.indexOf("省")+1, locationName.lastIndexOf("市")+1));
				
			}
		});
		//设置提示字体样式
		hightStr = (TextView) this.findViewById(R.id.hightStr);
		// Draws the hint text in simulated bold through its Paint.
		hightStr.getPaint().setFakeBoldText(true);
		
		//跳回首页按钮设置
		btn_back = (Button) findViewById(R.id.btn_advancedSearch_back);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both pickers open on mYear, mMonth and mDay, which onCreate sets to today; an unknown id
		// returns null.
		Dialog dialog = null;
		switch (id) {
		case FORM_DATE_DIALOG://处理时间填充
			dialog = new DatePickerDialog(this, fromDateSetListen,
					mYear, mMonth, mDay);
			break;
		case TO_DATE_DIALOG:
			dialog = new DatePickerDialog(this, toDateSetListen, mYear, mMonth,
					mDay);
			break;
		default:
			break;
		}
		return dialog;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();// 主要作用就是把XML的配置文件快速的创建到内存。
		// The menu file is chosen from the login state at the time the menu is created.
		if (HRSContant.isLogined) {
			inflater.inflate(R.menu.logined_menu, menu);
		} else {
			inflater.inflate(R.menu.no_logined_menu, menu);
		}
		return true;
	}
	//menu的被选中区
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each id is tested on its own and the superclass call still runs after a match.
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
			// Favourites need a login, so without one the login screen opens instead.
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
	 * Runs the network search off the UI thread and posts one Message to handler. The thread reads
	 * the text boxes and writes shared fields such as cityName, hotelNumber, geoList and the
	 * HRSContant lists that the handler and showListDialog read later.
	 */
	private void getSearchData() {
		//使用线程进行耗时的网络操作
		Thread thread = new Thread(new Runnable() {
			public void run() {
				//处理消息
				Message msg = handler.obtainMessage();
				Bundle bun = new Bundle();
				// Only used when no date was picked; for example mMonth 2 and mDay 5 give a date
				// ending in "-03-05".
				if (fromDate.equals("")) {
					fromDate = mYear + "-" + getDealDate(mMonth + 1) + "-"
							+ getDealDate(mDay);
					HRSContant.fromDate = fromDate;
				}

				if (toDate.equals("")) {
					Calendar next = Calendar.getInstance();
					// The Calendar is lenient, so mDay + 1 past the month end rolls into the next
					// month, as in onCreate.
					next.set(mYear, mMonth, mDay + 1);
					toDate = next.get(Calendar.YEAR) + "-" + getDealDate(next.get(Calendar.MONTH) + 1) + "-"
							+ getDealDate(next.get(Calendar.DAY_OF_MONTH));
					HRSContant.toDate = toDate;
				}
				// On the second pass after a list choice, cityPicked is 1 and cityName keeps the
				// chosen place.
				if (cityPicked == 0) {
					cityName = txt_cityName.getText().toString();
				}
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				// Stays "0" when the request throws, so the count check below starts from a known
				// value.
				String hotelCount = "0";

				try {
					String cityText = txt_cityName.getText().toString();
					// The branches run in priority order; only the last one sets isLocalLocation
					// to true.
					if (hotGeo != null) {
						//处理热门商圈
						HRSContant.isLocalLocation = false;
						// A hot area is sent as a position with an empty city name.
						String searchXmlRequest = ApiRequestStringInfo
								.hotelAvail(HRSContant.sessionKey, fromDate,
										toDate, "", hotGeo, maxPrice, "", "",
										HRSContant.isoCurrency,
										txt_hotelName.getText().toString(),
										"", null, maxPer, maxCategory, minPrice,customerValue,"");
						InputStream isSearch = hc.getStream(searchXmlRequest);
						 hotelCount = aa
								.getHotelList(isSearch, 0, 0);
						hotelNumber = hotelCount;
					} else if (selsetGeo != null) {
						//处理城市地点选择
						HRSContant.isLocalLocation = false;
						String searchXmlRequest = ApiRequestStringInfo
								.hotelAvail(HRSContant.sessionKey, fromDate,
										toDate, cityName, null, maxPrice, "",
										"", HRSContant.isoCurrency, txt_hotelName
												.getText().toString(),
										selectLocationid, null, maxPer,
										maxCategory, minPrice,customerValue,"");
						InputStream isSearch = hc.getStream(searchXmlRequest);
						// Cleared after the request is built, so the list check after the try sees
						// listCityPlace only if getHotelList set it again.
						selsetGeo = null;
						HRSContant.listCityPlace = null;
						HRSContant.listGeoPosition = null;
						hotelCount = aa
								.getHotelList(isSearch, 0, 0);
						hotelNumber = hotelCount;

					} else if (!cityText.equals("当前位置") && cityText != null
							&& !cityText.equals("")) {
						//处理城市名称输入
						HRSContant.isLocalLocation = false;
						String searchXmlRequest = ApiRequestStringInfo
								.hotelAvail(HRSContant.sessionKey, fromDate,
										toDate, cityName, null, maxPrice, "",
										"", HRSContant.isoCurrency, txt_hotelName
												.getText().toString(), "", null,
										maxPer, maxCategory, minPrice,customerValue,"");
						InputStream isSearch = hc.getStream(searchXmlRequest);
						hotelCount = aa
								.getHotelList(isSearch, 0, 0);
						hotelNumber = hotelCount;
					} else {
						//按当前位置搜索
						HRSContant.isLocalLocation = true;
						// The double coordinates go into the request as strings.
						GeoPosition geo = new GeoPosition();
						geo.setLatitude(String.valueOf(HRSContant.latitude));
						geo.setLongitude(String.valueOf(HRSContant.longitude));
						String searchXmlRequest = ApiRequestStringInfo
								.hotelAvail(HRSContant.sessionKey, fromDate,
										toDate, "", geo, maxPrice, "",
										"", HRSContant.isoCurrency, txt_hotelName
												.getText().toString(), "", null,
										maxPer, maxCategory, minPrice,customerValue,"");
						InputStream isSearch = hc.getStream(searchXmlRequest);
						hotelCount = aa
								.getHotelList(isSearch, 0, 0);
						hotelNumber = hotelCount;
					}
				} catch (IOException e) {
					bun.putInt("code", 3);
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					bun.putInt("code", 4);
					e.printStackTrace();
				}
				//处理城市列表
				if (HRSContant.listCityPlace != null) {
					int listCityNameSize = HRSContant.listCityPlace.size();
					cityNames = new String[listCityNameSize];
					geoList.clear();
					locationIdList.clear();
					for (int i = 0; i < listCityNameSize; i++) {
						cityNames[i] = HRSContant.listCityPlace.get(i)
								.getLocationName();
					}
					for (int i = 0; i < listCityNameSize; i++) {
						// Copies only latitude and longitude into a new GeoPosition.
						GeoPosition geo = new GeoPosition();
						geo.setLatitude(HRSContant.listCityPlace.get(i)
								.getGeoPosition().getLatitude());
						geo.setLongitude(HRSContant.listCityPlace.get(i)
								.getGeoPosition().getLongitude());
						geoList.add(geo);
					}
					for (int i = 0; i < listCityNameSize; i++) {
						locationIdList.add(HRSContant.listCityPlace.get(i)
								.getLocationId());
					}
				}

				// getInt returns 0 when "code" was never put, so 0 here means no error was caught.
				int code = bun.getInt("code");
				if (code == 0) {
					// A count of "0" keeps code 0, any other count or null becomes 1; handler
					// treats 1 as success.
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
	 * Writes the picked check-in date and sets check-out to the following day, updating both
	 * boxes, fields and HRSContant.
	 */
	DatePickerDialog.OnDateSetListener fromDateSetListen = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar ca = Calendar.getInstance();
			ca.set(year, monthOfYear, dayOfMonth);
			int fromWeekDay = ca.get(Calendar.DAY_OF_WEEK);//获取周
			String str = year + "-" + getDealDate(monthOfYear + 1) + "-"
					+ getDealDate(dayOfMonth) + "," + getWeek(fromWeekDay);
			txt_fromDate.setText(str);
			// Cuts off ",weekday" so fromDate is only the yyyy-MM-dd part.
			fromDate = str.substring(0, str.lastIndexOf(','));
			System.out.println(str);
			HRSContant.fromDate = fromDate;
			System.out.println(mDay);
			System.out.println(ca.getActualMaximum(Calendar.DAY_OF_MONTH));
			// On the last day of a month, set with monthOfYear + 1 rolls over, so month index 12
			// becomes January of the next year.
			if (ca.get(Calendar.DAY_OF_MONTH) == ca.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				//月末时离店日期为下月1日
				Calendar ca2 = Calendar.getInstance();
				ca2.set(year, monthOfYear+1, 1);
				int toWeekDay = ca2.get(Calendar.DAY_OF_WEEK);
				str = ca2.get(Calendar.YEAR) + "-" + getDealDate(ca2.get(Calendar.MONTH) + 1) + "-"
						+ getDealDate(1) + "," + getWeek(toWeekDay);
				txt_toDate.setText(str);
				toDate = str.substring(0, str.lastIndexOf(','));
				System.out.println(str);
				HRSContant.toDate = toDate;
			}else {
				// Otherwise the next day is the same month with dayOfMonth + 1; a Saturday (7)
				// gives weekday 8, which getWeek maps to Sunday.
				str = year + "-" + getDealDate(monthOfYear + 1) + "-"
						+ getDealDate(dayOfMonth+1) + "," + getWeek(fromWeekDay + 1);
				txt_toDate.setText(str);
				toDate = str.substring(0, str.lastIndexOf(','));
				System.out.println(str);
				HRSContant.toDate = toDate;
			}
		}
	};

	/**
	 * Checks the picked check-out date against the check-in text before accepting it.
	 */
	DatePickerDialog.OnDateSetListener toDateSetListen = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
				int dayOfMonth) {
			String strFromText = txt_fromDate.getText().toString();
			String subFromText = strFromText.substring(0, strFromText
					.lastIndexOf(','));
			// Reads fixed positions of the yyyy-MM-dd text, which getDealDate keeps two digits
			// wide.
			String mounth = subFromText.substring(5, 7);
			String day = subFromText.substring(8);
			// Months are counted on from the check-in year, so a later year is a later month.
			int months = monthOfYear + (year - Integer.parseInt(subFromText.substring(0, 4))) * 12;
			// Accepted: the same month with a later day, or a later month. Anything else shows
			// the date error.
			if ((months + 1) == Integer.parseInt(mounth)
					&& Integer.parseInt(day) < dayOfMonth) {

				// For example a check-in on the 10th of March with March 12th picked gives months
				// 2, so 3 equals the month and 10 < 12 passes; picking January of the next year
				// gives months 12, so 13 > 3 passes the next branch; picking the same day shows
				// the error.
				Calendar ca = Calendar.getInstance();
				ca.set(year, monthOfYear, dayOfMonth);
				int toWeekDay = ca.get(Calendar.DAY_OF_WEEK);
				String str = year + "-" + getDealDate(monthOfYear + 1) + "-"
						+ getDealDate(dayOfMonth) + "," + getWeek(toWeekDay);
				txt_toDate.setText(str);
				toDate = str.substring(0, str.lastIndexOf(','));
				System.out.println(str);
				HRSContant.toDate = toDate;
			}else if((months + 1) != Integer.parseInt(mounth) && (months + 1) >  Integer.parseInt(mounth)){
				//当用户选择月由2选3时的处理
				Calendar ca = Calendar.getInstance();
				ca.set(year, monthOfYear, dayOfMonth);
				int toWeekDay = ca.get(Calendar.DAY_OF_WEEK);
				String str = year + "-" + getDealDate(monthOfYear + 1) + "-"
						+ getDealDate(dayOfMonth) + "," + getWeek(toWeekDay);
				txt_toDate.setText(str);
				toDate = str.substring(0, str.lastIndexOf(','));
				System.out.println(str);
				HRSContant.toDate = toDate;
			} else {
				new AlertDialog.Builder(AdvancedSearchActivity.this)
						.setMessage("请选择正确的日期").setTitle("日期错误").create().show();
			}

		}
	};
	List<SimpleHotel> hotelList = null;
	/**
	 * Created as a field on the UI thread, so messages sent from the worker thread are handled on
	 * that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.getData().getInt("code");
			// A null count shows the no-result message before the code is looked at.
			if (hotelNumber == null) {
				pd.dismiss();
				new AlertDialog.Builder(AdvancedSearchActivity.this).setMessage(
						"无法搜索到酒店信息,请更改搜索条件").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						}).create().show();
				return;
			}
			// Code 0 with a count other than "0" opens the results; a count of "0" shows either
			// the place list or a no-hotel message.
			if (code == 0) {
				pd.dismiss();//关闭
				if (!hotelNumber.equals("0")) {
					pd.dismiss();
					Intent intent = new Intent(AdvancedSearchActivity.this,
							SearchResultActivity.class);
					intent.putExtra("searchLoactionName", cityName);
					intent.putExtra("fromDate", fromDate);
					intent.putExtra("toDate", toDate);
					intent.putExtra("hotelCount", Integer.parseInt(hotelNumber));
					startActivity(intent);

				} else {
					// An empty geoList means the reply gave no place list to pick from.
					if (geoList.isEmpty()) {
						new AlertDialog.Builder(AdvancedSearchActivity.this)
								.setMessage("没有搜索到酒店信息").setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												return;
											}
										}).create().show();
					} else
					showListDialog();
				}
			} else if (code == 3) {
				pd.dismiss();
				new AlertDialog.Builder(AdvancedSearchActivity.this).setMessage(
						"服务器连接失败,请重新尝试！").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						}).create().show();
			} else if (code == 4) {
				// Code 4 shows the same message as code 3.
				pd.dismiss();
				new AlertDialog.Builder(AdvancedSearchActivity.this).setMessage(
						"服务器连接失败,请重新尝试！").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						}).create().show();
			} else {
				// Code 1 passes the city name joined with the area box text as the location name.
				pd.dismiss();
				Intent intent = new Intent(AdvancedSearchActivity.this,
						SearchResultActivity.class);
				intent.putExtra("searchLoactionName", cityName+txt_cityLocation.getText().toString());
				intent.putExtra("fromDate", fromDate);
				intent.putExtra("toDate", toDate);
				intent.putExtra("hotelCount", Integer.parseInt(hotelNumber));
				startActivity(intent);
			}

		}
	};
	String fromDate = "";
	String toDate = "";

	/**
	 * Pads a month or day number to two digits: 3 gives "03", 12 gives "12".
	 */
	private String getDealDate(int day) {
		String d;
		if (day < 10) {
			d = "0" + day;
		} else {
			d = day + "";
		}
		return d;
	}

	/**
	 * Each click shows a new progress dialog and searches again with cityPicked 1, so the chosen name
	 * and position are used.
	 */
	public void showListDialog() {

		// Dismisses the loading dialog before the place list shows.
		pd.dismiss();
		new AlertDialog.Builder(this)
				.setTitle("请选择城市")
				.setItems(cityNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pd = ProgressDialog.show(
								AdvancedSearchActivity.this, "",
								"悦途旅行正在为您加载数据,请稍候...");
						// cityName, selsetGeo and selectLocationid are taken from the same index
						// of the lists built in getSearchData.
						cityPicked = 1;
						cityName = cityNames[which];
						selsetGeo = geoList.get(which);
						selectLocationid = locationIdList.get(which);
						getSearchData();
					}
				}).create().show();

	}

	/**
	 * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday; 8 is also Sunday for
	 * the wrapped next-day case, and any other value gives "".
	 */
	public String getWeek(int day) {
		String s = "";
		switch (day) {
		case 8:
			s = "星期日";
			break;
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
		}
		return s;
	}

	/**
	 * Empties the boxes and the values the search sends, the chosen hot area included.
	 */
	public void cleanText() {
		txt_cityName.setText("");
		txt_hotelName.setText("");
		txt_cityLocation.setText("");
		txt_maxPrice.setText("");
		txt_maxRate.setText("");
		txt_Far.setText("");
		txt_customerValue.setText("");
		minPrice = maxPrice = maxCategory = maxPer = customerValue = "";
		hotGeo = null;
	}

	/**
	 * Parses the city asset and then shows lists read from HRSContant.provinNames and
	 * HRSContant.listCity.
	 */
	public void loadCityNamsList() throws IOException,
			ParserConfigurationException, SAXException {
		InputStream is = this.getAssets().open("city.xml");
		ApiAction aa = new ApiAction();
		aa.getCitysList(is);
		showLocalListDialog();
	}

	public void showLocalListDialog() {
		// The picked province index is used as the row of HRSContant.listCity, so both must share
		// the same order.
		List<String> provinces = HRSContant.provinNames;
		String[] provinceNames = new String[provinces.size()];
		for (int i = 0; i < provinceNames.length; i++) {
			provinceNames[i] = provinces.get(i);
		}
		new AlertDialog.Builder(this)
				.setTitle("请选择省")
				.setItems(provinceNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showLocalListDetailDialog(which);
					}
				}).create().show();
	}

	/**
	 * which indexes cityRow directly. It matches the filtered list only while all nulls come after the
	 * names.
	 */
	public void showLocalListDetailDialog(int index) {
		String[] cityRow = HRSContant.listCity[index];
		// Null slots are left out of the names shown.
		List<String> listName = new ArrayList<String>();
		for (int i = 0; i < cityRow.length; i++) {
			if (cityRow[i] != null) {
				listName.add(cityRow[i]);
			}
		}
		String[] citys = new String[listName.size()];
		for (int i = 0; i < citys.length; i++) {
			citys[i] = listName.get(i);
		}
		new AlertDialog.Builder(this)
				.setTitle("请选择城市")
				.setItems(citys, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						txt_cityName.setText(cityRow[which]);
					}
				}).create().show();
	}

	/**
	 * Sent as-is in the request; "" means no limit for that condition.
	 */
	String minPrice = "";
	String maxPrice = "";
	String maxCategory = "";
	String maxPer = "";
	String customerValue = "";
	CityPlace cityPlace = null;

	/**
	 * Sets only the fields and box text; for example "800元以上" gives minPrice "800" and maxPrice
	 * "100000".
	 */
	public void showPriceScope() {
		final String[] str = { "不限", "0 - 200元", "0 - 500元", "0 - 800元",
				"800元以上" };
		new AlertDialog.Builder(this).setTitle("请选择价格范围").setItems(str,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							txt_maxPrice.setText(str[which]);
							minPrice = "";
							maxPrice = "";
							break;
						case 1:
							txt_maxPrice.setText(str[which]);
							minPrice = "";
							maxPrice = "200";
							break;
						case 2:
							txt_maxPrice.setText(str[which]);
							minPrice = "";
							maxPrice = "500";
							break;
						case 3:
							txt_maxPrice.setText(str[which]);
							minPrice = "";
							maxPrice = "800";
							break;
						case 4:
							txt_maxPrice.setText(str[which]);
							minPrice = "800";
							maxPrice = "100000";
							break;
						}
					}
				}).create().show();
	}

	/**
	 * maxCategory is the picked index as text, or "" for 不限.
	 */
	public void showStarScope() {
		final String[] str = { "不限", "一星", "两星以下", "三星以下", "四星以下", "五星以下" };
		new AlertDialog.Builder(this).setTitle("请选择酒店星级范围").setItems(str,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							txt_maxRate.setText(str[which]);
							maxCategory = "";
							break;
						case 1:
							txt_maxRate.setText(str[which]);
							maxCategory = "1";
							break;
						case 2:
							txt_maxRate.setText(str[which]);
							maxCategory = "2";
							break;
						case 3:
							txt_maxRate.setText(str[which]);
							maxCategory = "3";
							break;
						case 4:
							txt_maxRate.setText(str[which]);
							maxCategory = "4";
							break;
						case 5:
							txt_maxRate.setText(str[which]);
							maxCategory = "5";
							break;
						}
					}
				}).create().show();
	}

	/**
	 * maxPer holds the distance in metres, matching the kilometre labels: "三公里以内" gives "3000".
	 */
	public void showDistanceScope() {
		final String[] str = { "不限", "一公里以内", "三公里以内", "五公里以内", "十公里以内",
				"二十公里以内" };
		new AlertDialog.Builder(this).setTitle("请选择酒店距离范围").setItems(str,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							txt_Far.setText(str[which]);
							maxPer = "";
							break;
						case 1:
							txt_Far.setText(str[which]);
							maxPer = "1000";
							break;
						case 2:
							txt_Far.setText(str[which]);
							maxPer = "3000";
							break;
						case 3:
							txt_Far.setText(str[which]);
							maxPer = "5000";
							break;
						case 4:
							txt_Far.setText(str[which]);
							maxPer = "10000";
							break;
						case 5:
							txt_Far.setText(str[which]);
							maxPer = "20000";
							break;
						}
					}
				}).create().show();
	}

	/**
	 * Every value except 不限 equals its label, so the box text and customerValue agree.
	 */
	public void showcustomerValueScope() {
		final String[] str = { "不限", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10" };
		new AlertDialog.Builder(this).setTitle("请选择用户评分范围").setItems(str,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							txt_customerValue.setText(str[which]);
							customerValue = "";
							break;
						case 1:
							txt_customerValue.setText(str[which]);
							customerValue = "1";
							break;
						case 2:
							txt_customerValue.setText(str[which]);
							customerValue = "2";
							break;
						case 3:
							txt_customerValue.setText(str[which]);
							customerValue = "3";
							break;
						case 4:
							txt_customerValue.setText(str[which]);
							customerValue = "4";
							break;
						case 5:
							txt_customerValue.setText(str[which]);
							customerValue = "5";
							break;
						case 6:
							txt_customerValue.setText(str[which]);
							customerValue = "6";
							break;
						case 7:
							txt_customerValue.setText(str[which]);
							customerValue = "7";
							break;
						case 8:
							txt_customerValue.setText(str[which]);
							customerValue = "8";
							break;
						case 9:
							txt_customerValue.setText(str[which]);
							customerValue = "9";
							break;
						case 10:
							txt_customerValue.setText(str[which]);
							customerValue = "10";
							break;
						}
					}
				}).create().show();
	}

	/**
	 * Clears price, star and distance, but not customerValue; minPrice becomes "0" rather than "".
	 * onRestart restores the saved values afterwards.
	 */
	@Override
	protected void onPause() {

		maxPrice = "";
		minPrice = "0";
		maxCategory = "";
		maxPer = "";
		txt_Far.setText("");
		txt_maxPrice.setText("");
		txt_maxRate.setText("");

		super.onPause();
	}

	/**
	 * Saves both the request values and the box texts; commit writes before returning.
	 */
	public void saveCondition() {
		SharedPreferences myShare = getSharedPreferences("myfilterValue",
				MODE_PRIVATE);
		SharedPreferences.Editor e = myShare.edit();
		e.putString("avdMinPrice", minPrice);
		e.putString("avdMaxPrice", maxPrice);
		e.putString("avdStar", maxCategory);
		e.putString("avdDistance", maxPer);
		// The customer value has no separate text key, so getSaveValue shows the value itself and
		// 不限 comes back as an empty box.
		e.putString("customerValue", customerValue);
		e.putString("avdMaxPriceTx", txt_maxPrice.getText().toString());
		e.putString("avdStarTx", txt_maxRate.getText().toString());
		e.putString("avdDistanceTx", txt_Far.getText().toString());
		e.commit();
	}

	/**
	 * Missing keys read as "", so a first start shows empty boxes and no limits.
	 */
	public void getSaveValue() {
		SharedPreferences myShare = getSharedPreferences("myfilterValue",
				MODE_PRIVATE);
		minPrice = myShare.getString("avdMinPrice", "");
		maxPrice = myShare.getString("avdMaxPrice", "");
		maxCategory = myShare.getString("avdStar", "");
		maxPer = myShare.getString("avdDistance", "");
		customerValue = myShare.getString("customerValue", "");
		String maxPriceText = myShare.getString("avdMaxPriceTx", "");
		String starText = myShare.getString("avdStarTx", "");
		String distanceText = myShare.getString("avdDistanceTx", "");
		txt_maxPrice.setText(maxPriceText);
		txt_maxRate.setText(starText);
		txt_Far.setText(distanceText);
		txt_customerValue.setText(myShare.getString("customerValue", ""));

	}

	/**
	 * Reloads the filters that onPause cleared when the activity comes back from being stopped.
	 */
	@Override
	protected void onRestart() {
		this.getSaveValue();
		super.onRestart();
	}
	/**
	 * Count text from the last successful getHotelList; handler parses it with Integer.parseInt.
	 */
	String hotelNumber = "";
	String selectLocationid = "";
	GeoPosition selsetGeo = null;
	/**
	 * Filled by getSearchData in the same order as cityNames.
	 */
	List<GeoPosition> geoList = new ArrayList<GeoPosition>();
	List<String> locationIdList = new ArrayList<String>();
	String[] cityNames = null;
	/**
	 * Shown by the search button or a place pick, and dismissed in handler or showListDialog.
	 */
	ProgressDialog pd;
	String cityName = "";

	/**
	 * Parse failures are only printed and showHotPlace still runs with whatever
	 * HRSContant.listHotCity holds.
	 */
	public void getHotPlace() {
		ApiAction aa = new ApiAction();
		try {
			InputStream is = this.getResources().getAssets().open(
					"hot_place.xml");
			aa.gethotPlace(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		showHotPlace();
	}

	public void showHotPlace() {
		List<String> listCity = HRSContant.listHotCity;
		// Three slots, matching the three cases below that choose a place list by index 0, 1 or 2.
		String[] citys = new String[3];

		int i = 0;
		for (String string : listCity) {
			citys[i] = string;
			i++;
		}
		new AlertDialog.Builder(this)
				.setTitle("请选择城市")
				.setItems(citys, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						List<String> listPlace = null;
						String[] places = null;
						// Index 0, 1 and 2 pick listSHHotPlace, listBJHotPlace and listGZHotPlace
						// in that order.
						switch (which) {
						case 0:
							listPlace = HRSContant.listSHHotPlace;
							places = new String[listPlace.size()];
							break;
						case 1:
							listPlace = HRSContant.listBJHotPlace;
							places = new String[listPlace.size()];
							break;
						case 2:
							listPlace = HRSContant.listGZHotPlace;
							places = new String[listPlace.size()];
							break;
						}
						int j = 0;
						for (String string : listPlace) {
							places[j] = string;
							j++;
						}
						// A final copy so the inner listener can read the array.
						final String[] p = places;
						new AlertDialog.Builder(AdvancedSearchActivity.this)
								.setTitle("请选择商圈")
								.setItems(places,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												String pn = p[which];
												txt_cityLocation.setText(pn);
												// Setting hotGeo makes every later search use this
												// area first, until another area or 清空.
												getHotGeo(pn);

											}
										}).create().show();

					}

				}).create().show();
	}

	/**
	 * When not null, getSearchData searches this position before any other choice; cleanText sets
	 * it back to null.
	 */
	GeoPosition hotGeo;

	/**
	 * Opens and parses the asset again for each pick; if parsing throws, hotGeo keeps its earlier
	 * value.
	 */
	public void getHotGeo(String placeName) {
		ApiAction aa = new ApiAction();
		try {
			InputStream is = this.getResources().getAssets().open(
					"hot_place.xml");
			hotGeo = aa.gethotPlaceGeo(is, placeName);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
}
