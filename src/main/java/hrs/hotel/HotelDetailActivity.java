/*
 * Shows one hotel's details, room offers and favourite state, and turns the rows the user fills in
 * into a booking that is handed to BookStep1. Loading runs on worker threads: getHotelDetial
 * fetches the favourites list and the availability response, then posts to loadHotelDetailHandler,
 * which fills the views and builds the room list through setRoomListView. Booking reads the typed
 * room counts from the adapter rows, totals the price and calls getAllOfferKey, which asks the
 * server again with one criterion per room and passes the result to getOfferHandler. Much state
 * moves through static fields of HRSContant: the selected hotel key, the dates, the cached images
 * and the booking lists.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.BookOfferDetail;
import hrs.hotel.MyApi.models.Equipments;
import hrs.hotel.MyApi.models.HotelDetial;
import hrs.hotel.MyApi.models.HotelOfferDetail;
import hrs.hotel.MyApi.models.Media;
import hrs.hotel.MyApi.models.OfferDetails;
import hrs.hotel.MyApi.models.OfferKey;
import hrs.hotel.MyApi.models.Rating;
import hrs.hotel.MyApi.models.ReserVationRecord;
import hrs.hotel.MyApi.models.RoomOfferDetails;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.HttpDownloader;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The fields are written by worker threads and read by handlers on the main thread; each handler
 * runs only after its thread has finished writing.
 */
public class HotelDetailActivity extends Activity
{
	ScrollView sv;
	ListView roomList;
	TextView txt_hotelAddress;
	TextView txt_hotelName;
	TextView txt_fromDate;
	TextView txt_toDate;
	TextView txt_hotelIndicate;
	TextView txt_singlePrice;
	TextView txt_equimentInfo;
	TextView txt_otherInfo;
	EditText txt_roomCount;

	LinearLayout twoButtonPanel;
	LinearLayout allParentPanel;
	LinearLayout hotelInfoPanel;
	LinearLayout roomInfoPanel;
	LinearLayout equmentPanel;
	LinearLayout otherPanel;
	LinearLayout userAppraisePanelTitle;
	LinearLayout otherDownpane;

	RatingBar hotelStart;
	Button btn_video;

	LinearLayout show_hotelInfoPanel;
	LinearLayout show_roomInfoPanel;
	LinearLayout show_equmentPanel;
	LinearLayout show_otherPanel;

	Button back;
	Button home;
	Button showInMap;
	Button collect;
	Button btn_bookNow;
	Button iWantAp;
	ImageView img;
	SimpleAdapter sa;

	/**
	 * One progress dialog is shared by all loads, and each handler dismisses it on every path it
	 * takes. Each new load replaces the reference with a freshly shown dialog.
	 */
	ProgressDialog pd;
	Bitmap btm;

	/**
	 * Filled by getHotelDetial only when the user is logged in, and used to decide isFavHotel.
	 */
	List<String> listHotelKeys = null;
	/**
	 * Room offers from the second, reservation-specific availability request; getOfferHandler
	 * later indexes them in the same order as listOfferIndex.
	 */
	List<RoomOfferDetails> listRoomOfferDetail = null;
	/**
	 * One record per room-list row with a positive count, rebuilt on every book tap and set back
	 * to null when offers cannot be found.
	 */
	List<ReserVationRecord> listReserVationRecord = null;
	/**
	 * One entry per booked room, not per row, so a row with count 3 contributes three entries in a
	 * row.
	 */
	List<OfferIndex> listOfferIndex = null;

	/**
	 * Total price of the selection: the sum of price times count over all rows, multiplied by the
	 * number of nights, then passed to BookStep1.
	 */
	float priceCount = 0;

	String favHotelKey = "";
	/**
	 * Set to "single" or "double" from the last row processed in the book loop and sent to
	 * BookStep1 as an extra.
	 */
	String roomType = "";
	String offerKey = "";
	/**
	 * True when the selected hotel key appears in the user's favourites. It decides whether a
	 * collect tap saves or cancels, and the save handler flips it.
	 */
	boolean isFavHotel = false;

	/**
	 * Both are set on the loader thread. hd is the detail part of hod and is read later by the map
	 * button and the booking handler.
	 */
	HotelDetial hd = null;
	HotelOfferDetail hod = null;
	OfferDetails od = null;
	/**
	 * Star values parsed from the response; hotelSartValue comes from the category string and
	 * userStartValue from the integer part of the average rating.
	 */
	int hotelSartValue = 0;
	int userStartValue = 0;
	int listHight = 0;

	/**
	 * Each flag mirrors whether its panel is currently shown. All start false, so the first tap on
	 * a header makes the panel visible.
	 */
	boolean show_hotelInfoPanel_flag = false;
	boolean show_equmentPanel_flag = false;
	boolean show_roomInfoPanel_flag = false;
	boolean show_otherInfoPanel_falg = false;
	boolean animation = false;
	
