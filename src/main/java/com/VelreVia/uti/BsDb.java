/*
 * Wraps one app-private SQLite database with two tables: home rows pair a PNG-encoded bitmap with
 * text, and bookmark rows hold place details plus coordinates. The constructor opens or creates
 * the database file, and the Create_ methods drop and recreate a table, erasing its rows, so they
 * must run before the first insert or query on a new database. Inserts and table creation catch
 * failures into verbose log lines, while deletes and loads let exceptions propagate. tableIsExist
 * lets callers check for a table before recreating it, and close releases the handle for every
 * method.
 */
package com.VelreVia.uti;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class BsDb {
	public static final String DATABASE_NAME = "bs.db";
	public static final String TABLE_HOME = "home";
	public static final String TABLE_BOOKMARK = "bookmark";

	SQLiteDatabase db;
	Context context;
	public static final String TAG = "mybsdb"; 
	
	public BsDb(Context context) {
		super();
		this.context = context;
		db=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null); 
	}
	
	public void Create_home(){
		String drop="drop table if exists "+TABLE_HOME;
		// The drop runs outside the try, so a failure there propagates; only the create statement
		// is caught.
		db.execSQL(drop);
		try {
			String sql = "create table "
					+ TABLE_HOME
					+ " (_ID integer primary key autoincrement,"
					+ "IMAGE BLOB,"
					+ "INFO text);";
			db.execSQL(sql);
			Log.v(TAG, "create HOME ok");
		} catch (Exception e) {
			Log.v(TAG, "create HOME fail");
		}
		
	}
	
	
	public void insert_home(Bitmap bmp,String info){
		
		ContentValues cv=new ContentValues();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument, so the stored bytes decode back to the
		// same pixels.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);

		cv.put("IMAGE", os.toByteArray());
		cv.put("INFO", info);
		try {
			db.insert(TABLE_HOME, null, cv);
			Log.v(TAG, "HOME insert ok");
		} catch (Exception e) {
			Log.v(TAG, "HOME insert fail");
		}
	}
	
	public void delete_home(int id){
		String where="_ID=?";
		// The id is bound as a string argument; an id with no matching row deletes nothing and
		// raises no error.
		String whereValue[]={Integer.toString(id)};
		db.delete(TABLE_HOME, where, whereValue);
	}
	
	public Cursor load_home(){
		// No selection or ordering: every row comes back in whatever order SQLite returns, and the
		// caller must close the cursor.
		Cursor cur=db.query(TABLE_HOME ,new String[]{"_ID","IMAGE","INFO"}, null, null, null, null, null);
		return cur;
	}
	
	
	public void Create_bookmark(){
		String drop="drop table if exists "+TABLE_BOOKMARK;
		db.execSQL(drop);
		try {
			String sql = "create table "
					+ TABLE_BOOKMARK
					+ " (_ID integer primary key autoincrement,"
					+ "name TEXT,"
					+ "distance TEXT,"
					+ "reviews TEXT,"
					+ "address TEXT,"
					+ "subway TEXT,"
					+ "open TEXT,"
					+ "phonenumber TEXT,"
					+ "describe TEXT,"
					+ "url TEXT,"	
					+ "longitude DOUBLE,"	
					+ "latitude DOUBLE);";

			db.execSQL(sql);
			Log.v(TAG, "create BOOKMARK ok");
		} catch (Exception e) {
			Log.v(TAG, "create BOOKMARK fail");
		}
	}
	
	public void insert_bookmark(String name,String distance,String reviews,String address,String subway,String open,String phonenumber,String describe,String url,double longitude,double latitude){
		ContentValues cv=new ContentValues();
		cv.put("name", name);
		cv.put("distance", distance);
		cv.put("reviews", reviews);
		cv.put("address", address);		
		cv.put("subway", subway);
		cv.put("open", open);
		cv.put("phonenumber", phonenumber);
		cv.put("describe", describe);
		cv.put("url", url);
		// Coordinates go in as doubles; the parameter list takes longitude before latitude, the
		// same order as the columns.
		cv.put("longitude", longitude);
		cv.put("latitude", latitude);
		try {
			db.insert(TABLE_BOOKMARK, null, cv);
			Log.v(TAG, "BOOKMARK insert ok");
		} catch (Exception e) {
			Log.v(TAG, "BOOKMARK insert fail");
		}
	}

	public void delete_bookmark(int id){
		String where="_ID=?";
		String whereValue[]={Integer.toString(id)};
		db.delete(TABLE_BOOKMARK, where, whereValue);
	}
	
	public Cursor load_bookmark(){
		Cursor cur=db.query(TABLE_BOOKMARK ,new String[]{"_ID","name","distance","reviews","address","subway","open","phonenumber","describe","url","longitude","latitude" }, null, null, null, null, null);
		return cur;
	}
	
	public void close() {
		db.close();
	}
			
	/**
	 * A null name returns false without querying, and any failure while querying also yields
	 * false.
	 */
	public boolean tableIsExist(String tableName) {
		boolean isExistFlag = false;
		if (tableName != null) {
			try {
				// Counts sqlite_master entries of type table with the trimmed name, which is bound
				// as a parameter; a count above zero means the table exists.
				String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
				Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						isExistFlag = true;
					}
				}

				cursor.close();
			} catch (Exception e) {
				// 查询失败时视为表不存在
			}
		}
		return isExistFlag;
	}


}
