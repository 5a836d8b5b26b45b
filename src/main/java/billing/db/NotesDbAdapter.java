/*
 * Wraps one SQLite table of catalogue rows, each with a type, a state integer and a page number,
 * and answers the store's lookups, counts and state changes on them. open() must run before any
 * other call, since every query and update goes through mDb, and close() releases the helper.
 * Every read goes through query(), which orders rows by _id, so a row's index within a page is its
 * insertion order. In the tests, state 2 means purchased and state 3 means downloaded.
 */
package billing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The catalogue: columns 0 _id, 1 type, 2 state, 3 page, 4 url, 5 marketkey. */
public class NotesDbAdapter {
	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "notes";
	// A part's bundles (its movie or interaction rows): args "package", "AutoPlay", page
	private static final String BUNDLE = "type<>? AND type<>? AND page=?";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Version 1; raising it runs onUpgrade on existing installs.
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
					+ "type text not null, state integer not null, page integer not null, url text, marketkey text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops rather than migrates: every stored state is lost on a version change, and
			// onCreate then builds an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public NotesDbAdapter(Context ctx) {
		mCtx = ctx;
	}

	public NotesDbAdapter open() {
		mDbHelper = new DatabaseHelper(mCtx);
		// On first use this creates the table through onCreate.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Gives each value's String form for the ? placeholders, e.g. args("package", 3) gives
	 * {"package", "3"}.
	 */
	private static String[] args(Object... values) {
		String[] a = new String[values.length];
		for (int i = 0; i < a.length; i++)
			a[i] = String.valueOf(values[i]);
		return a;
	}

	private Cursor query(String where, String[] args) {
		// All columns, sorted by _id, so positions inside a result are stable and follow insertion
		// order.
		return mDb.query(DATABASE_TABLE, null, where, args, null, null, "_id");
	}

	/**
	 * Counts by loading the matching rows, and closes the cursor before returning.
	 */
	private int count(String where, String[] args) {
		Cursor c = query(where, args);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Changes only the state column of the matching rows; the other columns keep what was
	 * inserted.
	 */
	private void update(int state, String where, String[] args) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		mDb.update(DATABASE_TABLE, values, where, args);
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor fetchAllNotes() {
		return query(null, null);
	}

	public long createNote(String type, int state, int page, String url, String marketkey) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("state", state);
		values.put("page", page);
		values.put("url", url);
		values.put("marketkey", marketkey);
		// Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
		return mDb.insert(DATABASE_TABLE, null, values);
	}

	public void update_State_Note(int id, int state) {
		update(state, "_id=?", args(id));
	}

	/**
	 * Reads the given column (0 for _id, 2 for state) of the index-th bundle row of the page, and
	 * yields 0 when that row is missing, e.g. index 5 on a page with 2 bundles.
	 */
	private int Get_Bundle(int page, int index, int column) {
		Cursor c = GetPage(page);
		int value = c.moveToPosition(index) ? c.getInt(column) : 0;
		c.close();
		return value;
	}

	public int GetBundle_id(int page, int index) {
		return Get_Bundle(page, index, 0);
	}

	public int GetBundle_State(int page, int index) {
		return Get_Bundle(page, index, 2);
	}

	public int GetState_Count(int page, int state) {
		// Adds a state filter to BUNDLE, so a fourth value is passed; e.g. page 4 and state 2
		// count that part's purchased bundles.
		return count(BUNDLE + " AND state=?", args("package", "AutoPlay", page, state));
	}

	/**
	 * The caller closes the cursor; Get_Bundle does so itself.
	 */
	public Cursor GetPage(int page) {
		return query(BUNDLE, args("package", "AutoPlay", page));
	}

	public boolean GetPackage_state(int page) {
		return count("type=? AND page=? AND state=?", args("package", page, 2)) > 0;
	}

	public int Getbuy_pack_count() {
		return count("type=? AND state=?", args("package", 2));
	}

	public void update_Package(int page) {
		// Marks only the page's package row; its bundle rows keep their own states.
		update(2, "type=? AND page=?", args("package", page));
	}

	/** Every package bought, every bundle not yet purchased now purchased. */
	public void update_AllPackage() {
		update(2, "type=?", args("package"));
		// Only rows at state 1 move to 2, so bundles already at 3 stay downloaded, and AutoPlay
		// rows are never touched.
		update(2, "type<>? AND type<>? AND state=?", args("package", "AutoPlay", 1));
	}

	public Cursor GetCursor_Marketkey() {
		// The caller closes the cursor.
		return query("type=?", args("package"));
	}

	/** The part of the package with this key, -1 for none. */
	public int Get_Page_marketkey(String key) {
		Cursor c = query("type=? AND marketkey=?", args("package", key));
		// Column 3 is the page; when several package rows share the key, the first one by _id
		// wins.
		int page = c.moveToFirst() ? c.getInt(3) : -1;
		c.close();
		return page;
	}
}
