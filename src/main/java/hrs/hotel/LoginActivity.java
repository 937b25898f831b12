/*
 * Reads a name and password, shows a progress dialog, and runs login on a worker thread. That
 * thread first gets a new session key into HRSContant.sessionKey, then requests the account using
 * that key. It reports back only through handler: 1 means an account came back, and 0 means none
 * came back or an exception was caught. On success the screen finishes, first starting
 * HomeActivity unless the caller passed hotelDetailLoginRequest 152.
 */
package hrs.hotel;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.UserAccountInfo;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Logs a user in: a new session, then the account for the typed name and password. The hotel
 * screen asks with hotelDetailLoginRequest 152 and is returned to; other callers go Home.
 */
public class LoginActivity extends Activity {

	/**
	 * A caller passes this value in the hotelDetailLoginRequest extra so it is returned to after
	 * login instead of being sent to HomeActivity.
	 */
	static final int HOTEL_DETAIL_LOGIN_REQUEST = 152;

	Button btn_back;
	Button btn_login;
	Button btn_register;
	EditText txt_loginName;
	EditText txt_passWord;
	ProgressDialog pd;

	/**
	 * The Handler is created on the UI thread, so handleMessage runs there and can dismiss dialogs
	 * and start activities on the worker's behalf.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// pd is set in the login button's click just before login runs, so the dialog exists
			// by the time a message arrives.
			pd.dismiss();
			if (msg.what == 1) {
				Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_LONG).show();
				// A missing extra reads as 0, which is not 152, so any caller that doesn't pass it
				// ends up on HomeActivity.
				if (getIntent().getIntExtra("hotelDetailLoginRequest", 0) != HOTEL_DETAIL_LOGIN_REQUEST) {
					startActivity(new Intent(LoginActivity.this, HomeActivity.class));
				}
				finish();
			} else {
				// Network errors, parse errors and a null account all end here with the same
				// message, and the screen stays open for another try.
				new AlertDialog.Builder(LoginActivity.this).setMessage("用户或密码不正确")
						.create().show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.login);

		txt_loginName = (EditText) findViewById(R.id.txt_login_loginName);
		txt_passWord = (EditText) findViewById(R.id.txt_login_userPassWord);

		btn_login = (Button) findViewById(R.id.btn_login_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before the thread starts, so the handler's dismiss has a
				// dialog to close.
				pd = ProgressDialog.show(LoginActivity.this, null, "Loading.....");
				login(txt_loginName.getText().toString(), txt_passWord.getText().toString());
			}
		});

		btn_register = (Button) findViewById(R.id.btn_new_register);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});

		btn_back = (Button) findViewById(R.id.btn_login_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void login(final String name, final String pass) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				UserAccountInfo user = null;
				try {
					// Each login gets a fresh session and overwrites the key MainActivity fetched,
					// so the account request uses this new key.
					InputStream is = hc.getStream(ApiRequestStringInfo.sessionRequest());
					HRSContant.sessionKey = aa.getSession(is);
					InputStream isUser = hc.getStream(ApiRequestStringInfo.getUserAccount(
							name, pass, HRSContant.sessionKey));
					// If any of the three caught exceptions is thrown, user stays null and the
					// attempt is reported as a failure.
					user = aa.getUserAccount(isUser);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				if (user != null) {
					// Only a returned account sets the flag; a failed attempt leaves it as it was.
					HRSContant.isLogined = true;
				}
				handler.sendEmptyMessage(user != null ? 1 : 0);
			}
		}).start();
	}
}
