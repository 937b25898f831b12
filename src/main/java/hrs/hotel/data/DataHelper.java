package hrs.hotel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the application's database; the screens that store cards create their table themselves.
 */
public class DataHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes Android call onUpgrade, which changes nothing.
	 */
	private static final int VERSION = 1;

	public DataHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	/**
	 * Creates no tables. Callers create the tables they use, e.g. creditCard.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
