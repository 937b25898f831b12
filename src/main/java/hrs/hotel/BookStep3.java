/*
 * Runs the last booking step: it shows the booker, card and room details held in the shared static
 * HRSContant fields and, once the terms box is ticked, sends the reservation. A logged-in user
 * books at once; otherwise registerAccount first registers an account under the phone number with
 * a generated numeric password, and registerhandler then calls bookHotel. Each network call runs
 * on its own thread and sends its result in a Bundle to a Handler created with the activity, where
 * the dialogs and toasts are shown. A successful booking also starts MyServices with the hotel's
 * coordinates and check-in date.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.BookOfferDetail;
import hrs.hotel.service.MyServices;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BookStep3 extends Activity {
	TextView tx_serviceStr;
	/**
	 * Opened when the book button is pressed; handler dismisses it once the reservation result
	 * arrives.
	 */
	ProgressDialog pd;
	CheckBox cb_iAgree;
	Button btn_back;
	Button btn_home;

	TextView txt_bookerName;
	TextView txt_phone;
	TextView txt_email;
	TextView txt_holder;
	TextView txt_creditNum;
	TextView txt_cvc;
	TextView txt_date;
	TextView txt_creditType;
	LinearLayout panel_credit;
	LinearLayout roomsPanel;

	Button btn_bookNow;

	/**
	 * Filled only when sConn reports a connected MyServices binder; stays null until then.
	 */
	MyServices mService = null;
	ServiceConnection sConn;

	/**
	 * Cached so that registration, the reservation request and the success dialog all use the same
	 * generated password.
	 */
	private String registerPass;

	/**
	 * Synchronized because the booking and registration threads and the UI-thread handler all call
	 * this, and the first call must fix one value for all of them.
	 */
	private synchronized String getRegisterPass() {
		if (registerPass == null) {
			// The password length is the phone length minus five. An 11-character phone gives 6
			// digits, and a phone shorter than 5 characters makes substring throw.
			int length = HRSContant.phone.substring(5).length();
			SecureRandom random = new SecureRandom();
			StringBuilder sb = new StringBuilder(length);
			for (int i = 0; i < length; i++) {
				// Each character is one decimal digit from 0 to 9, so the password is numeric
				// only.
				sb.append(random.nextInt(10));
			}
			registerPass = sb.toString();
		}
		return registerPass;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.getInstance().addActivity(this);

		setContentView(R.layout.bookingstep3);

		// Keeps the service instance when a binding connects.
		sConn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = ((MyServices.MyBinder) service).getService();
			}
		};
		tx_serviceStr = (TextView) findViewById(R.id.step3_serviceText);
		btn_bookNow = (Button) findViewById(R.id.btn_bookStep3_bookNow);
		cb_iAgree = (CheckBox) findViewById(R.id.ck_book3_agree);
		txt_bookerName = (TextView) findViewById(R.id.txt_book3_bookerName);
		txt_phone = (TextView) findViewById(R.id.txt_book3_phone);
		txt_email = (TextView) findViewById(R.id.txt_book3_email);
		txt_holder = (TextView) findViewById(R.id.txt_book3_holder);
		txt_creditNum = (TextView) findViewById(R.id.txt_book3_creaditNum);
		txt_cvc = (TextView) findViewById(R.id.txt_book3_cvc);
		txt_date = (TextView) findViewById(R.id.txt_book3_date);
		txt_creditType = (TextView) findViewById(R.id.txt_book3_creaditType);
		panel_credit = (LinearLayout) findViewById(R.id.panel_book3_credit);
		roomsPanel = (LinearLayout) findViewById(R.id.panel_boo3_rooms);

		// When isGuaranteed is false the card details are hidden, and that flag is also passed with the
		// reservation request.
		if (!HRSContant.isGuaranteed) {
			panel_credit.setVisibility(View.GONE);
		}
		// Fills the fields before the click listener exists, so the confirmation shows the same
		// HRSContant values the request will send.
		setText();
		btn_bookNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Nothing is sent until the terms checkbox is ticked.
				if (cb_iAgree.isChecked()) {
					// Shown before either path starts. The not-logged-in path reaches handler only
					// after a successful registration leads to bookHotel.
					pd = ProgressDialog.show(BookStep3.this, "", "正在预定中...");
					// Logged-in users book directly. Others are registered first, and
					// registerhandler starts bookHotel when registration succeeds.
					if (HRSContant.isLogined) {

						bookHotel();
					} else {

						registerAccount();
					}
				} else {
					new AlertDialog.Builder(BookStep3.this).setMessage(
							"同意HRS条款后才能预订！").create().show();
				}
			}
		});

		// The link is only styling; the click listener below opens AboutServiceActivity.
		tx_serviceStr.setText(Html
				.fromHtml("<a href=\"#\" style=\"color:#FF0000\">服务条款</a>"));
		tx_serviceStr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BookStep3.this,
						AboutServiceActivity.class);
				startActivity(intent);
			}
		});

		btn_back = (Button) findViewById(R.id.btn_bookStep3_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_home = (Button) findViewById(R.id.btn_bookStep3_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BookStep3.this, HomeActivity.class);
				startActivity(intent);
			}
		});

		// Adds one row per selected offer under the fixed fields.
		showBookRoom();
	}

	/**
	 * Builds the reservation XML from HRSContant, sends it through HttpConneter on a new thread
	 * and parses the reply with ApiAction. Only a parsed code of 0 counts as success.
	 */
	public void bookHotel() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				// Starts as failure, so a caught exception leaves the booking reported as failed.
				int resultCode = 1;
				try {
					String userName;
					String pass;
					// When registerhandler calls this after a new account was made, isLogined is
					// still false, so the phone number and the generated password are used as
					// credentials.
					if(HRSContant.isLogined){
						userName = HRSContant.user.getUser();
						pass = HRSContant.user.getPass();
					}else{
						userName = HRSContant.phone;
						pass = getRegisterPass();
					}

					String reservationXmlRequest = ApiRequestStringInfo
							.hotelReservation(HRSContant.offerKey,
									HRSContant.xing, HRSContant.ming,
									HRSContant.holderName,
									HRSContant.creaditNum,
									HRSContant.cardType,
									HRSContant.validityDate,
									HRSContant.phone, HRSContant.isGuaranteed,userName,pass);
					InputStream reservationStream = hc.getStream(reservationXmlRequest);
					resultCode = aa.getHotelReservationResponse(reservationStream);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				// The failure result is reported as tab 1 and success as tab 0. resultCode stays 1
				// when an IOException or parse exception is caught.
				Message msg = handler.obtainMessage();
				Bundle bun = new Bundle();

				// Any nonzero parsed code is treated as failure, not just 1.
				if (resultCode != 0) {
					bun.putString("resultStr", "预订失败！");
					bun.putInt("tab", 1);
				} else {
					bun.putString("resultStr", "预订成功！");
					bun.putInt("tab", 0);
				}
				msg.setData(bun);
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * Copies the booking values into the views; the card fields are filled even when panel_credit
	 * is hidden.
	 */
	public void setText() {
		txt_bookerName.setText(HRSContant.xing + HRSContant.ming);
		txt_phone.setText(HRSContant.phone);
		txt_email.setText(HRSContant.email);
		txt_holder.setText(HRSContant.holderName);
		txt_creditNum.setText(HRSContant.creaditNum);
		txt_cvc.setText(HRSContant.cvc);
		txt_date.setText(HRSContant.validityDate);
		txt_creditType.setText(HRSContant.cardType);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and dialogs.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle bun = msg.getData();
			// The tab value is the success flag set by bookHotel: 0 means booked.
			int resultCode = bun.getInt("tab");
			String resultStr = bun.getString("resultStr");
			pd.dismiss();
			if (resultCode == 0) {

				// Offers a return to HomeActivity, which does not finish this activity.
				new AlertDialog.Builder(BookStep3.this).setMessage(
						"您已成功预订了" + HRSContant.fromDate + "入住的酒店,感谢您使用全球订房网的服务!").setPositiveButton(
						R.string.backToIndex,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								Intent intent = new Intent(BookStep3.this,
										HomeActivity.class);
								startActivity(intent);
							}
						}).create().show();
				// Created after the first dialog, so it appears on top of the confirmation.
				new AlertDialog.Builder(BookStep3.this).setMessage(
								"处理号:"+HRSContant.reservationProcessKey+
								"\n"+"提取密码:"+HRSContant.reservationProcessPassword).create().show();

				//开始获得天气信息
				startWeatherService();
				
				//提示已注册的全球订房网账户
				if (!HRSContant.isLogined) {
					// Shows the phone number and the cached password, the same credentials that
					// registerAccount registered.
					new AlertDialog.Builder(BookStep3.this)
							.setMessage(
									"全球订房网已经为您注册了" + "\n     账号："
											+ HRSContant.phone + "\n     密码："
											+ getRegisterPass())
							.setPositiveButton("登录全球订房网",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

										}
									}).create().show();

				}
			} else {
				// resultStr is read only here, on failure.
				Toast.makeText(BookStep3.this, resultStr, Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Packs the hotel's coordinates, name and check-in date into an Intent and starts MyServices.
	 * The call at the end is the Context overload that takes an Intent, not this method again.
	 */
	public void startService() {

		Intent i = new Intent(BookStep3.this, MyServices.class);
		String fromDate = HRSContant.fromDate;
		i.putExtra("latitude", HRSContant.latitude);
		i.putExtra("logitude", HRSContant.longitude);
		// Assumes fromDate has the form yyyy-MM-dd: year from characters 0 to 3, month from 5 to
		// 6, day from 8 to 9. A shorter string makes substring throw.
		i.putExtra("year", fromDate.substring(0, 4));
		i.putExtra("month", fromDate.substring(5, 7));
		i.putExtra("day", fromDate.substring(8, 10));
		i.putExtra("hotelName", HRSContant.bookOfHotelName);
		startService(i);
	}

	/**
	 * Launches the service from a new thread.
	 */
	public void startWeatherService() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				startService();
			}
		});
		thread.start();
	}

	/**
	 * Inflates one row per BookOfferDetail. Only room type and price differ between rows; hotel
	 * name and dates come from the shared HRSContant fields.
	 */
	public void showBookRoom() {
		int index = 0;
		List<BookOfferDetail> listOffer = HRSContant.listBookOfferDetail;
		for (BookOfferDetail bookOfferDetail : listOffer) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.book_offer_item, null);
			TextView _txt_hotelName = (TextView) v
					.findViewById(R.id.txt_book3_hotelName);
			TextView _txt_fromDate = (TextView) v
					.findViewById(R.id.txt_book3_fromDate);
			TextView _txt_toDate = (TextView) v
					.findViewById(R.id.txt_book3_toDate);
			TextView _txt_roomType = (TextView) v
					.findViewById(R.id.txt_book3_roomType);
			TextView _txt_price = (TextView) v
					.findViewById(R.id.txt_book3_price);
			_txt_hotelName.setText(HRSContant.bookOfHotelName);
			// Dates are shown with slashes in place of hyphens.
			_txt_fromDate.setText(HRSContant.fromDate.replace("-", "/"));
			_txt_toDate.setText(HRSContant.toDate.replace("-", "/"));
			_txt_roomType.setText(bookOfferDetail.getRoomType());
			_txt_price.setText(bookOfferDetail.getPrice());
			// The panel height is 155 pixels per offer, so 3 offers give 465. The same value is
			// set on every pass, and an empty list leaves the panel unchanged.
			ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 155 * listOffer.size());
			roomsPanel.setLayoutParams(lp);
			// Inserting at the running index keeps rows in list order.
			roomsPanel
					.addView(v, index);
			index++;
		}

	}

	/**
	 * Registers a new account on a new thread, passing the phone number in two argument positions
	 * together with the generated password. It forwards the String code from ApiAction to
	 * registerhandler.
	 */
	public void registerAccount() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				// Starts as failure so that an exception leads to the failure branch.
				String resultCode = "1";
				try {
					String registerXmlRequest = ApiRequestStringInfo
							.getUserRegister(HRSContant.sessionKey,
									HRSContant.xing, HRSContant.ming,
									HRSContant.phone, HRSContant.email,
									HRSContant.phone,
									getRegisterPass());

					InputStream isRe = hc.getStream(registerXmlRequest);
					resultCode = aa.userRegister(isRe);

				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}

				// The message is obtained from handler, but sendMessage on registerhandler makes
				// registerhandler its target, so it is delivered there.
				Message msg = handler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putString("resultCode", resultCode);
				msg.setData(bun);
				registerhandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	Handler registerhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only the string "0" is success, and then the same thread-based bookHotel flow
			// follows.
			if (msg.getData().getString("resultCode").equals("0")) {
				Toast.makeText(BookStep3.this, "注册账号成功！", Toast.LENGTH_LONG)
						.show();
				bookHotel();
			} else {
				Toast.makeText(
						BookStep3.this,
						"注册新用户失败,输入的用户名可能已经被注册,请重新预订!",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(BookStep3.this, BookStep1.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing BookStep1 forward and removes the
				// activities above it, rather than stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// Also finishes this activity so it does not stay behind BookStep1.
				BookStep3.this.finish();
			}
		}
	};

}
