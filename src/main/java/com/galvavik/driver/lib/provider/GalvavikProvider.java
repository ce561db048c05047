/*
 * Serves a single SQLite table of order rows to the rest of the app through the content URIs
 * "order" and "order/#", and offers static helpers to clear, back up and restore the database
 * file. Every CRUD method maps its URI to a match code, derives the table index from that code,
 * runs the SQL on one lazily opened connection shared process-wide, and then notifies observers.
 * The backup helpers close that shared connection, and the next call to getDatabase reopens it on
 * the restored file.
 */
package com.galvavik.driver.lib.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.lib.util.Common;
import com.galvavik.driver.lib.util.Const;

import java.io.File;
import java.util.ArrayList;

public class GalvavikProvider extends ContentProvider {

	private static final String TAG = "GalvavikProvider";

	public static final int DATABASE_VERSION = 1;
	public static final String GALVAVIK_AUTHORITY = "com.galvavik.driver.provider";

	/**
	 * The table index is the match code shifted right by this amount, so codes 0 and 1 both give
	 * 0, which is "order_table" in TABLE_NAMES.
	 */
	private static final int BASE_SHIFT = 12;

	private static final String DATABASE_NAME = "galvavik.db";

	private static final String DATABASE_TABLE_ORDER = "order_table";

	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private static final int GALVAVIK_ORDER_BASE = 0;

	private static final int GALVAVIK_ORDER = 0 + GALVAVIK_ORDER_BASE;
	private static final int GALVAVIK_ORDER_ID = 1 + GALVAVIK_ORDER_BASE;
	private static final String[] TABLE_NAMES = { DATABASE_TABLE_ORDER };
	/**
	 * Static connection shared by every provider instance and every static helper; null until the
	 * first getDatabase call or after dispose.
	 */
	private static SQLiteDatabase mDatabase = null;

	static {
		sURIMatcher.addURI(GALVAVIK_AUTHORITY, "order", GALVAVIK_ORDER);
		sURIMatcher.addURI(GALVAVIK_AUTHORITY, "order/#", GALVAVIK_ORDER_ID);
	};

	@Override
	public boolean onCreate() {
		return false;
	}

	protected void notifyChange() {
		getContext().getContentResolver().notifyChange(
				GalvavikContent.CONTENT_URI, null);
	}

	/**
	 * Runs the framework's batch inside one transaction on the shared connection; the
	 * per-operation insert, update and delete calls use that same connection, so the whole batch
	 * commits together or, if any operation throws, is rolled back by endTransaction.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		final Context context = getContext();
		final SQLiteDatabase db = getDatabase(context);
		ContentProviderResult[] results = null;
		db.beginTransaction();
		try {
			results = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return results;
	}

	/**
	 * Joins a base clause with an optional caller selection; with a null selection the base clause
	 * is returned unchanged.
	 */
	private String whereWith(final String where, final String selection) {
		String myWhere = where;
		if (selection != null) {
			final StringBuilder sb = new StringBuilder(myWhere);
			sb.append(" AND (");
			sb.append(selection);
			sb.append(')');
			myWhere = sb.toString();
		}
		return myWhere;
	}

