/*
 * Lets the logged-in user edit their profile or change their password, then logs in again with the
 * resulting credentials. onCreate fills the fields from HRSContant.user. Each button checks its
 * own fields, sets passUpdate and sends an alertUser request on a worker thread. A profile update
 * sends the edited fields with the stored password; a password update sends the stored profile
 * with the new password. handler receives the integer result and, on success, calls loginAction.
 * That method fetches a new session key and the account, resets shared HRSContant state and posts
 * to reloginHandler, which opens HomeActivity when tab is 0.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.UserAccountInfo;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class UserAccountManagerActivity extends Activity {
	
	EditText txt_xing;
	
	EditText txt_ming;
	
	EditText txt_userName;
	
	EditText txt_email;
	
	EditText txt_phone;
	
	EditText txt_pass;
	
	EditText txt_rePass;
	
	Button btn_updateInfo;
	
	Button btn_updatePass;
	
	Button btn_back;
	
	/**
	 * Created by handler just before loginAction starts and dismissed by reloginHandler when the
	 * re-login ends.
	 */
	ProgressDialog pd ;
	
	// Whether the last update sent was the password one; the re-login takes the sent credentials.
	boolean passUpdate;
	
	/**
	 * Result 0 means the update succeeded; this then shows a progress dialog and re-logs in. Any
	 * other result shows a failure message.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
	    // Both update threads always put "result", starting from 1, so an exception during the
	    // request counts as a failure.
	    int  result = msg.getData().getInt("result");
		if(result==0){
			pd = ProgressDialog.show(UserAccountManagerActivity.this, "", "修改成功,正在为您重新登录！");
			loginAction();
			
		}else{
			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage("修改失败,请重新尝试！").create().show();
		}
			
		};
	};
	
	
	
	
	/**
	 * Receives loginAction's outcome: tab 0 (account found) starts HomeActivity; tab 1 only
	 * dismisses the progress dialog, and resultStr is not shown.
	 */
	Handler reloginHandler  = new Handler(){
		public void handleMessage(Message msg) {
			pd.dismiss();
			Bundle bun = msg.getData();
			pd.dismiss();
			if(bun.getInt("tab")==0){
				Intent intent = new Intent(UserAccountManagerActivity.this,HomeActivity.class);
				 UserAccountManagerActivity.this.startActivity(intent);
			}
		};
	};
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.user_account_manager);
		txt_xing = (EditText) findViewById(R.id.txt_userAccount_xing);
		txt_ming = (EditText) findViewById(R.id.txt_userAccount_ming);
		txt_userName = (EditText) findViewById(R.id.txt_userAccount_userName);
		txt_email = (EditText) findViewById(R.id.txt_userAccount_email);
		txt_phone = (EditText) findViewById(R.id.txt_userAccount_phone);
		txt_pass = (EditText) findViewById(R.id.txt_userAccount_pass);
		txt_rePass = (EditText) findViewById(R.id.txt_userAccount_repass);
		
		btn_updateInfo = (Button) findViewById(R.id.btn_userAccount_upcateInfo);
		btn_updatePass = (Button) findViewById(R.id.btn_userAccount_updatePass);
		
		// The profile update sends the four edited text fields together with the password already
		// stored in HRSContant.user.
		btn_updateInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(validate()){
					passUpdate = false;
					Thread thread = new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							Message msg  = handler.obtainMessage();
							HttpConneter hc = new HttpConneter();
							ApiAction aa  = new ApiAction();
							String xmlInfo = "";
							// The EditText values are read inside run on the worker thread, not
							// when the button is tapped.
							xmlInfo = ApiRequestStringInfo.alertUser(txt_xing.getText().toString(),
									txt_ming.getText().toString(),txt_userName.getText().toString(),
									HRSContant.user.getPass(),txt_email.getText().toString(),txt_phone.getText().toString());
							int  result = 1;
							try {
								InputStream is = hc.getStream(xmlInfo);
								result = aa.getAlertUserResopnse(is);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ParserConfigurationException e) {
								e.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
							}
								Bundle bundle = new Bundle();
								bundle.putInt("result", result);
								msg.setData(bundle);
								handler.sendMessage(msg);
							
							
						}
					});
					thread.start();
					
				}
			}
		});
		btn_updatePass.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(validatePass()){
							passUpdate = true;
							Thread thread = new Thread(new Runnable() {
								
								@Override
								public void run() {
									// The password update ignores any edits to the profile fields
									// and resends the stored profile values with the new password.
									UserAccountInfo user = HRSContant.user;
									Message msg  = handler.obtainMessage();
									HttpConneter hc = new HttpConneter();
									ApiAction aa  = new ApiAction();
									String xmlInfo = "";
									xmlInfo = ApiRequestStringInfo.alertUser(user.getFirstName(),
											user.getLastName(),user.getUser(),
											txt_pass.getText().toString(),user.getEmail(),user.getPhone());
									int  result = 1;
									try {
										InputStream is = hc.getStream(xmlInfo);
										result = aa.getAlertUserResopnse(is);
									} catch (IOException e) {
										e.printStackTrace();
									} catch (ParserConfigurationException e) {
										e.printStackTrace();
									} catch (SAXException e) {
										e.printStackTrace();
									}
										Bundle bundle = new Bundle();
										bundle.putInt("result", result);
										msg.setData(bundle);
										handler.sendMessage(msg);
									
									
								}
							});
							thread.start();
							
						}
					}
				});
		
		
		setText();
		btn_back = (Button) findViewById(R.id.btn_userAccountManager_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				UserAccountManagerActivity.this.finish();
				
			}
		});
		
	}
	
	
	
	/**
	 * With no stored user the fields keep their layout defaults; the two password fields are never
	 * filled from stored data.
	 */
	public void setText(){
		UserAccountInfo user = HRSContant.user;
		if(user!=null){
			
			txt_xing.setText(user.getFirstName());
			txt_ming.setText(user.getLastName());
			txt_userName.setText(user.getUser());
			txt_email.setText(user.getEmail());
			txt_phone.setText(user.getPhone());
			
		}
		
	}
	
	
	/**
	 * Checks run in order and only the first failure shows its dialog: a password shorter than six
	 * characters (for example five) is rejected, then an empty confirmation, then a mismatch
	 * between the two fields.
	 */
	public boolean validatePass() {
		boolean valid = true;
		if (txt_pass.getText().toString().length() < 6) {
			valid = false;
			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage(
					"最少输入六位数的密码！").setPositiveButton("ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
		
		} else if (txt_rePass.getText().toString().equals("")) {
			valid = false;
			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage(
					"请再输入一次密码！").setPositiveButton("ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();

		} else if (!txt_pass.getText().toString().equals(
				txt_rePass.getText().toString())) {

			valid = false;
			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage(
					"密码不一致请重新输入！").setPositiveButton("ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();

		} 
		
		else {
			valid = true;
		}
		return valid;
	}
	
	
	/**
	 * Checks the email pattern first, then the two name fields, the username, and the phone
	 * number, which must be exactly 11 digits.
	 */
	public boolean validate() {
		boolean valid = true;
		// Needs word characters around a single @ and at least one dot after it; "a.b@x-y.com"
		// matches, with ".b" taken by the first group and "-y" by the domain group.
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern ep = Pattern.compile(regex);
		Matcher em = ep.matcher(txt_email.getText().toString());
		if (!em.matches()) {

			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage(
					"请输入正确的邮箱地址！").setPositiveButton("ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The email field is cleared only when the dialog's ok button is
							// pressed, not when the check fails.
							txt_email.setText("");

						}
					}).create().show();
			valid = false;
		} else if (txt_xing.getText().toString().equals("")) {

			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage(
					"用户性不能为空！").setPositiveButton("ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
			valid = false;

		} else if (txt_ming.getText().toString().equals("")) {

			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage(
					"用户名字不能为空！").setPositiveButton("ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
			valid = false;

		}

		else if (txt_userName.getText().toString().equals("")) {

			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage(
					"用户名不能为空！").setPositiveButton("ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
			valid = false;

		} else if (!txt_phone.getText().toString().matches("\\d{11}")) {

			new AlertDialog.Builder(UserAccountManagerActivity.this).setMessage(
					"手机号码应该为11位的纯数字！").setPositiveButton("ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
			valid = false;

		} else {
			valid = true;
		}

		return valid;
	}
	
	public void loginAction() {

		Thread th = new Thread(new Runnable() {

			public void run() {
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				
				UserAccountInfo user = null;
				try {

					// passUpdate decides which field is read: a profile update reads the username
					// field and leaves currentPass empty, while a password update does the
					// reverse.
					String currentName = passUpdate ? "" : txt_userName.getText().toString();
					// HRSContant.user must be non-null here; both stored values are the fallbacks
					// for the branches below.
					String oldName =  HRSContant.user.getUser();
					
					String currentPass = passUpdate ? txt_pass.getText().toString() : "";
					String oldPass = HRSContant.user.getPass();
					
					String lName ;
					// An empty or unchanged username falls back to the stored one; both inner
					// branches give the same value. A password update sent the stored username.
					if(currentName.equals(oldName)||currentName.equals("")){
						
						if(currentName.equals("")){
							lName = oldName;
						}
						else{
							lName = oldName;
						}
					}
					else{
						lName = currentName;
					}
					
					String lPass;
					// The password uses the same fallback. A profile update sent the stored
					// password, so the password field is not read after it.
					if(currentPass.equals(oldPass)||currentPass.equals("")){
						
						if(currentPass.equals("")){
							lPass = oldPass;
						}
						else{
							lPass = oldPass;
						}
					}
					else{
						lPass = currentPass;
					}
					
					// A new session is requested first and stored in HRSContant.sessionKey,
					// because the account request below is built with that key.
					String sessionRequest = ApiRequestStringInfo.sessionRequest();
					InputStream is = hc.getStream(sessionRequest);
					HRSContant.sessionKey = aa.getSession(is);
					
					String userXmlRequest = ApiRequestStringInfo
							.getUserAccount(lName, lPass,
									HRSContant.sessionKey);
					
					InputStream isUser = hc.getStream(userXmlRequest);
					// user stays null if any step throws or the lookup returns null, and either
					// case reports tab 1.
					user = aa.getUserAccount(isUser);
				} catch (IOException e) {

					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}

				Message msg = handler.obtainMessage();
				Bundle bun = new Bundle();
				if (user == null) {

					bun.putString("resultStr", "用户或密码不正确");
					bun.putInt("tab", 1);
					
				} else {

					bun.putString("resultStr", "登录成功！");
					bun.putInt("tab", 0);
					
					// 初始化公共变量状态
					HRSContant.isoCurrency = "CNY";
					HRSContant.currentCity = "";
					HRSContant.listCreadit = null;
					HRSContant.listImage = null;
					HRSContant.selectHotelImg = null;
					HRSContant.listHotel = null;
					HRSContant.hotelDetial = null;
					HRSContant.listGeoPosition = null;
					HRSContant.listCityPlace = null;
					HRSContant.listPrice = new int[1000];
					HRSContant.listRH = null;
					HRSContant.simpleResInfo = null;
					// 初始化翻页
					HRSContant.pageCount = 0;
					HRSContant.selectHotelkey = "";
				}

				msg.setData(bun);
				// Posted to reloginHandler, not handler, because handler would read a missing "result"
				// as 0 and start another re-login.
				reloginHandler.sendMessage(msg);

			}
		});
		th.start();

	}

}