	String hotelKey="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The dialog is shown before the layout is set and stays up until loadHotelDetailHandler
		// dismisses it.
		pd = ProgressDialog.show(this, null, "Loading....."); 
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.hotel_detial);
		// Views have to be bound before the load starts, because the handler writes into them when
		// the response arrives.
		this.findView();
		this.getHotelDetial();
		// The detail request itself uses HRSContant.selectHotelkey. This intent key is read by the
		// favourite save and cancel requests and by getAllOfferKey, which only run after later
		// taps.
		hotelKey=this.getIntent().getStringExtra("hotelkey");
	}

	/**
	 * Binds every view and installs all click listeners; the listeners read state that only exists
	 * after the detail load has finished (hd, hod, sa).
	 */
	public void findView()
	{
		sv = (ScrollView) this.findViewById(R.id.sc_hotelDetail_scrollView);
		roomList = (ListView) this.findViewById(R.id.list_hotelDetail_roomList);
		txt_hotelAddress = (TextView) this
				.findViewById(R.id.txt_hotelDetial_hotelAddress);
		txt_hotelName = (TextView) this
				.findViewById(R.id.txt_hotelDetial_hotelName);
		txt_fromDate = (TextView) this
				.findViewById(R.id.txt_hotelDetial_fromDate);
		txt_toDate = (TextView) this.findViewById(R.id.txt_hotelDetial_toDate);
		txt_hotelIndicate = (TextView) this
				.findViewById(R.id.txt_hotelDetail_hotelIndicate);
		txt_singlePrice = (TextView) this
				.findViewById(R.id.txt_hotelDetail_SinglePrice);
		txt_equimentInfo = (TextView) this
				.findViewById(R.id.txt_hotelDetail_equimentStr);
		txt_otherInfo = (TextView) this
				.findViewById(R.id.txt_hotelDetail_otherStr);
		hotelStart = (RatingBar) this.findViewById(R.id.br_hotelDetial_hotelBar);
		btn_video = (Button) this.findViewById(R.id.btn_hotelDetaill_movie);

		hotelInfoPanel = (LinearLayout) this
				.findViewById(R.id.panel_hotel_info_panel);
		roomInfoPanel = (LinearLayout) this.findViewById(R.id.panel_room_info_panel);
		equmentPanel = (LinearLayout) this
				.findViewById(R.id.panel_hotelDetail_euipmentInfo_panel);
		otherPanel = (LinearLayout) this
				.findViewById(R.id.panel_hotelDetail_otherInfo_panel);

		twoButtonPanel = (LinearLayout) this
				.findViewById(R.id.panel_hotelDetail_twoButtom_panel);
		allParentPanel = (LinearLayout) this
				.findViewById(R.id.panel_hotelDetail_allParent);
		txt_roomCount = (EditText) this
				.findViewById(R.id.txt_hotelDetail_roomCount);

		show_hotelInfoPanel = (LinearLayout) this
				.findViewById(R.id.panel_hotelDetail_hotelInfo);
		show_roomInfoPanel = (LinearLayout) this.findViewById(R.id.panel_hotelDetail_roomInfo);
		show_equmentPanel = (LinearLayout) this
				.findViewById(R.id.panel_hotelDetail_euipmentInfo);
		show_otherPanel = (LinearLayout) this
				.findViewById(R.id.panel_hotelDetail_otherInfo);
		otherDownpane = (LinearLayout) this
				.findViewById(R.id.panel_hotelDetail_otherInfo_panel_down);

		back = (Button) this.findViewById(R.id.btn_hotelDetail_back);
		home = (Button) this.findViewById(R.id.btn_hotelDetail_home);
		showInMap = (Button) this.findViewById(R.id.btn_hotelDetail_showMap);
		collect = (Button) this.findViewById(R.id.btn_hotelDetail_collect);
		btn_bookNow = (Button) this.findViewById(R.id.btn_hotelDetail_bookNow);
		img = (ImageView) this.findViewById(R.id.img_hotelDetaim_img);

		// The list screen leaves the chosen hotel's image in a static field; if it is absent, the
		// image view keeps its layout background.
		Bitmap bit = HRSContant.selectHotelImg;
		if (bit != null)
			img.setBackgroundDrawable(new BitmapDrawable(HRSContant.selectHotelImg));
		// 立即预定textView事件监听
		btn_bookNow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// 验证房间数量的正确性
				if (roomNumValidate())
				{
					pd = ProgressDialog.show(HotelDetailActivity.this, "",
							"正在生成预定信息,请稍候");
					
					// One entry is added per booked room. The whole list is stored in HRSContant
					// for the booking steps that follow.
					List<BookOfferDetail> listBookOfferDetail = new ArrayList<BookOfferDetail>();

					// ps:保存所有的预定房间信息
					listReserVationRecord = new ArrayList<ReserVationRecord>();
					listOfferIndex = new ArrayList<OfferIndex>();

					// 将用户的预定信息保存到list中
					for (int i = 0; i < sa.getCount(); i++)
					{

						
						BookOfferDetail bod=new BookOfferDetail();
						// Passing the list's existing child as the convert view makes the adapter
						// rebind that same row, so the number the user typed can be read back from
						// it. A position with no child gets a freshly built row whose field is
						// empty.
						View v = sa.getView(i, roomList.getChildAt(i), null);
						 listHight+=v.getHeight(); 
						EditText txt_roomNum = (EditText) v
								.findViewById(R.id.txt_roomItem_roomNumber);

						// A blank field counts as zero, so Integer.parseInt is never given an
						// empty string.
						int num = 0;
						if (!txt_roomNum.getText().toString().equals(""))
						{
							num = Integer.parseInt(txt_roomNum.getText()
									.toString());
						}
						// Only positive counts are booked; any other row has its field cleared so
						// the screen matches what was booked.
						if (!txt_roomNum.getText().toString().equals("")
								&& num != 0 && num > 0)
						{
							TextView priceText = (TextView) v
									.findViewById(R.id.txt_roomItem_price);
							TextView roomTypeText = (TextView) v
									.findViewById(R.id.txt_roomItem_RoomType);
							// ----> 预定时需要保存的信息
							ReserVationRecord rr = new ReserVationRecord();
							OfferIndex oi = new OfferIndex();
							rr.setCount(Integer.parseInt(txt_roomNum
									.getText().toString()));
							String price = priceText.getText().toString();
							// The price text was built as amount + "元" + two spaces + currency
							// code, so cutting at the last "元" leaves just the amount, e.g.
							// "120.0元  " followed by the code gives 120.0.
							rr.setPrice(Float
									.parseFloat(price.substring(0, price
											.lastIndexOf("元"))));
							// The label compared here is the one setRoomListView writes for rows
							// whose room type is single; every other row is treated as double.
							// Double rows have their index shifted down by half the row count,
							// e.g. with 4 rows, row 3 gets index 1.
							if (roomTypeText.getText().toString().equals("单人房"))
							{
								rr.setIndex(i);
							} else
							{
								rr.setIndex(i - sa.getCount() / 2);
							}
							rr.setRoomType(roomTypeText.getText().toString());
							// This field is overwritten on each booked row, so the last booked row
							// decides the value sent to the next screen.
							HotelDetailActivity.this.roomType = roomTypeText.getText().toString().equals("单人房") ? "single" : "double";

							// Adds one offer index and one booking detail per room, e.g. count 2
							// adds two entries with the same index and type.
							for (int j = 0; j < Integer.parseInt(txt_roomNum.getText().toString()); j++)
							{
								if (roomTypeText.getText().toString()
										.equals("单人房"))
								{
									oi.setIndex(i);
									oi.setRoomType(roomTypeText.getText()
											.toString());
									bod.setRoomType("单人房");
									bod.setPrice(price);
									listBookOfferDetail.add(bod);
									
									listOfferIndex.add(oi);
								} else
								{
									oi.setIndex(i - sa.getCount() / 2);
									oi.setRoomType(roomTypeText.getText()
											.toString());
									
									bod.setRoomType("双人房");
									bod.setPrice(price);
									listBookOfferDetail.add(bod);
									listOfferIndex.add(oi);
								}
							}
							listReserVationRecord.add(rr);
							
							// ----> 预定时需要保存的信息
						} else
						{
							// Clearing the field also makes roomNumValidate see this row as empty
							// on the next tap.
							txt_roomNum.setText("");
						}
					}

					// 计算总的预定房间总价
					priceCount = 0;
					// Example: 2 rooms at 100.0 and 1 room at 80.0 give 280.0 per night; two dates
					// two days apart give 172800000 ms, which is 2.0 days, so the total becomes
					// 560.0. Math.round absorbs a day that is an hour longer or shorter. Both
					// dates must be in yyyy-mm-dd form, or valueOf throws.
					for (ReserVationRecord rv : listReserVationRecord)
					{
						priceCount += rv.getPrice() * rv.getCount();
					}
					// The rows show the price per night, so the stay's total counts every night.
					priceCount *= Math.round((java.sql.Date.valueOf(HRSContant.toDate).getTime() - java.sql.Date
							.valueOf(HRSContant.fromDate).getTime()) / 86400000d);
					// The booking lists are published before the offer keys are requested, so the
					// booking screens can read them after getOfferHandler starts BookStep1.
					HRSContant.listReserVationRecord = listReserVationRecord;
					HRSContant.listBookOfferDetail = listBookOfferDetail;
					// 获取房间的offerkey
					getAllOfferKey();

				} else
				{
					// Shown when roomNumValidate finds every row's count field empty.
					new AlertDialog.Builder(HotelDetailActivity.this).setMessage(
							"请填写需要预定的房间数量").create().show();
				}
			}
		});

		img.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The gallery screen is opened only when an image was handed over from the list
				// screen.
				if (HRSContant.selectHotelImg != null)
				{
					Intent intent = new Intent(HotelDetailActivity.this,
							HotelImagesActivity.class);
					HotelDetailActivity.this.startActivity(intent);
				} else
				{
					new AlertDialog.Builder(HotelDetailActivity.this).setMessage(
							"此酒店没有图片哦！").create().show();
				}
			}
		});
		showInMap.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
					Intent intent = new Intent(HotelDetailActivity.this,
							BaiduMapViewActivity.class);
					//酒店地理位置
					intent.putExtra("longitude",
							hd.getGeoPosition().getLongitude());
					intent.putExtra("latitude",
							hd.getGeoPosition().getLatitude());
					
					//酒店价格，传给地图
					int hotelprice=0;
					// The map gets the average hotel price of the first offer of the first room.
					// Everything before the last "." is parsed as an int, e.g. "89.00" gives 89,
					// so the amount must contain a dot.
					String price= hod.getListRoomOfferDetails().get(0)
						.getListOfferDetails().get(0).getAverageRoomPriceHotel().getAmount();
					hotelprice=Integer.parseInt(price.substring(0, price.lastIndexOf(".")));
					intent.putExtra("hotelPrice", hotelprice);
					
					// With SINGLE_TOP, an existing map activity at the top of the stack is reused
					// instead of a second one being stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					HotelDetailActivity.this.startActivity(intent);
				
			}
		});

		collect.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// A logged-in user toggles the favourite state; anyone else is sent to the login
				// screen first.
				if (HRSContant.user != null)
				{
					// 存在用户登陆
					pd = ProgressDialog.show(HotelDetailActivity.this, null,
							"Loading.....");
					// Both branches post to fSaveHandler, which dismisses the dialog shown just
					// above.
					if (!isFavHotel)
					{
						collectHotel();
					} else
					{
						cancelFavHotel();
					}
				} else
				{
					// 要求登陆
					Intent intent = new Intent(HotelDetailActivity.this,
							LoginActivity.class);
					// The extra tells LoginActivity the request came from the hotel detail screen.
					intent.putExtra("hotelDetailLoginRequest", LoginActivity.HOTEL_DETAIL_LOGIN_REQUEST);
					HotelDetailActivity.this.startActivity(intent);
				}
			}
		});

		home.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(HotelDetailActivity.this,
						HomeActivity.class);
				HotelDetailActivity.this.startActivity(intent);
			}
		});

		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				HotelDetailActivity.this.finish();
			}
		});

		// The four header listeners below toggle the visibility of their panel and keep the
		// matching flag in step; the last one also switches the header background and a second
		// lower panel.
		show_hotelInfoPanel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!show_hotelInfoPanel_flag)
				{
					hotelInfoPanel.setVisibility(View.VISIBLE);
					show_hotelInfoPanel_flag = true;
				} else
				{
					hotelInfoPanel.setVisibility(View.GONE);
					show_hotelInfoPanel_flag = false;
				}
			}
		});

		show_roomInfoPanel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (!show_roomInfoPanel_flag)
				{
					roomInfoPanel.setVisibility(View.VISIBLE);
					show_roomInfoPanel_flag = true;
				} else
				{
					roomInfoPanel.setVisibility(View.GONE);
					show_roomInfoPanel_flag = false;
				}
			}
		});

		show_equmentPanel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (!show_equmentPanel_flag)
				{
					equmentPanel.setVisibility(View.VISIBLE);
					show_equmentPanel_flag = true;
				} else
				{
					equmentPanel.setVisibility(View.GONE);
					show_equmentPanel_flag = false;
				}
			}
		});

		show_otherPanel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (!show_otherInfoPanel_falg)
				{
					otherPanel.setVisibility(View.VISIBLE);
					show_otherInfoPanel_falg = true;
					otherDownpane.setVisibility(View.VISIBLE);
					show_otherPanel
							.setBackgroundResource(R.drawable.hotel_center);
				} else
				{
					otherPanel.setVisibility(View.GONE);
					otherDownpane.setVisibility(View.GONE);
					show_otherInfoPanel_falg = false;
					show_otherPanel.setBackgroundResource(R.drawable.hotel_down);
				}

			}
		});
	}

	/**
	 * Runs the network work on a new thread and always finishes by posting exactly one message to
	 * loadHotelDetailHandler, with errorMsg set to 1 when a checked network or parse exception or
	 * any exception in the inner block occurred.
	 */
	public void getHotelDetial()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				InputStream is = null;
				// The message is taken before any network call, so it can still be sent after a
				// caught failure.
				Message msg = loadHotelDetailHandler.obtainMessage();
				Bundle bun = new Bundle();
				try
				{
					// 用户获取自己的收藏店铺列表
					if (HRSContant.isLogined)
					{
						// 获取收藏的店铺列表
						String xmlinfo = ApiRequestStringInfo
								.myHotelFavourites();
						is = hc.getStream(xmlinfo);
						// isFavHotel is reset and then set to true only if some favourite key
						// equals the selected hotel key.
						listHotelKeys = aa.myfavouriteHotesResponse(is);
						isFavHotel = false;
						for (String favKey : listHotelKeys)
						{
							if (favKey.equals(HRSContant.selectHotelkey))
							{
								isFavHotel = true;
							}
						}
					}

					
					// The availability request uses the session, the hotel key and the stay dates
					// from HRSContant, so those must be set before this screen opens.
					String searchXmlRequest = ApiRequestStringInfo
							.hotelDetailAvail(HRSContant.sessionKey,
									HRSContant.selectHotelkey,
									HRSContant.fromDate, HRSContant.toDate);
					is = hc.getStream(searchXmlRequest);
					hod = aa.getHotelDetai(is);
					hd = hod.getHotelDetail();
					try
					{
						// offerKey
						HRSContant.offerKey = offerKey;
						System.out.println("预订类型为:" + roomType);
						// 酒店系统星星
						hotelSartValue = Integer.parseInt(hd.getCategory());

						
						// 用户评估星星
						Rating r = hd.getRating();
						// The rating is optional. A present rating must look like "4.0": the part
						// before the last dot becomes userStartValue, here 4.
						if (r != null)
						{
							String star = r.getAverageRating();
							System.out
									.println(star.substring(0, star
											.lastIndexOf(".")));
							userStartValue = Integer.parseInt(star.substring(0,
									star.lastIndexOf(".")));
						}

						// 酒店图片
						HttpDownloader httpLoader = new HttpDownloader();
						List<Media> list = hod.getHotelDetail().getListMedia();
						// Images are downloaded only when no list is cached yet, so returning to
						// this screen reuses them. The counter stops downloading after index 30,
						// so at most 31 images are fetched, and the loop still walks the remaining
						// entries without loading them.
						if (list != null && HRSContant.listImage == null)
						{
							List<Bitmap> listBitmap = new ArrayList<Bitmap>();
							int i = 0;
							for (Media m : list)
							{
								if (i <= 30)
								{
									Bitmap bitmap = httpLoader.getImage(m
											.getMediaURL());
									listBitmap.add(bitmap);
									i++;
								}
							}
							HRSContant.listImage = listBitmap;
						}
						// 信用卡类型
						List<String> listCredit = hd.getCreditCards();
						// Card types are kept in HRSContant for later booking steps only when the
						// response lists them.
						if (listCredit != null)
						{
							HRSContant.listCreadit = listCredit;
							System.out.println("信用卡类型：\n");
							for (String string : listCredit)
							{
								System.out.println(string);
							}
						}

					} catch (Exception e)
					{
						// Any failure while parsing the category or rating, or while downloading
						// images, marks the load as failed, and the handler then closes the
						// screen.
						bun.putInt("errorMsg", 1);
					}

				} catch (IOException e)
				{
					bun.putInt("errorMsg", 1);
					e.printStackTrace();
				} catch (ParserConfigurationException e)
				{
					bun.putInt("errorMsg", 1);
					e.printStackTrace();
				} catch (SAXException e)
				{
					bun.putInt("errorMsg", 1);
					e.printStackTrace();
				}

				// The bundle is empty on success, so the handler reads the default of 0 for
				// errorMsg.
				msg.setData(bun);
				loadHotelDetailHandler.sendMessage(msg);

			}
		});
		thread.start();
	}

	/**
	 * Runs on the main thread where the handler was created, so it can touch the views the loader
	 * thread must not.
	 */
	Handler loadHotelDetailHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// On error the user sees a sold-out message, and confirming it finishes the activity.
			int error = msg.getData().getInt("errorMsg", 0);
			if (error != 0)
			{
				pd.dismiss();
				new AlertDialog.Builder(HotelDetailActivity.this).setMessage(
						"无法预订该酒店，可能客房已售罄。").setNegativeButton("确认",
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								HotelDetailActivity.this.finish();
							}
						}).create().show();
			}else{
			try
			{

				HotelDetial hd = hod.getHotelDetail();
				// 酒店名字
				txt_hotelName.setText(hd.getHotelName());
				// 酒店街道
				txt_hotelAddress.setText(hd.getStreet());
				// 出住时间
				txt_fromDate.setText(HRSContant.fromDate);
				txt_toDate.setText(HRSContant.toDate);
				// 酒店介绍
				txt_hotelIndicate.setText(hd.getAtmosphereDescription());

				// 生成酒店的设备列表
				// 且
				// 生成酒店的其他列表
				StringBuffer sb = new StringBuffer();
				StringBuffer sb2 = new StringBuffer();
				// Equipment entries are grouped by category: hotel and room configuration go into
				// the equipment text, service and payment into the other text, and any other
				// category is ignored.
				List<Equipments> list = hd.getListEquipment();
				//酒店的信息不一定完全
				if (list!= null)
				{
					for (Equipments equipments : list)
					{
						// Each matched category writes a heading followed by one bullet line per
						// item, e.g. two items give "•a\n•b\n" after the heading.
						if (equipments.getCategory().equals("hotelConfiguration"))
						{
							sb.append("\n\n\n\n" + "酒店设备" + "\n\n");
							for (int i = 0; i < equipments.getListEquipments()
									.size(); i++)
							{
								sb.append("•"
										+ equipments.getListEquipments().get(
												i) + "\n");
							}
	
						}
						if (equipments.getCategory().equals("roomConfiguration"))
						{
							sb.append("\n\n" + "房间设备" + "\n\n");
							for (int i = 0; i < equipments.getListEquipments()
									.size(); i++)
							{
								sb.append("•"
										+ equipments.getListEquipments().get(
												i) + "\n");
							}
	
						}
	
						if (equipments.getCategory().equals("service"))
						{
							sb2.append("\n\n" + "酒店服务" + "\n\n");
							for (int i = 0; i < equipments.getListEquipments()
									.size(); i++)
							{
								sb2.append("•"
										+ equipments.getListEquipments().get(
												i) + "\n");
							}
	
						}
						if (equipments.getCategory().equals("payment"))
						{
							sb2.append("\n\n" + "接受的付款方式" + "\n\n");
							for (int i = 0; i < equipments.getListEquipments()
									.size(); i++)
							{
								sb2.append("•"
										+ equipments.getListEquipments().get(
												i) + "\n");
							}
						}
	
					}
					// When the equipment list is null, the other-info text is left unchanged.
					txt_equimentInfo.setText(sb.toString());
					txt_otherInfo.setText(sb2.toString());
				} else
				{
					txt_equimentInfo.setText("暂没有此酒店的设备信息");
				}

				// The cancel-favourite look is applied only when the hotel is already a favourite;
				// otherwise the layout's button background stays.
				if (isFavHotel)
					collect.setBackgroundResource(R.drawable.btn_cancel_fav);
				// 是否有视屏显示
				boolean isVideo = hd.isVideo();
				// Without a video the button is removed from the layout instead of being disabled.
				if (!isVideo)
				{
					btn_video.setVisibility(View.GONE);
				} else
				{
					btn_video.setBackgroundResource(R.drawable.btn_movie2);
				}

				// 酒店等级
				hotelStart.setProgress(hotelSartValue * 2);

				// 生成房间列表控件
				setRoomListView();
				// 滚动到顶端
				sv.scrollTo(0, 0);
				//设置图片焦点
				img.requestFocus();
				pd.dismiss();
			} catch (Exception e)
			{
				new AlertDialog.Builder(HotelDetailActivity.this).setMessage(
						"服务器数据错误,请重新尝试！").create().show();
				pd.dismiss();
			}}
		}
	};

	// 收藏酒店
	public void collectHotel()
	{
		// Sends a favourite-save request with "true" for hotelKey on a new thread. resultCode
		// starts at 1, so a caught exception reaches fSaveHandler as a failure.
		Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				int resultCode = 1;
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				// The second argument selects saving here; cancelFavHotel sends "false" through
				// the same request builder.
				String xmlInfo = ApiRequestStringInfo.myHotelFavouriteSave(
						hotelKey, "true");
				try
				{
					InputStream is = hc.getStream(xmlInfo);
					resultCode = aa.myfavouriteHotelSaveResponse(is);
				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (ParserConfigurationException e)
				{
					e.printStackTrace();
				} catch (SAXException e)
				{
					e.printStackTrace();
				}
				Message msg = fSaveHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putInt("resultCode", resultCode);
				msg.setData(bun);
				fSaveHandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * Shared by save and cancel: 0 means saved, 3 means cancelled (cancelFavHotel maps the API's 0
	 * to 3), and any other value means failure. The button look and isFavHotel are updated only on
	 * success.
	 */
	Handler fSaveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int resultCode = msg.getData().getInt("resultCode");
			if (resultCode == 0)
			{
				pd.dismiss();
				new AlertDialog.Builder(HotelDetailActivity.this).setMessage(
						"收藏成功！").create().show();
				collect.setBackgroundResource(R.drawable.btn_cancel_fav);
				isFavHotel = true;
			} else if (resultCode == 3)
			{
				// Successful cancel: the button goes back to the collect look, so the next tap
				// saves again.
				pd.dismiss();
				new AlertDialog.Builder(HotelDetailActivity.this).setMessage(
						"取消收藏成功！").create().show();
				isFavHotel = false;
				collect.setBackgroundResource(R.drawable.btn_collect);
			} else
			{
				// Failure leaves isFavHotel and the button as they were.
				pd.dismiss();
				new AlertDialog.Builder(HotelDetailActivity.this).setMessage(
						"服务器连接失败,请重新尝试！").create().show();
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		// The selected hotel image is a shared static; clearing it keeps the next detail screen
		// from showing this hotel's picture.
		HRSContant.selectHotelImg = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = this.getMenuInflater();
		// The menu is chosen from the login state when the options menu is created.
		if (HRSContant.isLogined)
			inflater.inflate(R.menu.logined_menu, menu);
		else
			inflater.inflate(R.menu.no_logined_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_item_login)
		{
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
		}
		if (item.getItemId() == R.id.menu_setting)
		{
			Intent intent = new Intent(this, UserSettingActivity.class);
			this.startActivity(intent);
		}
		if (item.getItemId() == R.id.menu_item_mybooking)
		{
			Intent intent = new Intent(this, MyReserVationsyActivity.class);
			this.startActivity(intent);
		}
		if (item.getItemId() == R.id.menu_item_mycollect)
		{
			// Opening favourites needs a login, so a user who is not logged in is sent to the
			// login screen instead.
			if (HRSContant.isLogined)
			{
				Intent intent = new Intent(this, MyFavouriteListActivity.class);
				this.startActivity(intent);
			} else
			{
				Intent intent = new Intent(this, LoginActivity.class);
				this.startActivity(intent);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds one list row per offer of every room, binds them through a SimpleAdapter and stores
	 * that adapter in sa, which the book and validation code read back.
	 */
	public void setRoomListView()
	{
		// A null offer list gives an empty adapter and a list of height 0.
		List<RoomOfferDetails> roomOfferList = hod.getListRoomOfferDetails();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		if (roomOfferList != null)
		{
			// 每种房间，各种预订类型
			for (RoomOfferDetails rod : roomOfferList)
			{
				// 获取房间不同预订类型
				List<OfferDetails> listOfferDetails = rod.getListOfferDetails();
				// 每种房间的两种类型
				String roomType = rod.getRoom().getRoomType();
				// i counts the offers inside the current room, so get(i) below returns the same
				// element as offerDetails.
				int i = 0;
				for (OfferDetails offerDetails : listOfferDetails)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					// A room type equal to "single", ignoring case, gets the single-room label;
					// anything else gets the double-room label. The book loop depends on exactly
					// these labels.
					map.put("roomType",
							roomType.toLowerCase().equals("single") ? "单人房"
									: "双人房");
					// The displayed price is amount + "元" + two spaces + the breakfast price's
					// currency code; the book loop parses the amount back out of this format.
					map.put("roomPrice",
							offerDetails.getAverageRoomPriceHotel().getAmount()
									+ "元" + "  "
									+ rod.getListOfferDetails().get(i)
											.getAverageBreakfastPriceHotel()
											.getIsoCurrency());
					String offerType = offerDetails.getRetes().getRateLabel();
					String breakfastTab = rod.getListOfferDetails().get(i)
							.getBreakfastType();
					// Breakfast label: inclusive means included; exclusive with an amount of
					// exactly "0.0" means not included; anything else shows the extra breakfast
					// charge, e.g. "早餐另加" + "12.0" + "元".
					if (breakfastTab.equals("inclusive"))
					{
						map.put("offerType", "含早餐");
					} else if (breakfastTab.equals("exclusive")
							&& rod.getListOfferDetails().get(i)
									.getAverageBreakfastPriceHotel().getAmount()
									.equals("0.0"))
					{
						map.put("offerType", "不含早餐");
					} else
					{
						map.put("offerType", "早餐另加"
								+ rod.getListOfferDetails().get(i)
										.getAverageBreakfastPriceHotel()
										.getAmount() + "元");
					}
					// 是否全球一口价
					boolean isHot = rod.getListOfferDetails().get(i)
							.isHotDeal();
					// 是否优惠价格
					boolean isTDeal = rod.getListOfferDetails().get(i)
							.isExclusiveRate();
					// A hot deal takes precedence over an exclusive rate; a row with neither gets
					// no "img" entry.
					if (isHot)
					{
						map.put("img", getResources().getDrawable(
								R.drawable.h_price));
					} else if (isTDeal)
					{
						map.put("img", getResources().getDrawable(
								R.drawable.t_price));
					}
					// 是否企业/市运房量渠道房价
					if (offerType.equals("企业房价")
							&& !HRSContant.customerKey.equals("CUSTOMER_KEY_1")
							&& !HRSContant.customerKey.equals("CUSTOMER_KEY_2"))
					{
						// Put last, so a corporate rate replaces any hot or exclusive icon unless
						// customerKey equals either of the two listed keys.
						map.put("img", getResources().getDrawable(
								R.drawable.e_price));
					}
					list.add(map);
					i++;
				}
			}
		}

		// The four keys map in order to the row's type, price, offer type and icon views.
		sa = new SimpleAdapter(HotelDetailActivity.this, list,
				R.layout.room_item, new String[]
				{ "roomType", "roomPrice", "offerType", "img" }, new int[]
				{ R.id.txt_roomItem_RoomType, R.id.txt_roomItem_price,
						R.id.txt_roomItem_offerType, R.id.img_roomItem_img });

		// Bolds the type and price text, and sets a Drawable as the image view's background.
		sa.setViewBinder(new ViewBinder()
		{
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation)
			{
				if (view instanceof TextView)
				{
					TextView tv = (TextView) view;
					if (tv.getId() == R.id.txt_roomItem_RoomType)
					{
						TextPaint tp = tv.getPaint();
						tp.setFakeBoldText(true);
					} else if (tv.getId() == R.id.txt_roomItem_price)
					{
						TextPaint tp = tv.getPaint();
						tp.setFakeBoldText(true);
					}
				} else if (view instanceof ImageView)
				{
					ImageView iv = (ImageView) view;
					Drawable d = (Drawable) data;
					iv.setBackgroundDrawable(d);
				}
				// Returning false lets SimpleAdapter still apply its own binding, which is what
				// actually sets the text on the bolded TextViews.
				return false;
			}
		});
		// 动态设定listview的总高度
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				list.size() * 120);
		// The height is fixed at 120 pixels per row so the list, nested in a scroll view, shows
		// every row, e.g. 3 offers give 360 pixels.
		roomList.setLayoutParams(lp);
		roomList.setAdapter(sa);
	}

	// 取消收藏酒店
	public void cancelFavHotel()
	{
		// Same flow as collectHotel with "false". The API's success code 0 is posted as 3, so
		// fSaveHandler can tell a cancel from a save.
		Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				int resultCode = 1;
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				String xmlInfo = ApiRequestStringInfo.myHotelFavouriteSave(
						hotelKey, "false");
				try
				{
					InputStream is = hc.getStream(xmlInfo);
					resultCode = aa.myfavouriteHotelSaveResponse(is);
				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (ParserConfigurationException e)
				{
					e.printStackTrace();
				} catch (SAXException e)
				{
					e.printStackTrace();
				}
				HRSContant.listHotel.size();
				// Any non-zero code is passed through unchanged and shown as a failure.
				Message msg = fSaveHandler.obtainMessage();
				Bundle bun = new Bundle();
				// 调用api是0，获得正确resultCode是3
				bun.putInt("resultCode", (resultCode == 0) ? 3 : resultCode);
				msg.setData(bun);
				fSaveHandler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	@Override
	protected void onRestart()
	{
		// Returning to this screen reloads everything, which refreshes the favourite state after a
		// login and the offers after a booking attempt.
		pd = ProgressDialog.show(HotelDetailActivity.this, null,
				"Loading.....");
		getHotelDetial();
		// The previous selection's total is dropped; the book tap recomputes it anyway before use.
		priceCount=0;
		super.onRestart();
	}

	/**
	 * Runs on a new thread: requests availability for the exact rooms chosen, matches each booked
	 * room to an offer key and posts resultCode 0 or 1 to getOfferHandler.
	 */
	public void getAllOfferKey()
	{
		Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				int resultCode = 0;
				Message msg = getOfferHandler.obtainMessage();
				Bundle bun = new Bundle();
				// Criterion ids start at 1 and grow by one per room, e.g. 2 single rooms and 1
				// double give ids 1 and 2 as single and id 3 as double.
				int i = 1;
				// 根据预定信息生成格式化xml房间数据（查询价格所用）
				StringBuffer sb = new StringBuffer();
				for (ReserVationRecord r : listReserVationRecord)
				{
					for (int j = 0; j < r.getCount(); j++)
					{
						String roomType = r.getRoomType();
						sb.append("<roomCriteria><id>"
								+ i
								+ "</id><roomType>"
								+ ((roomType.equals("单人房")) ? "single"
										: "double") + "</roomType></roomCriteria>");
						i++;
					}
				}

				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				InputStream is = null;
				// The request carries the same session and dates as the detail load, together with
				// the room criteria built above.
				String xmlinfo = ApiRequestStringInfo
						.hotelDetailAvailForReservation(HRSContant.sessionKey,
								hotelKey, HRSContant.fromDate,
								HRSContant.toDate, sb.toString());
				// listOfferKey保存所有房间的offerkey集合
				List<OfferKey> listOfferKey = new ArrayList<OfferKey>();
				try
				{
					is = hc.getStream(xmlinfo);
					HotelOfferDetail mHod = aa.getHotelDetai(is);
					
					// A response without hotel detail is treated as unavailable.
					if (mHod.getHotelDetail()!=null)
					{
						listRoomOfferDetail = mHod.getListRoomOfferDetails();
						// 获取所有房间的offerkey满足条件的offerkey，不满足返回错误
						for (int j = 0; j < listOfferIndex.size(); j++)
						{
							// 一种房型
							RoomOfferDetails rod = j < listRoomOfferDetail.size() ? listRoomOfferDetail.get(j) : null;
							OfferKey ok = new OfferKey();
							// The j-th booked room is paired with the j-th room offer in the
							// response. The offer chosen is the one at the index recorded for that
							// room; a missing room or an index beyond its offers makes the result
							// 1 while the loop goes on.
							if (rod != null && rod.getListOfferDetails().size() > listOfferIndex
									.get(j).getIndex())
							{
	
								ok.setOfferkey(rod
										.getListOfferDetails()
										.get(listOfferIndex.get(j).getIndex())
										.getOfferKey());
								ok.setRoomType(listOfferIndex.get(j).getRoomType());
								listOfferKey.add(ok);
	
							} else
							{
								resultCode = 1;
							}
	
						}
						// The list is published even when some rooms failed, but the handler only
						// proceeds on resultCode 0.
						HRSContant.listOfferKey = listOfferKey;
					}else{
						resultCode=1;
					}

				} catch (IOException e)
				{
					resultCode = 1;
					e.printStackTrace();
				} catch (ParserConfigurationException e)
				{
					resultCode = 1;
					e.printStackTrace();
				} catch (SAXException e)
				{
					resultCode = 1;
					e.printStackTrace();
				}
				bun.putInt("resultCode", resultCode);
				msg.setData(bun);
				getOfferHandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	Handler getOfferHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 刚从服务器获得的resultCode
			int resultCode = msg.getData().getInt("resultCode", 0);
			// 无法获取正确的房间信息
			if (resultCode == 1)
			{
				// On failure the booking lists are dropped so the next book tap builds them
				// afresh.
				pd.dismiss();
				new AlertDialog.Builder(HotelDetailActivity.this).setMessage(
						"您预订的房间类型中部份房间已售罄").create().show();
				listReserVationRecord = null;
				listOfferIndex = null;

			} else
			{
				pd.dismiss();
				Intent intent = new Intent(HotelDetailActivity.this,
						BookStep1.class);
				// The hotel position is stored as doubles for the booking screens; both strings
				// must parse as numbers.
				HRSContant.latitude = Double.parseDouble(hd.getGeoPosition()
						.getLatitude());
				HRSContant.longitude = Double.parseDouble(hd.getGeoPosition()
						.getLongitude());

				// Extras and HRSContant fields together carry the room type, the hotel name, the
				// displayed single price and the total.
				intent.putExtra("roomType", roomType);
				HRSContant.bookOfHotelName=txt_hotelName.getText().toString();
				
				//传递的预定价格
				HRSContant.price=txt_singlePrice.getText().toString();
				
				intent.putExtra("priceCount", priceCount);
				// danbao becomes true if any chosen offer allows only guaranteed reservations,
				// e.g. one guaranteed-only room among three is enough. It uses the same j pairing
				// as getAllOfferKey.
				boolean danbao = false;
				for (int j = 0; j < listOfferIndex.size(); j++)
				{
					danbao |= listRoomOfferDetail.get(j).getListOfferDetails()
							.get(listOfferIndex.get(j).getIndex())
							.isGuaranteedReservationOnly();
				}
				intent.putExtra("danbao", danbao);
				HotelDetailActivity.this.startActivity(intent);
			}
		}
	};

	/**
	 * Records, for one booked room, the offer index within its room's offer list and the room-type
	 * label of its row.
	 */
	class OfferIndex
	{
		int index;
		String roomType;

		public int getIndex()
		{
			return index;
		}

		public void setIndex(int i)
		{
			this.index = i;
		}

		public String getRoomType()
		{
			return roomType;
		}

		public void setRoomType(String roomType)
		{
			this.roomType = roomType;
		}
	}

	// 酒店房间数量验证
	public boolean roomNumValidate()
	{
		// Returns false only when every row's count field is empty. A row holding "0" counts as
		// filled, and the book loop then clears it.
		int emptyRowCount = 0;
		for (int i = 0; i < sa.getCount(); i++)
		{
			// Rows are read back as in the book loop: the existing child is reused, and a position
			// with no child yields a fresh, empty row.
			View v = sa.getView(i, roomList.getChildAt(i), null);
			EditText txt_roomNum = (EditText) v
					.findViewById(R.id.txt_roomItem_roomNumber);

			if (txt_roomNum.getText().toString().equals(""))
			{
				emptyRowCount++;
			}
		}
		// With zero rows, 0 equals getCount(), so validation fails and the fill-in message is
		// shown.
		if (emptyRowCount == sa.getCount())
		{
			return false;
		} else
		{
			return true;
		}
	}

	@Override
	protected void onResume()
	{
		// Focus goes to the image each time the screen resumes, so the scroll view starts at the
		// top rather than at a room count field.
		img.requestFocus();
		super.onResume();
	}
}