	/**
	 * Builds the row filter for item URIs, for example id "7" with selection "fname=?" gives
	 * "_id=7 AND (fname=?)"; selectionArgs are passed on unchanged, so they only bind placeholders
	 * in the selection.
	 */
	private String whereWithId(final String id, final String selection) {
		final StringBuilder sb = new StringBuilder(256);
		sb.append("_id");
		sb.append('=');
		sb.append(id);
		if (selection != null) {
			sb.append(" AND (");
			sb.append(selection);
			sb.append(')');
		}
		return sb.toString();
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder) {
		// Cursors observe the base content URI whatever URI was queried, so a notification on it
		// refreshes both list and item queries.
		final Uri notificationUri = GalvavikContent.CONTENT_URI;
		final int match = sURIMatcher.match(uri);
		// An unmatched URI gives -1 here, but the default branch throws before the index is used.
		final int table = match >> BASE_SHIFT;
		final Context context = getContext();
		final SQLiteDatabase db = getDatabase(context);
		Cursor c = null;
		switch (match) {
		case GALVAVIK_ORDER:
			c = db.query(TABLE_NAMES[table], projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case GALVAVIK_ORDER_ID:
			final String id = String.valueOf(ContentUris.parseId(uri));
			c = db.query(TABLE_NAMES[table], projection, whereWithId(id,
					selection), selectionArgs, null, null, sortOrder);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Temporary providers used during a batch skip registering the notification URI.
		if (c != null && !isTemporary()) {
			c.setNotificationUri(context.getContentResolver(), notificationUri);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		String s = null;
		switch (sURIMatcher.match(uri)) {
		case GALVAVIK_ORDER:
			s = "vnd.android.cursor.dir/order";
			break;
		case GALVAVIK_ORDER_ID:
			s = "vnd.android.cursor.item/order";

			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return s;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the collection URI is accepted; an item URI such as "order/5" falls to the default
		// branch and throws.
		final int match = sURIMatcher.match(uri);
		final int table = match >> BASE_SHIFT;
		final Context context = getContext();
		final SQLiteDatabase db = getDatabase(context);
		Uri result = null;
		switch (match) {
		case GALVAVIK_ORDER:
			final long id = db.insert(TABLE_NAMES[table], null, values);
			// The new row id returned by SQLite is appended to the request URI, for example
			// "…/order" becomes "…/order/12".
			result = ContentUris.withAppendedId(uri, id);
			context.getContentResolver().notifyChange(uri, null);
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		return result;

	}

	@Override
	public int delete(final Uri uri, String selection,
			final String[] selectionArgs) {
		final int match = sURIMatcher.match(uri);
		final int table = match >> BASE_SHIFT;
		final Context context = getContext();
		final SQLiteDatabase db = getDatabase(context);
		int result = -1;
		switch (match) {
		case GALVAVIK_ORDER:
			result = db.delete(TABLE_NAMES[table], selection, selectionArgs);
			break;
		case GALVAVIK_ORDER_ID:
			final String id = String.valueOf(ContentUris.parseId(uri));
			result = db.delete(TABLE_NAMES[table],
					whereWithId(id, selection), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The first path segment ("order") is appended to the content URI for the notification,
		// inside a batch transaction too.
		if (result > 0) {
			final String volume = uri.getPathSegments().get(0);
			final Uri suri = Uri.parse(GalvavikContent.CONTENT_URI + "/"
					+ volume);
			context.getContentResolver().notifyChange(suri, null);
		}
		return result;
	}

	@Override
	public int update(final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs) {
		final int match = sURIMatcher.match(uri);
		final int table = match >> BASE_SHIFT;
		final Context context = getContext();
		final SQLiteDatabase db = getDatabase(context);
		int result = -1;
		switch (match) {
		case GALVAVIK_ORDER:
			result = db.update(TABLE_NAMES[table], values, selection,
					selectionArgs);
			break;
		case GALVAVIK_ORDER_ID:
			final String id = String.valueOf(ContentUris.parseId(uri));
			result = db.update(TABLE_NAMES[table], values,
					whereWithId(id, selection), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers of the exact URI given are notified, and only when at least one row changed.
		if (result > 0) {
			context.getContentResolver().notifyChange(uri, null);
		}
		return result;
	}

	/**
	 * Closes and forgets the shared connection so the next getDatabase call opens the file again.
	 */
	private static void dispose() {
		if (mDatabase != null) {
			mDatabase.close();
		}
		mDatabase = null;
	}

	/**
	 * Synchronized so concurrent first calls open only one helper and one writable connection.
	 */
	private static synchronized SQLiteDatabase getDatabase(final Context context) {
		if (mDatabase != null) {
			return mDatabase;
		}
		final DatabaseHelper helper = new DatabaseHelper(context, DATABASE_NAME);
		mDatabase = helper.getWritableDatabase();
		return mDatabase;
		
	}

	private static String getDBPath(Context context) {
		SQLiteDatabase db = getDatabase(context);
		String dbPath = db.getPath();
		return dbPath;
	}

	/**
	 * Empties the order table and resets every row in sqlite_sequence to zero, so the next
	 * autoincrement _id starts again at 1.
	 */
	public static void clearDBTable(Context context) {
		SQLiteDatabase db = getDatabase(context);
		Log.info(TAG, "clearDBTable");
		db.execSQL("delete from " + DATABASE_TABLE_ORDER);
		db.execSQL("update sqlite_sequence set seq=0");
	}

	/**
	 * Opens the database file by name; the schema is built only when the file is first created.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		Context mContext;

		DatabaseHelper(final Context context, final String name) {
			super(context, name, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createDatabase(db);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
		}

		/**
		 * Only logs the versions, so an upgrade leaves the existing tables as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
			Log.info(TAG, "oldversion=" + oldversion + " newversion="
					+ newversion);
		}
	}

	private static void createDatabase(SQLiteDatabase db) {
		createOrderTable(db);
	}

	/**
	 * Copies the live database to the backup directory as "<user>_galvavik", but only when external
	 * storage is available. The directory is created on first use.
	 */
	public static void saveDB(Context context, String loginInUserName) {
		if (Common.isSDCardAvailable()) {
			File file = new File(Const.PATH_DIR_BACKUP);
			if (!file.exists()) {
				file.mkdirs();
			}
			File src = new File(getDBPath(context));
			File dest = new File(Const.PATH_DIR_BACKUP, loginInUserName
					+ "_galvavik");
			Common.copy(src, dest);

		}
	}

	/**
	 * Copies the user's backup over the live file. The connection is closed first, so nothing
	 * writes the file while it is copied, and the next access opens the copied contents.
	 */
	public static void coverDB(Context context, String loginInUserName) {
		if (Common.isSDCardAvailable()) {
			File src = new File(Const.PATH_DIR_BACKUP, loginInUserName
					+ "_galvavik");
			if (src.exists()) {

				// The path is read before dispose because getDBPath opens the shared connection to
				// ask for it.
				File dest = new File(getDBPath(context));
				dispose();
				Common.copy(src, dest);

			}

		}

	}

	/**
	 * IF NOT EXISTS makes a repeated call harmless when the table is already there.
	 */
	static void createOrderTable(SQLiteDatabase db) {
		String COMMAND_CREATE_ORDER_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ DATABASE_TABLE_ORDER
				+ " (_id INTEGER PRIMARY KEY autoincrement, "
				+ "fnid TEXT, "
				+ "fpid TEXT, "
				+ "fname TEXT, "
				+ "fpath TEXT, "
				+ "fhost_id INTEGER, "
				+ "ftype INT1, "
				+ "fgcid TEXT, "
				+ "fsize INTEGER, "
				+ "fdate INTEGER, "
				+ "filelastmodifydate INTEGER, "
				+ "fshare_id TEXT, "
				+ "flan_share_id INTEGER, "
				+ "djangoId TEXT)";

		db.execSQL(COMMAND_CREATE_ORDER_TABLE);
	}

	/**
	 * Returns the statement without running it; for ("Order", "fnid") it gives "create index
	 * order_fnid on Order (fnid);", lowercasing the table only in the index name.
	 */
	static String createIndex(String table, String column) {
		return "create index " + table.toLowerCase() + "_" + column + " on "
				+ table + " (" + column + ");";
	}

}
