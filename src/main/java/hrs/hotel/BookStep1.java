/*
 * Runs the first booking step: it shows the chosen hotel, dates, room type and price, and collects
 * the guest's name, phone, email and notice options. setText fills the display from HRSContant
 * statics and the launching intent, and prefills guest fields from HRSContant.user when it is set.
 * On Next, validate must pass; then the guaranteed checkbox picks BookStep2 (which needs a
 * non-empty HRSContant.listCreadit) or BookStep3. The chosen options and guest details are written
 * back into HRSContant statics for later steps to read.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import hrs.hotel.MyApi.models.UserAccountInfo;
import hrs.hotel.util.tool.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookStep1 extends Activity
{

	Button btn_next;
	Button btn_back;
	Button btn_home;

	TextView txt_hotelName;
	TextView txt_fromDate;
	TextView txt_toDate;
	TextView txt_roomType;
	TextView txt_price;
	EditText txt_xing;
	EditText txt_ming;
	EditText txt_phone;
	EditText txt_email;

	CheckBox ck_reMsg;
	CheckBox ck_reAsk;
	CheckBox ck_reEmail;

	/**
	 * Checkbox for a guaranteed booking; its state decides whether Next goes to BookStep2 or
	 * BookStep3.
	 */
	CheckBox rdo_danbao;
	String roomType = "";
	/**
	 * Read from the "priceCount" extra and passed on only to BookStep2.
	 */
	float priceCount = 0;

	/**
	 * Set from the "danbao" extra; when true, a booking without the guarantee box checked is
	 * refused.
	 */
	boolean guaranteedReservationOnly;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookingstep1);
		MyApplication.getInstance().addActivity(this);
		txt_hotelName = (TextView) findViewById(R.id.txt_book1_hotelName);
		txt_fromDate = (TextView) findViewById(R.id.txt_book1_fromDate);
		txt_toDate = (TextView) findViewById(R.id.txt_book1_toDate);
		txt_roomType = (TextView) findViewById(R.id.txt_book1_roomType);
		txt_price = (TextView) findViewById(R.id.txt_book1_price);

		txt_xing = (EditText) findViewById(R.id.txt_book1_xing);
		txt_ming = (EditText) findViewById(R.id.txt_book1_ming);
		txt_phone = (EditText) findViewById(R.id.txt_book1_phoneFront);
		txt_email = (EditText) findViewById(R.id.txt_book1_email);

		ck_reAsk = (CheckBox) findViewById(R.id.ck_book1_receAsk);
		ck_reMsg = (CheckBox) findViewById(R.id.ck_book1_receMessage);
		ck_reEmail = (CheckBox) findViewById(R.id.ck_book1_receFromAddress);
		// Email notice starts checked, so HRSContant.isEmail is true unless the user clears it.
		ck_reEmail.setChecked(true);

		rdo_danbao = (CheckBox) findViewById(R.id.rdo_book1_rdo16);

		rdo_danbao.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Each click sets the checkbox's button image to R.drawable.radio, whatever the
				// new checked state is.
				Drawable dr = getResources().getDrawable(R.drawable.radio);
				rdo_danbao.setButtonDrawable(dr);
			}
		});
		setText();

		btn_next = (Button) findViewById(R.id.btn_bookStep1_next);
		btn_back = (Button) findViewById(R.id.btn_bookStep1_back);

		btn_back.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Closes this step and returns to whatever activity launched it.
				finish();
			}
		});

		btn_home = (Button) findViewById(R.id.btn_bookStep1_home);

		btn_home.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// Opens HomeActivity on top without finishing this activity.
				Intent intent = new Intent(BookStep1.this, HomeActivity.class);
				startActivity(intent);
			}
		});

		btn_next.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// validate shows its own dialog on failure, so nothing more is done here when it
				// returns false.
				if (validate())
				{

					if (rdo_danbao.isChecked())
					{

						HRSContant.isEmail = ck_reEmail.isChecked();
						HRSContant.isMsg = ck_reMsg.isChecked();
						HRSContant.isGuaranteed = rdo_danbao.isChecked();

						Intent intent = new Intent(BookStep1.this, BookStep2.class);
						intent.putExtra("roomType", roomType);
						intent.putExtra("priceCount", priceCount);
						// Guest fields are copied to HRSContant before the card check, so they are
						// stored even if the guaranteed path is refused below.
						getTextToSet();
						// A guaranteed booking goes on only if the hotel has at least one entry in
						// listCreadit; otherwise the box is unchecked and a dialog says guaranteed
						// booking is not supported.
						if (HRSContant.listCreadit != null && HRSContant.listCreadit.size() > 0)
						{
							startActivity(intent);
						}
						else
						{
							rdo_danbao.setChecked(false);
							new AlertDialog.Builder(BookStep1.this).setMessage("此酒店不支持担保预定").create().show();
						}

					}
					else
					{

						// Hotels flagged guaranteed-only cannot use the plain path; the user must
						// check the guarantee box first.
						if (guaranteedReservationOnly || rdo_danbao.isChecked())
						{
							new AlertDialog.Builder(BookStep1.this).setMessage("您要预定的酒店必须使用担保预定").create().show();
						}
						else
						{
							HRSContant.isEmail = ck_reEmail.isChecked();
							HRSContant.isMsg = ck_reMsg.isChecked();
							HRSContant.isGuaranteed = rdo_danbao.isChecked();
							// BookStep3 gets only roomType; the price is not forwarded on this
							// path.
							Intent intent = new Intent(BookStep1.this, BookStep3.class);
							intent.putExtra("roomType", roomType);
							getTextToSet();
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	public void getTextToSet()
	{
		HRSContant.xing = txt_xing.getText().toString();
		HRSContant.ming = txt_ming.getText().toString();
		HRSContant.phone = txt_phone.getText().toString();
		HRSContant.email = txt_email.getText().toString();
	}

	// 给TextView赋值
	public void setText()
	{

		// Hyphens in the stored dates become slashes, for example "a-b-c" shows as "a/b/c".
		txt_fromDate.setText(HRSContant.fromDate.replace("-", "/"));
		txt_toDate.setText(HRSContant.toDate.replace("-", "/"));
		txt_hotelName.setText(HRSContant.bookOfHotelName);

		Intent intent = getIntent();
		priceCount = intent.getFloatExtra("priceCount", 0);
		// The float is shown as is, so a missing extra shows "0.0".
		txt_price.setText(priceCount + "");

		roomType = intent.getStringExtra("roomType");
		// The caller must supply a roomType extra; any case of "single" shows the single-room
		// label, and every other value shows the double-room label.
		if (roomType.toUpperCase().equals("SINGLE"))
		{
			txt_roomType.setText("单人单间");
		}
		else
		{
			txt_roomType.setText("双人单间");
		}

		guaranteedReservationOnly = intent.getBooleanExtra("danbao", false);
		System.out.println(guaranteedReservationOnly ? "true" : "false");

		// Prefill happens only when a user is set; the fields stay editable and are read again on
		// Next.
		UserAccountInfo user = HRSContant.user;
		if (user != null)
		{
			System.out.println(user.getFirstName());
			txt_xing.setText(user.getFirstName());
			txt_ming.setText(user.getLastName());
			txt_email.setText(user.getEmail());
			txt_phone.setText(user.getPhone());
		}

	}

	public boolean validate()
	{
		// 利用正则表达式
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern ep = Pattern.compile(regex);
		Matcher em = ep.matcher(txt_email.getText().toString());
		// Email is checked first, so an empty email fails here with the bad-address message.
		if (!em.matches())
		{
			new AlertDialog.Builder(this).setMessage("请输入正确的邮箱地址！").setPositiveButton("ok",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int which)
						{
							// Pressing OK on the bad-address dialog clears the email field so it
							// can be typed again.
							txt_email.setText("");
						}

					}).create().show();

			return false;
		}

		else if (txt_xing.getText().toString().equals(""))
		{
			new AlertDialog.Builder(this).setMessage("姓不能为空！").setPositiveButton("ok",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int which)
						{
						}

					}).create().show();
			return false;
		}
		else if (txt_ming.getText().toString().equals(""))
		{
			new AlertDialog.Builder(this).setMessage("名字不能为空！").setPositiveButton("ok",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int which)
						{
						}

					}).create().show();
			return false;
		}
		else if (txt_email.getText().toString().equals(""))
		{
			new AlertDialog.Builder(this).setMessage("邮箱地址不能为空！").setPositiveButton("ok",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int which)
						{
						}

					}).create().show();
			return false;
		}
		else if (txt_phone.getText().toString().equals(""))
		{
			new AlertDialog.Builder(this).setMessage("手机号码不能为空！").setPositiveButton("ok",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int which)
						{
						}

					}).create().show();
			return false;
		}
		else if (!txt_phone.getText().toString().matches("\\d{11}"))
		{
			new AlertDialog.Builder(this).setMessage("手机号码应该为11位的纯数字！").setPositiveButton("ok",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int which)
						{
						}

					}).create().show();
			return false;
		}
		else return true;
	}

	public boolean changToBoolean(String value)
	{
		// Boolean.parseBoolean returns true only for "true" in any letter case; every other
		// string, and null, gives false.
		return Boolean.parseBoolean(value);
	}
}
