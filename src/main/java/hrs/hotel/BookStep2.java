/*
 * Second booking step: it shows the chosen hotel, dates, room type and price, collects credit card
 * details, and for a logged-in user can fill them from cards saved in a local SQLite table named
 * creditCard. onCreate binds the views and listeners and, when the user has saved cards, pre-fills
 * the form from the first one. getCreditCount, getCreditInfo, saveCreadit and tableIsExist all use
 * the db opened in onCreate, which onDestroy closes. On Next, valdate must pass before the card
 * may be saved; the entered values are then copied into HRSContant static fields and BookStep3
 * starts. listCredit is shared by the pre-fill, the card-picker dialog and the duplicate check in
 * saveCreadit.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hrs.hotel.MyApi.models.CreditInfo;
import hrs.hotel.data.DataHelper;
import hrs.hotel.util.tool.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class BookStep2 extends Activity {

	Button btn_next, btn_back, btn_home, btn_cvcSpec, btn_otherCredit;
	/**
	 * Both checkboxes are bound to the same view id, so they refer to one widget.
	 */
	CheckBox cb_iWanSave, ck_saveCardInfo;
	TextView txt_hotelName, txt_fromDate, txt_toDate, txt_roomType, txt_price;
	EditText txt_holder, txt_creditNum, txt_cvc, txt_dateOfYear,
			txt_dateOfMounth, txt_creditTypeText, txt_dateFront, txt_dateAfter;

	LinearLayout panel_creditType;

	/**
	 * Set only when a card is picked in showCreditCardList.
	 */
	String selectedCardNum = "";
	String roomType = "";
	String selectCreadit = "";

	String myCredit = "";

	/**
	 * Stays null until getCreditInfo runs, which happens only when the user is logged in and has
	 * at least one saved card.
	 */
	List<CreditInfo> listCredit;
	String[] listCard = null;

	DataHelper helper = null;
	SQLiteDatabase db = null;

	String[] listCreadit = null;

	float priceCount = 0;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookingstep2);
		MyApplication.getInstance().addActivity(this);

		helper = new DataHelper(this, "hrs.db");
		// The database handle lives for the whole activity and is closed through helper in
		// onDestroy.
		db = helper.getReadableDatabase();

		btn_next = (Button) this.findViewById(R.id.btn_bookStep2_next);
		cb_iWanSave = (CheckBox) this.findViewById(R.id.ck_book2_iWanSaveCredit);
		txt_hotelName = (TextView) this.findViewById(R.id.txt_book2_hotelName);
		txt_fromDate = (TextView) this.findViewById(R.id.txt_book2_fromDate);
		txt_toDate = (TextView) this.findViewById(R.id.txt_book2_toDate);
		txt_roomType = (TextView) this.findViewById(R.id.txt_book2_roomType);
		txt_price = (TextView) this.findViewById(R.id.txt_book2_price);
		txt_creditTypeText = (EditText) this
				.findViewById(R.id.txt_book2_creditTypeText);
		txt_dateFront = (EditText) this.findViewById(R.id.txt_book2_dateFront);
		txt_dateAfter = (EditText) this.findViewById(R.id.txt_book2_dateAfter);
		btn_cvcSpec = (Button) this.findViewById(R.id.btn_book2_spec);
		ck_saveCardInfo = (CheckBox) this
				.findViewById(R.id.ck_book2_iWanSaveCredit);
		btn_otherCredit = (Button) this
				.findViewById(R.id.btn_book2_otherCreatdi);

		txt_holder = (EditText) this.findViewById(R.id.txt_book2_holder);
		txt_creditNum = (EditText) this.findViewById(R.id.txt_book2_creaditNum);
		txt_cvc = (EditText) this.findViewById(R.id.txt_book2_cvc);
		// These two fields are bound to the same views as txt_dateFront and txt_dateAfter.
		txt_dateOfYear = (EditText) this.findViewById(R.id.txt_book2_dateFront);
		txt_dateOfMounth = (EditText) this
				.findViewById(R.id.txt_book2_dateAfter);

		panel_creditType = (LinearLayout) this
				.findViewById(R.id.txt_book2_creditType);

		// The card-picker button stays visible only for a logged-in user with saved cards. That is
		// also the only case where getCreditInfo queries the table, so the table is known to
		// exist.
		if(HRSContant.isLogined){
			if(getCreditCount() < 1)
				btn_otherCredit.setVisibility(Button.GONE);
			else{
				getCreditInfo();
				CreditInfo ci = listCredit.get(0);
				txt_holder.setText(ci.getHolder());
				txt_creditNum.setText(ci.getCardNum());
				txt_cvc.setText(ci.getCvc());
				
				// Stored dates have the form month/year as written by saveCreadit, e.g. "12/27"
				// splits into "12" and "27". A date without '/' would make substring throw.
				String date = ci.getDate();
				txt_dateFront.setText(date.substring(0, date.indexOf("/")));
				txt_dateAfter.setText(date.substring(date.indexOf("/") + 1,
						date.length()));
				txt_creditTypeText.setText(ci.getCardType());
			}
		}else{
			btn_otherCredit.setVisibility(Button.GONE);
		}

		btn_cvcSpec.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(BookStep2.this).setMessage(
						"CVC为您信用卡背面位于签名栏右方的一个三位数字").create().show();
			}
		});

		panel_creditType = (LinearLayout) this
				.findViewById(R.id.txt_book2_creditType);

		txt_creditTypeText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The shared list is copied into an array because setItems takes an array, and the
				// dialog's which index refers to that array.
				if(HRSContant.listCreadit != null){
					listCreadit = new String[HRSContant.listCreadit.size()];
					int i = 0;
					for(String str : HRSContant.listCreadit){
						listCreadit[i] = str;
						i++;
					}
					AlertDialog dialog = new AlertDialog.Builder(BookStep2.this)
					.setTitle("请选择信用卡类型")
					.setItems(listCreadit, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialogInterface, int which) {
							selectCreadit = listCreadit[which];
							txt_creditTypeText.setText(selectCreadit);
							new AlertDialog.Builder(BookStep2.this)
							.setMessage("您选择了:" + selectCreadit + "卡")
							.create().show();

						}

					}).create();
					dialog.show();
				}
				else{
					new AlertDialog.Builder(BookStep2.this)
					.setMessage("没有信用卡信息")
					.create().show();
				}
				

			}
		});

		txt_hotelName.setText(HRSContant.bookOfHotelName);
		// Each '-' in the stored dates is shown as '/'.
		txt_fromDate.setText(HRSContant.fromDate.replace("-", "/"));
		txt_toDate.setText(HRSContant.toDate.replace("-", "/"));
		Intent intent = this.getIntent();
		// Defaults to 0 when the extra is missing. A float prints with a decimal, e.g. 120 shows
		// as "120.0".
		priceCount = intent.getFloatExtra("priceCount", 0);
		roomType = intent.getStringExtra("roomType");
		// The room-type extra must be present, since toUpperCase is called on it. Any value other
		// than SINGLE (in any case) is shown as a double room.
		if (roomType.toUpperCase().equals("SINGLE")) {
			txt_roomType.setText("单人单间");
		} else {
			txt_roomType.setText("双人单间");
		}
		txt_price.setText(priceCount + "");

		btn_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// valdate shows its own dialog on failure, so nothing else happens here when it
				// returns false.
				if (valdate()) {

					// Saving needs both the checkbox and a login. A checked box without a login
					// only shows a toast, and booking still continues.
					if (ck_saveCardInfo.isChecked() && HRSContant.isLogined) {
						saveCreadit();
					}else if (ck_saveCardInfo.isChecked()) {
						Toast.makeText(BookStep2.this, "还没登录全球订房网,暂时不能保存信用卡!", Toast.LENGTH_LONG).show();
					}
					Intent intent = new Intent(BookStep2.this, BookStep3.class);
					intent.putExtra("roomType", roomType);
					// getText runs before startActivity so every HRSContant field is set before
					// the next screen starts.
					HRSContant.cardType =  txt_creditTypeText.getText().toString();
					getText();
					startActivity(intent);
				}

			}

		});

		btn_back = (Button) this.findViewById(R.id.btn_bookStep2_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();

			}
		});

		btn_home = (Button) this.findViewById(R.id.btn_bookStep2_home);
		btn_home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(BookStep2.this, HomeActivity.class);
				startActivity(intent);

			}
		});

		// Reloads listCredit on each click so the picker reflects the current table contents.
		btn_otherCredit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getCreditInfo();
				showCreditCardList();
			}
		});

	}

	/**
	 * Copies the form into HRSContant statics. The validity date is rebuilt with a '/' between its
	 * two parts, matching the stored format.
	 */
	public void getText() {
		HRSContant.holderName = txt_holder.getText().toString();
		HRSContant.creaditNum = txt_creditNum.getText().toString();
		HRSContant.cvc = txt_cvc.getText().toString();
		HRSContant.validityDate = txt_dateFront.getText().toString() + "/" + txt_dateAfter.getText().toString();
	}
	
	/**
	 * The return value is 0 only when this call creates the table and the insert succeeds. The
	 * duplicate path and an insert into an existing table both return 1. The caller ignores the
	 * result.
	 */
	public int saveCreadit() {

		int res = 1;
		
		// listCredit is null when no saved cards were loaded, and then the duplicate check is
		// skipped.
		if(listCredit != null){
			// a loaded but empty card list saves nothing
			if(listCredit.size() == 0){
				return 0;
			}
			// A card counts as a duplicate when its stored number equals the entered number after
			// trimming both.
			for(int i = 0; i < listCredit.size(); i++){
				if(listCredit.get(i).getCardNum().trim().equals(txt_creditNum.getText().toString().trim())){
					res = 1;
					Toast.makeText(this, "此信用卡已经存在,无需保存!", Toast.LENGTH_LONG).show();
					return res;
				}
			}
		}
		
		// Bound arguments fill the placeholders in order: user, holder, number, cvc, date, type.
		String strSql = "insert into creditCard(userName,holterName,cardNum,cvc,date,cardType) values(?,?,?,?,?,?)";
		Object[] values = {
				HRSContant.user.getUser(),
				txt_holder.getText().toString(),
				txt_creditNum.getText().toString(),
				txt_cvc.getText().toString(),
				txt_dateFront.getText().toString()
				+ "/"
				+ txt_dateAfter.getText().toString(),
				txt_creditTypeText.getText().toString() };

		if (ck_saveCardInfo.isChecked()) {
			// The table is created on the first save, so reads elsewhere check tableIsExist first.
			if (!tableIsExist("creditCard")) {
				String sql = "create table creditCard(id integer primary key autoincrement,"
						+ "userName text,holterName text,cardNum text,cvc text,date text,cardType text)";
				db.execSQL(sql);

				try {
					db.execSQL(strSql, values);
					res = 0;
				} catch (Exception e) {
					res = 1;
				}
			} else {
				db.execSQL(strSql, values);
			}
		}

		return res;

	};

	/**
	 * Looks the name up in sqlite_master. A null name, or any exception during the query, yields
	 * false.
	 */
	public boolean tableIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			cursor = this.db.rawQuery(sql, new String[] { tableName.trim() });
			// count(*) always returns one row, so result is true when at least one table has this
			// name.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the helper also releases the db handle opened from it.
		helper.close();
	}

	/**
	 * Returns 0 when the table does not exist yet, so callers can use it before any card has been
	 * saved.
	 */
	public int getCreditCount() {
		int res = 0;
		if (tableIsExist("creditCard")) {
			String where = "userName=?";
			String[] arg = { HRSContant.user.getUser() };
			Cursor cur = db.query("creditCard", null, where, arg, null, null,
					null);
			res = cur.getCount();
			cur.close();
		}
		
		return res;
	}

	/**
	 * Fields are checked in order, and only the first empty one gets a dialog. Only emptiness is
	 * tested, not format.
	 */
	public boolean valdate() {
		boolean res = true;

		if (txt_holder.getText().toString().equals("")) {
			res = false;
			new AlertDialog.Builder(BookStep2.this).setMessage("请输入持卡人")
					.create().show();
		} else if (txt_creditNum.getText().toString().equals("")) {
			res = false;
			new AlertDialog.Builder(BookStep2.this).setMessage("请输入卡号")
					.create().show();
		} else if (txt_cvc.getText().toString().equals("")) {
			res = false;
			new AlertDialog.Builder(BookStep2.this).setMessage("请输入cvc")
					.create().show();
		} else if (txt_dateAfter.getText().toString().equals("")
				|| txt_dateFront.getText().toString().equals("")) {
			res = false;
			new AlertDialog.Builder(BookStep2.this).setMessage("有效期年月都不能为空")
					.create().show();
		} else if (txt_creditTypeText.getText().toString().equals("")) {
			res = false;
			new AlertDialog.Builder(BookStep2.this).setMessage("请选择信用卡类别")
					.create().show();
		} 

		return res;
	}

	public void showCreditCardList() {

		// Labels are built in listCredit order, so the dialog index maps directly to a CreditInfo.
		// Each label is the type, three spaces, then the number.
		listCard = new String[listCredit.size()];
		for (int i = 0; i < listCard.length; i++) {
			CreditInfo c = listCredit.get(i);
			listCard[i] = c.getCardType() + "   " + c.getCardNum();

		}

		AlertDialog dialog = new AlertDialog.Builder(this).setItems(listCard,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped label, which is also the index in
						// listCredit.
						CreditInfo ci = listCredit.get(which);
						selectedCardNum = ci.getCardNum() + "";

						txt_holder.setText(ci.getHolder());
						txt_creditNum.setText(ci.getCardNum());
						txt_cvc.setText(ci.getCvc());
						String date = ci.getDate();
						txt_dateFront.setText(date.substring(0, date.indexOf("/")));
						txt_dateAfter.setText(date.substring(date.indexOf("/") + 1, date.length()));
						txt_creditTypeText.setText(ci.getCardType());

					}
				}).create();
		dialog.show();
	}

	public void getCreditInfo() {
		// A fresh list replaces the old one, so repeated calls don't accumulate entries.
		listCredit = new ArrayList<CreditInfo>();
		String where = "userName =?";
		String[] arg = { HRSContant.user.getUser() };
		// Assumes the creditCard table exists, because the query is not guarded by tableIsExist
		// here.
		Cursor cur = db.query("creditCard", null, where, arg, null, null, null);
		while (cur.moveToNext()) {
			CreditInfo c = new CreditInfo();
			c.setId(cur.getInt(cur.getColumnIndex("id")));
			c.setUserName(cur.getString(cur.getColumnIndex("userName")));
			c.setHolder(cur.getString(cur.getColumnIndex("holterName")));
			c.setCardNum(cur.getString(cur.getColumnIndex("cardNum")));
			c.setCvc(cur.getString(cur.getColumnIndex("cvc")));
			c.setDate(cur.getString(cur.getColumnIndex("date")));
			c.setCardType(cur.getString(cur.getColumnIndex("cardType")));
			listCredit.add(c);
		}
		
		cur.close();
	}
}
