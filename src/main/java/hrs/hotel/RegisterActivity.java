/*
 * Collects and submits a new user registration. The register button first runs validate() on the
 * UI thread, and validate() shows its own alert for the first rule the form breaks. Only when it
 * passes does the button show a progress dialog and call register(). register() sends the form
 * fields and HRSContant.sessionKey from a worker thread, parses the server's result code and hands
 * it to handler in a Bundle. The handler dismisses the dialog and shows one of three outcome
 * dialogs: "0" for success, "-7100" for a taken user name, and any other code for a server error.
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
import android.widget.TextView;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RegisterActivity extends Activity{
	
	TextView resStr;
	Button btn_res,btn_back;
	EditText txt_xing,txt_ming,txt_userName,txt_pass,txt_rePass,txt_email,txt_phoneNumber;
	/**
	 * Created for each submit in the click listener and dismissed by the handler, so it must be
	 * set before register() starts.
	 */
	ProgressDialog pd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		MyApplication.getInstance().addActivity(this);
		//页面控件初始化
		resStr = (TextView)findViewById(R.id.resStr);
		btn_res = (Button)findViewById(R.id.btn_userRes);
		txt_xing = (EditText)findViewById(R.id.txt_res_xing);
		txt_ming = (EditText)findViewById(R.id.txt_res_ming);
		txt_userName = (EditText)findViewById(R.id.txt_res_userName);
		txt_pass = (EditText)findViewById(R.id.txt_res_pass);
		txt_rePass = (EditText)findViewById(R.id.txt_res_rePass);
		txt_email = (EditText)findViewById(R.id.txt_res_email);
		txt_phoneNumber = (EditText)findViewById(R.id.txt_res_phone);
		//给注册按钮设置监听事件
		btn_res.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When validate() returns false, nothing is sent and no progress dialog is shown.
				if(validate())
				{
					pd = ProgressDialog.show(RegisterActivity.this, "", "正在提交数据到服务器..");
					register();
				}
			}
		});
		// Draws the heading text bold by setting the fake-bold flag on the view's paint.
		resStr.getPaint().setFakeBoldText(true);
		
		//返回按钮的处理
		btn_back = (Button)findViewById(R.id.btn_register_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});
		
	}
	
	//注册事件
	public void register()
	{
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				// "1" is neither "0" nor "-7100", so the handler treats a request that never
				// completed as a server error.
				String resultCode = "1";
				try {
					//注册
					String registerXmlRequest = ApiRequestStringInfo.getUserRegister(
							HRSContant.sessionKey,txt_xing.getText().toString(),
							txt_ming.getText().toString(),txt_userName.getText().toString(),
							txt_email.getText().toString(),txt_phoneNumber.getText().toString(),
							txt_pass.getText().toString());
					// If hc.getStream fails, the exception is printed and resultCode stays "1".
					InputStream isRe = hc.getStream(registerXmlRequest);
					// The code string returned by the parser decides which dialog the handler
					// shows.
					resultCode = aa.userRegister(isRe);
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}	
				// obtainMessage takes a message from the handler's pool; the code travels in its
				// data Bundle under the key "resultCode".
				Message msg = handler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putString("resultCode", resultCode);
				msg.setData(bun);
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			String resultCode = msg.getData().getString("resultCode");
			// Each branch dismisses pd first, so the progress dialog closes whichever code
			// arrives.
			if(resultCode.equals("0"))
			{
				pd.dismiss();
				new AlertDialog.Builder(RegisterActivity.this)
				.setMessage(R.string.thinkForRes)
				.setPositiveButton(R.string.backToIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Starts HomeActivity without finishing this screen, so it stays on the
						// back stack.
						Intent intent = new Intent(RegisterActivity.this,HomeActivity.class);
						startActivity(intent);
					}
				})
				.create()
				.show();
			}
			else if(resultCode.equals("-7100"))
			{
				pd.dismiss();
				new AlertDialog.Builder(RegisterActivity.this)
				.setMessage("用户名已存在,请重新输入用户名！")
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					// The empty listener only closes the alert, so the form stays filled for the
					// user to change the user name.
					public void onClick(DialogInterface dialog, int which) {			
					}
				})
				.create()
				.show();
			}
			else{
				pd.dismiss();
				new AlertDialog.Builder(RegisterActivity.this)
				.setMessage("服务器出错,请重新注册！")
				.setPositiveButton(R.string.backToIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(RegisterActivity.this,HomeActivity.class);
						startActivity(intent);
					}
				})
				.create()
				.show();
			}
		}
		
	};
	
	
	//效验
	public boolean validate()
	{
		boolean valid;
		// The checks run in a fixed order and stop at the first failure, which shows one alert.
		// Length is checked first, so a five-character password such as "abc12" fails here, and an
		// empty one fails here too because its length is 0.
		if(txt_pass.getText().toString().length()<6)
		{
			new AlertDialog.Builder(RegisterActivity.this)
			.setMessage("最少输入六位数的密码！")
			.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.create()
			.show();
			valid=false;
		}
		else
		{
			// The pattern asks for word characters, optionally split by '-', '+' or '.', then '@',
			// then a domain that contains at least one dot followed by word characters. An address
			// with no dot after '@' does not match.
			String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			Pattern ep = Pattern.compile(regex);
			// matches() tests the whole string, so an empty email fails this check.
			Matcher em = ep.matcher(txt_email.getText().toString());
			if(!em.matches())
			{
				new AlertDialog.Builder(RegisterActivity.this)
				.setMessage("请输入正确的邮箱地址！")
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK on this alert clears the email field.
						txt_email.setText("");	
					}
				})
				.create()
				.show();
				valid=false;
			}
			else
			{
				// Only an exactly empty string fails these checks; a field holding only spaces
				// passes.
				if(txt_xing.getText().toString().equals(""))
				{
					new AlertDialog.Builder(RegisterActivity.this)
					.setMessage("姓不能为空！")
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.create()
					.show();
					valid = false;
				}
				else
				{
					if(txt_ming.getText().toString().equals(""))
					{
						new AlertDialog.Builder(RegisterActivity.this)
						.setMessage("名字不能为空！")
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
							}
						})
						.create()
						.show();
						valid = false;
					}
					else
					{
						if(txt_userName.getText().toString().equals(""))
						{
							new AlertDialog.Builder(RegisterActivity.this)
							.setMessage("用户名不能为空！")
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
								}
							})
							.create()
							.show();
							valid = false;
						}
						else
						{
							if(txt_email.getText().toString().equals(""))
							{
								new AlertDialog.Builder(RegisterActivity.this)
								.setMessage("邮箱地址不能为空！")
								.setPositiveButton("ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										
									}
								})
								.create()
								.show();
								valid = false;
							}
							else
							{
								if(txt_phoneNumber.getText().toString().equals(""))
								{
									new AlertDialog.Builder(RegisterActivity.this)
									.setMessage("手机号码不能为空！")
									.setPositiveButton("ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											
										}
									})
									.create()
									.show();
									valid = false;
								}
								else
								{
									if(txt_pass.getText().toString().equals(""))
									{
										new AlertDialog.Builder(RegisterActivity.this)
										.setMessage("密码不能为空！")
										.setPositiveButton("ok", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												
											}
										})
										.create()
										.show();
										valid = false;
									}
									else
									{
										if(txt_rePass.getText().toString().equals(""))
										{
											new AlertDialog.Builder(RegisterActivity.this)
											.setMessage("请再输入一次密码！")
											.setPositiveButton("ok", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													
												}
											})
											.create()
											.show();
											valid = false;
										}
										else
										{
											// The number must be exactly eleven characters, all
											// digits, because matches() tests the whole string.
											if(!txt_phoneNumber.getText().toString().matches("\\d{11}"))
											{
												new AlertDialog.Builder(RegisterActivity.this)
												.setMessage("手机号码应该为11位的纯数字！")
												.setPositiveButton("ok", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														
													}
												})
												.create()
												.show();
												valid = false;
											}
											else
											{
												// The two passwords are compared exactly, case
												// included. valid becomes true only on this path.
												if(txt_pass.getText().toString().equals(txt_rePass.getText().toString()))
												{
													valid = true;
												}
												else
												{
													new AlertDialog.Builder(RegisterActivity.this)
													.setMessage("密码不一致请重新输入！")
													.setPositiveButton("ok", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															
														}
													})
													.create()
													.show();
													valid = false;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// valid is assigned on every branch above, so it always holds the result of the check that
		// decided.
		return valid;
	}
	
	
	
}
