/*
 * An Android service that sends a check-in reminder. Each start reads a date, a hotel name and
 * coordinates from the intent, and a background thread then polls the clock until 23:59 on that
 * date. On the first match it fetches a weather condition over HTTP and parses it from XML. It
 * then passes the condition through a Handler to the main thread, which posts a notification.
 * Clients can also bind and reach the service object through MyBinder.
 */
package hrs.hotel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import hrs.hotel.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MyServices extends Service {

	/**
	 * Returned to every binding client by onBind; it only exposes this service instance.
	 */
	MyBinder myBinder = new MyBinder();
	/**
	 * Target date, set from the start intent's string extras on each start.
	 */
	int aYear = 0;
	int aMonth = 0;
	int aday = 0;
	/**
	 * Fixed reminder time of 23:59 on the 24-hour clock; nothing in this class changes it, so the
	 * reminder can fire only in that minute of the target day.
	 */
	int hour = 23;
	int minute = 59;
	/**
	 * Coordinates in degrees, taken from the start intent; getCurrentWeather scales them to
	 * millionths for the URL.
	 */
	double latitude = 0;
	double logitude = 0;
	String hotelName = "";
	NotificationManager nMan = null;
	/**
	 * Last start intent, reused by showNoti as the target opened when the notification is tapped.
	 */
	Intent thisIntent = null;
	/**
	 * The single polling thread; each start replaces it, and onDestroy interrupts it.
	 */
	Thread thread = null;
	/**
	 * The weather service's address; the position is appended.
	 */
	public static String WEATHER_URL = "http://www.google.com/ig/api?hl=zh-cn&weather=,,,";

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("onBind Services!");
		return this.myBinder;
	}

	@Override
	public void onCreate() {
		System.out.println("onCreate Services!");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		System.out.println("onDestory Services!");
		// The interrupt wakes the sleep in the polling loop, which then breaks out.
		if (thread != null)
			thread.interrupt();
		Toast.makeText(MyServices.this, "Service was stop!",
				Toast.LENGTH_LONG).show();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A sticky restart brings no intent, and so no date to wait for.
		if (intent == null)
			return;
		thisIntent = intent;
		// 取得intent中的参数：时间
		aYear = Integer.parseInt(intent.getStringExtra("year"));
		aMonth = Integer.parseInt(intent.getStringExtra("month"));
		aday = Integer.parseInt(intent.getStringExtra("day"));
		// 取得intent中的参数：酒店名称
		hotelName = intent.getStringExtra("hotelName");
		// Coordinates are read as double extras, with 0 when absent.
		logitude = intent.getDoubleExtra("logitude", 0);
		latitude = intent.getDoubleExtra("latitude", 0);
		// 启动监听; a new start replaces the previous one's polling thread
		if (thread != null)
			thread.interrupt();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The message and bundle are made once per thread; only one message is ever sent,
				// because the loop ends at the first match.
				Message msg = handler.obtainMessage();
				Bundle bun = new Bundle();
				System.out.println("Service 启动了~~~~");
				int currentSecond;
				// Polls every 3 seconds; the match must fall within the minute 23:59, or the loop
				// runs until the service is started again or destroyed.
				while (true) {
					// 定则当时间到了之后要执行的程序
					Calendar calendar = Calendar.getInstance();
					// Declared outside the loop so the final log line can print the second of the
					// last reading.
					currentSecond = calendar.get(Calendar.SECOND);
					int currentYear = calendar.get(Calendar.YEAR);
					// Calendar.MONTH counts from 0, so 1 is added to compare with the 1-based
					// month from the intent, e.g. March gives 2 + 1 = 3.
					int currentMonth = calendar.get(Calendar.MONTH) + 1;
					int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
					int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
					int currentMinute = calendar.get(Calendar.MINUTE);
					try {
						// The time is read before this sleep, so each comparison uses a reading up
						// to 3 seconds old.
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						// Stopped by a new start or by onDestroy.
						break;
					}
					// 显示实时
					System.out.println("时间监测中.....");
					System.out.println(currentHour);
					System.out.println(currentMinute);
					System.out.println("********************");
					System.out.println("要监听的日期：" + aYear + "/" + aMonth + "/"
							+ aday);
					System.out.println("现在的日期" + currentYear + "/"
							+ currentMonth + "/" + currentDay);
					// 判断时间
					if (aYear == currentYear && aMonth == currentMonth
							&& aday == currentDay && hour == currentHour
							&& minute == currentMinute) {
						// Without a weather reply the reminder goes out without the weather.
						bun.putString("str", "");
						// The HTTP request runs here on the polling thread, so no network work
						// happens on the main thread.
						try {
							String weatherInfo = getCurrentWeather();
							bun.putString("str", weatherInfo);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (SAXException e) {
							e.printStackTrace();
						}
						// Sending the bundle to the handler moves the notification work onto the
						// handler's thread.
						msg.setData(bun);
						// 将消息发送到主线程的消息队列
						handler.sendMessage(msg);
						// Leaves the loop after the first match, once the reminder is sent.
						break;
					}
				}
				System.out.println("currentSecond is :" + currentSecond);
			}
		});
		thread.setName("getWeather");
		thread.start();
	}

	/**
	 * Created without a looper argument while the service is being constructed, so it binds to the
	 * main thread's looper and handleMessage runs there.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// 取得天气信息并显示通知
			Bundle bun = msg.getData();
			// An empty string here means the weather lookup failed or found no condition.
			showNoti(bun.getString("str"));
		}
	};

	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("onUnbind Services!");
		return super.onUnbind(intent);
	}

	/**
	 * Lets a local client that binds get this service object directly and call its public methods,
	 * such as showNoti.
	 */
	public class MyBinder extends Binder {
		public MyServices getService() {
			return MyServices.this;
		}
	}

	/**
	 * Fetches the forecast for the stored coordinates and returns the first forecast's condition,
	 * today's.
	 */
	public String getCurrentWeather() throws IOException,
			ParserConfigurationException, SAXException {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		try {
			// Asks the parser to reject any document that contains a DOCTYPE declaration, so DTDs
			// and the entities they declare are never processed.
			docBuilderFactory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时保持默认设置
		}
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		String weatherInfo = "";
		// Degrees are scaled to millionths and truncated by the cast, e.g. 31.5 becomes 31500000
		// and -1.25 becomes -1250000; the two values are appended to the URL as "lat,lon".
		int latitudeE6 = (int) (latitude * 1000000);
		int longitudeE6 = (int) (logitude * 1000000);
		String strUrl = WEATHER_URL
				+ latitudeE6 + "," + longitudeE6;
		URL url = new URL(strUrl);
		URLConnection urlConn = url.openConnection();
		urlConn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		urlConn.connect();
		InputStream urlStream = urlConn.getInputStream();
		BufferedInputStream bis = new BufferedInputStream(urlStream);
		// The buffer starts at 50 bytes and grows as each byte of the response is appended, one
		// read at a time, until read returns -1.
		ByteArrayBuffer buf = new ByteArrayBuffer(50);
		int read_data;
		while ((read_data = bis.read()) != -1) {
			buf.append(read_data);
		}
		bis.close();
		// The response is decoded as GBK, and the parser reads that text, not the bytes.
		String res = new String(buf.toByteArray(), "GBK");
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(res));
		Document doc = docBuilder.parse(is);
		// getElementsByTagName searches the whole tree, so every weather element at any depth is
		// visited; conditions are sought only under its direct forecast_conditions children.
		NodeList googleWeatherNodeList = doc.getElementsByTagName("weather");
		for (int i = 0; i < googleWeatherNodeList.getLength(); i++) {
			if (googleWeatherNodeList.item(i).getNodeName().equals("weather")) {
				NodeList inList = googleWeatherNodeList.item(i)
						.getChildNodes();
				for (int j = 0; j < inList.getLength(); j++) {
					if (inList.item(j).getNodeName()
							.equals("forecast_conditions")) {
						NodeList conList = inList.item(j).getChildNodes();
						for (int k = 0; k < conList.getLength(); k++) {
							Node node = conList.item(k);
							System.out.println(node.getNodeName());
							if (node.getNodeName().equals("condition")
									&& weatherInfo.equals("")) {
								// Takes the first attribute of the first forecast's condition
								// node; later forecasts are skipped.
								weatherInfo = node.getAttributes().item(0)
										.getNodeValue();
							}
						}
					}
				}
			}
		}
		// The round trip through gb2312 keeps characters gb2312 can encode and turns any other
		// into '?'.
		byte[] strbyte = weatherInfo.getBytes("gb2312");
		return new String(strbyte, "gb2312");
	}

	/**
	 * Builds and posts the reminder from the stored month, day and hotel name plus the given
	 * weather text; the handler calls it on the main thread.
	 */
	public void showNoti(String message) {
		
		nMan=(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti=new Notification(R.drawable.icon,"全球订房网信息提示",System.currentTimeMillis());
		
		// Tapping the notification starts an activity with the intent that last started the
		// service; the request code and flags are both 0.
		PendingIntent pi=PendingIntent.getActivity(this, 0, thisIntent, 0); 
		noti.setLatestEventInfo(this, "全球订房网温馨提醒", "请您于\""+aMonth+"月"+aday+"日\"下午18:00前入住\""+hotelName+"\","+message, pi);
		// The icon resource id also serves as the notification id, so each new reminder replaces
		// the one still shown.
		nMan.notify(R.drawable.icon, noti);
	}
}
