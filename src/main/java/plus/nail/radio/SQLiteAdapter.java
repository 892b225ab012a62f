/*
 * Stores the user's stations in one SQLite table reached through an SQLiteOpenHelper built in the
 * constructor. openToWrite keeps the writable handle in a field that the query, insert, update and
 * delete methods then share. Each method passes the caller's values either as ContentValues or as
 * the bound argument of "_id = ?".
 */
package plus.nail.radio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the user list in SQLite: one row a station, with _id, NAME and LINK. openToWrite must run
 * before any other call.
 */
public class SQLiteAdapter {
	static final String DATABASE = "radio.db";
	static final String TABLE = "user_list";
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public SQLiteAdapter(Context context) {
		helper = new SQLiteOpenHelper(context, DATABASE, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// AUTOINCREMENT keeps ids rising and never reuses them, which is why ordering by
				// _id in queueAll gives insert order. NOT NULL makes an insert with a null name or
				// link fail.
				db.execSQL("CREATE TABLE " + TABLE
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT NOT NULL, LINK TEXT NOT NULL)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public SQLiteAdapter openToWrite() {
		database = helper.getWritableDatabase();
		return this;
	}

	/** All rows in the order they were inserted. */
	public Cursor queueAll() {
		return database.query(TABLE, new String[] { "_id", "NAME", "LINK" },
				null, null, null, null, "_id");
	}

	public long insert(String name, String link) {
		ContentValues values = new ContentValues();
		values.put("NAME", name);
		values.put("LINK", link);
		// Returns the new row's id, or -1 when SQLite rejects the row.
		return database.insert(TABLE, null, values);
	}

	public int edit_byID(int id, String name, String link) {
		ContentValues values = new ContentValues();
		values.put("NAME", name);
		values.put("LINK", link);
		// Returns how many rows changed, so an id with no row gives 0.
		return database.update(TABLE, values, "_id = ?",
				new String[] { String.valueOf(id) });
	}

	public int delete_byID(int id) {
		return database.delete(TABLE, "_id = ?",
				new String[] { String.valueOf(id) });
	}

	public int deleteAll() {
		return database.delete(TABLE, null, null);
	}
}
