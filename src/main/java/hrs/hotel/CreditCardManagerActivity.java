/*
 * Lets the signed-in user pick one of their saved credit cards, edit it in a form, save the form
 * as a new card, or delete the chosen card, all in the creditCard table of the local hrs.db
 * database. onCreate opens the database, loads the user's rows into listCredit and offers them in
 * a dialog; choosing one fills the form and records its id in selectedCardId, which the update and
 * delete handlers then use. Save and update run valdate() first. Every query is limited to
 * HRSContant.user.getUser(), and listCredit is read only in onCreate, so later saves, updates and
 * deletes change the table but not the list.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import hrs.hotel.MyApi.models.CreditInfo;
import hrs.hotel.data.DataHelper;
import hrs.hotel.util.tool.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CreditCardManagerActivity extends Activity {
    /**
     * Opened in onCreate and closed in onDestroy; db is the database it returns, shared by every
     * query in this class.
     */
    DataHelper helper = null;
    SQLiteDatabase db = null;
    Button btn_update, btn_save, btn_delete, btn_back, btn_home;
    EditText txt_holder, txt_cardNum, txt_cvc, txt_frontDate, txt_afterDate,
            txt_cardType;
    /**
     * String form of the chosen card's integer id, e.g. id 7 becomes "7"; it stays "" until a card
     * is picked in the list dialog, and delete does not reset it.
     */
    String selectedCardId = "";
    List<CreditInfo> listCredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.credit_card_manager);

        helper = new DataHelper(this, "hrs.db");
        db = helper.getReadableDatabase();

        // Must run before showCreditCardList, which reads listCredit. If the creditCard table does
        // not exist yet, the query throws and listCredit stays an empty list, so the list dialog
        // is skipped and the activity finishes.
        getCreditInfo();
        showCreditCardList();

        // These fields are assigned after the list dialog is shown; that works because a dialog
        // item can only be clicked after onCreate has returned, and by then they are set.
        txt_holder = (EditText) findViewById(R.id.txt_credit_holder);
        txt_cardNum = (EditText) findViewById(R.id.txt_credit_cardNum);
        txt_cvc = (EditText) findViewById(R.id.txt_credit_cvc);
        txt_frontDate = (EditText) findViewById(R.id.txt_credit_frontDate);
        txt_afterDate = (EditText) findViewById(R.id.txt_credit_afterDate);
        txt_cardType = (EditText) findViewById(R.id.txt_credit_cardType);

        btn_update = (Button) findViewById(R.id.btn_credit_update);
        btn_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A result of 1 covers both an update that throws and one that matched no row,
                // which includes the case where no card was picked and selectedCardId is "".
                if (valdate()) {
                    int result = updateCard();
                    if (result == 0) {
                        new AlertDialog.Builder(CreditCardManagerActivity.this)
                                .setMessage("信用卡信息修改成功！").create().show();
                    } else {
                        new AlertDialog.Builder(CreditCardManagerActivity.this)
                                .setMessage("信用卡信息修改失败,请选择后再修改！").create()
                                .show();
                    }

                }
            }
        });

        btn_save = (Button) findViewById(R.id.btn_credit_save);
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // saveCreadit runs only when validation passes; a nonzero result shows no dialog.
                if (valdate() && saveCreadit() == 0) {
                    new AlertDialog.Builder(CreditCardManagerActivity.this)
                            .setMessage("信用卡信息保存成功！").create().show();
                }
            }
        });

        btn_delete = (Button) findViewById(R.id.btn_credit_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No validation here: delete uses only selectedCardId, and a result of 1 shows
                // nothing.
                if (deleteCredet(selectedCardId) == 0) {
                    new AlertDialog.Builder(CreditCardManagerActivity.this)
                            .setMessage("删除成功！").create().show();
                }

            }
        });

        btn_back = (Button) findViewById(R.id.btn_creditCardManager_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CreditCardManagerActivity.this.finish();
            }
        });

        btn_home = (Button) findViewById(R.id.btn_creditCardManager_home);
        btn_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CreditCardManagerActivity.this,
                        HomeActivity.class);
                startActivity(intent);

            }
        });

        // The card type is chosen from a fixed list in a dialog rather than typed.
        txt_cardType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCriditForUserSelectToUpdate();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper releases db, so nothing may use db after this.
        helper.close();
    }

    public int saveCreadit() {

        // Starts at 0 and becomes 1 only when the insert in the create-table branch throws
        // SQLException; an exception from the insert in the other branch is not caught here.
        int resutlCode = 0;
        String insterStr = "insert into creditCard(userName,holterName,cardNum,cvc,date,cardType) values(?,?,?,?,?,?)";
        // Argument order must match the column list above. The expiry is joined as front + "/" +
        // after, e.g. "08" and "27" give "08/27", the form that showCreditCardList later splits at
        // the first slash.
        Object[] insterArgs = {
                HRSContant.user.getUser(),
                txt_holder.getText().toString(),
                txt_cardNum.getText().toString(),
                txt_cvc.getText().toString(),
                txt_frontDate.getText().toString()
                        + "/"
                        + txt_afterDate.getText().toString(),
                txt_cardType.getText().toString()};

        // A false result, including one caused by a failed lookup, leads to the create statement
        // below.
        if (tableIsExist("creditCard")) {
            db.execSQL(insterStr, insterArgs);
        } else {
            // First card for this database: create the table before inserting
            String sql = "create table creditCard(id integer primary key autoincrement,userName text,holterName text,cardNum text,cvc text,date text,cardType text)";
            db.execSQL(sql);
            try {
                db.execSQL(insterStr, insterArgs);
                resutlCode = 0;
            } catch (SQLException e) {
                resutlCode = 1;
                e.printStackTrace();
            }
        }

        return resutlCode;
    }

    /**
     * Deletes the current user's card with the given id.
     *
     * @return 0 on success, 1 if no card was selected or the delete failed
     */
    public int deleteCredet(String id) {
        int resultCode = 0;
        String whereClause = "userName=? and id=?";
        // Including the user name means a card id belonging to another user matches no row.
        String[] whereArgs = {HRSContant.user.getUser(), id};

        try {
            // The number of deleted rows is not checked, so an id with no matching row still gives
            // 0; only an empty id or an exception gives 1.
            db.delete("creditCard", whereClause, whereArgs);
            if (id.equals(""))
                resultCode = 1;
        } catch (Exception e) {
            resultCode = 1;
            e.printStackTrace();
        }

        return resultCode;
    }

    public boolean tableIsExist(String tableName) {
        boolean result = false;

        if (tableName == null) {
            return false;
        }

        try {
            // Looks up the trimmed name in SQLite's schema table; the result is true only for a
            // count above 0, and false for a null name, no result row, or any exception, which is
            // swallowed.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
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

    /**
     * Loads the current user's saved cards into listCredit.
     */
    public void getCreditInfo() {

        try {
            // Created before the query so that a failed query leaves an empty list, not null, for
            // showCreditCardList.
            listCredit = new ArrayList<CreditInfo>();

            String selection = "userName =?";
            String[] args = {HRSContant.user.getUser()};
            // Passing null for the columns selects all of them; each is then read by name, so
            // these names must match the create statement in saveCreadit.
            Cursor cur = db.query("creditCard", null, selection, args, null,
                    null, null);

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
        } catch (Exception e) {
            // Reached, for example, when no card was ever saved and the creditCard table does not
            // exist.
            Toast.makeText(this, "还没有信用卡使用记录！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Updates the selected card with the values from the form.
     *
     * @return 0 on success, 1 if no saved card was changed or the update failed
     */
    public int updateCard() {

        int resultCode = 0;
        String whereClause = "id=? and userName=?";
        // Order matches the placeholders: id first, then user name.
        String[] whereArgs = {selectedCardId, HRSContant.user.getUser()};

        ContentValues cv = new ContentValues();

        cv.put("holterName", txt_holder.getText().toString());
        cv.put("cardNum", txt_cardNum.getText().toString());
        cv.put("cvc", txt_cvc.getText().toString());
        cv.put(
                "date",
                txt_frontDate.getText().toString() + "/"
                        + txt_afterDate.getText().toString());
        cv.put("cardType", txt_cardType.getText().toString());

        try {
            // update returns the number of changed rows; 0 means no row has this id for this user.
            if (db.update("creditCard", cv, whereClause, whereArgs) == 0)
                resultCode = 1;
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 1;
        }

        return resultCode;
    }

    // Checks that every form field is filled in, showing a message for the first empty one
    public boolean valdate() {
        if (txt_holder.getText().toString().equals("")) {
            new AlertDialog.Builder(this).setMessage("请输入持卡人").create()
                    .show();
            return false;
        }
        if (txt_cardNum.getText().toString().equals("")) {
            new AlertDialog.Builder(this).setMessage("请输入卡号").create()
                    .show();
            return false;
        }

        if (txt_cvc.getText().toString().equals("")) {
            new AlertDialog.Builder(this).setMessage("请输入cvc").create()
                    .show();
            return false;
        }
        // Both parts of the expiry must be non-empty, since they are joined with a slash when
        // stored and split apart again when a card is picked.
        if (txt_frontDate.getText().toString().equals("")
                || txt_afterDate.getText().toString().equals("")) {
            new AlertDialog.Builder(this).setMessage("有效期年月都不能为空").create()
                    .show();
            return false;
        }
        if (txt_cardType.getText().toString().equals("")) {
            new AlertDialog.Builder(this).setMessage("请选择信用卡类别").create()
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Shows the saved cards for selection, or closes the screen if there are none.
     */
    public void showCreditCardList() {
        // An empty list, whether the user has no cards or loading failed, closes the screen after
        // the toast.
        if (listCredit.size() != 0) {
            String[] listCard = new String[listCredit.size()];
            for (int i = 0; i < listCard.length; i++) {
                CreditInfo c = listCredit.get(i);
                // Each item is the type and number separated by three spaces; the clicked index
                // maps straight back to listCredit.
                listCard[i] = c.getCardType() + "   " + c.getCardNum();
            }

            new AlertDialog.Builder(this).setItems(listCard,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CreditInfo ci = listCredit.get(which);
                            selectedCardId = ci.getId() + "";

                            txt_holder.setText(ci.getHolder());
                            txt_cardNum.setText(ci.getCardNum());
                            txt_cvc.setText(ci.getCvc());

                            // Date is stored as "front/after"
                            String date = ci.getDate();
                            // Text before the first slash goes to the front field and text after
                            // it to the after field, e.g. "08/27" gives "08" and "27".
                            txt_frontDate.setText(date.substring(0,
                                    date.indexOf("/")));
                            txt_afterDate.setText(date.substring(
                                    date.indexOf("/") + 1, date.length()));
                            txt_cardType.setText(ci.getCardType());
                        }
                    }).create().show();
        } else {
            Toast.makeText(CreditCardManagerActivity.this, "还没有信用卡使用记录！", Toast.LENGTH_LONG)
                    .show();
            CreditCardManagerActivity.this.finish();
        }

    }

    /**
     * Lets the user pick a card type.
     */
    public void showCriditForUserSelectToUpdate() {
        // The clicked index selects from this array, and the name is written into txt_cardType.
        final String[] cardTypes = {"AMEX", "JCB Int", "DINERS", "MASTER",
                "VISA"};

        new AlertDialog.Builder(this).setItems(cardTypes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txt_cardType.setText(cardTypes[which]);
                    }
                }).create().show();
    }

    public void insertCreadit() {

    }
}
