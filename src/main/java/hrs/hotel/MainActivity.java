/*
 * Start screen. It loads the saved customer key from the myfilterValue preferences, starts
 * LocationService, and fetches a session key into HRSContant.sessionKey on a worker thread.
 * Whether or not that fetch succeeds, the thread then messages the handler, which opens
 * HomeActivity and finishes this screen.
 */
package hrs.hotel;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.VelreVia.location.LocationService;

/**
 * The start screen: restores the saved customer key, starts the location lookup, fetches the
 * first session key, then opens the Home screen.
 */
public class MainActivity extends Activity {

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This runs on the UI thread. Finishing the start screen means pressing back from Home
			// does not return here.
			startActivity(new Intent(MainActivity.this, HomeActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.main);

		SharedPreferences myShare = getSharedPreferences("myfilterValue", MODE_PRIVATE);
		// The current value serves as the fallback, so without a saved key the built-in default
		// stays.
		HRSContant.customerKey = myShare.getString("customerKey", HRSContant.customerKey);

		startService(new Intent(this, LocationService.class));

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = new HttpConneter().getStream(ApiRequestStringInfo
							.sessionRequest());
					HRSContant.sessionKey = new ApiAction().getSession(is);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				// The message is sent after the try, so a failed fetch still moves on to Home and
				// sessionKey keeps its previous value.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
