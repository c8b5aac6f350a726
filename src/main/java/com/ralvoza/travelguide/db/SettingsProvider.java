/*
 * Keeps every table in one SQLite database behind a single ContentProvider. DatabaseHelper creates
 * all tables and the preloaded currency rows the first time the database is opened. On any version
 * change it drops every table and recreates them, so stored rows are lost and only the preloaded
 * currencies come back. Each CRUD call maps the URI's first path segment straight to a table name.
 * Writes notify observers only when the URI asks for it.
 */
package com.ralvoza.travelguide.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ralvoza.travelguide.constants.AppConstant;

/**
 * Serves content://com.ralvoza.travelguide.settings/<table> for the *DBHelper classes. The table is
 * the URI's first path segment; selection, arguments and sort order are passed through as given.
 */
public class SettingsProvider extends ContentProvider {

	/**
	 * CREATE_TABLES and TABLES must name the same tables. onUpgrade drops only TABLES before
	 * running CREATE_TABLES again, so a table listed in only one array would still exist when it
	 * is recreated.
	 */
	private static final String[] CREATE_TABLES = { CityTable.CREATETABLESQL, CountriesTable.CREATETABLESQL,
			CurrencyTable.CREATETABLESQL, FacilitiesTable.CREATETABLESQL, FavoritesTable.CREATETABLESQL,
			HotelsTable.CREATETABLESQL, ImagesTable.CREATETABLESQL };

	private static final String[] TABLES = { CityTable.TABLENAME, CountriesTable.TABLENAME, CurrencyTable.TABLENAME,
			FacilitiesTable.TABLENAME, FavoritesTable.TABLENAME, HotelsTable.TABLENAME, ImagesTable.TABLENAME };

	private DatabaseHelper mOpenHelper;

	static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DBInfo.DATABASE_NAME, null, DBInfo.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Tables are created before the currency scripts run, so their inserts have a table to
			// go into.
			for (String sql : CREATE_TABLES) {
				db.execSQL(sql);
			}
			// preloaded currencies
			for (String sql : AppConstant.SCRIPT_CURRIENCIES) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// IF EXISTS lets an upgrade pass even when some table was never created.
			for (String table : TABLES) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		// Only the helper is built here. The database file is opened, and created or upgraded, on
		// the first getReadableDatabase or getWritableDatabase call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	private void notifyChange(Uri uri) {
		// Observers are notified only when the PARAMETER_NOTIFY query parameter is exactly "true".
		// A write without it changes the table silently.
		if ("true".equals(uri.getQueryParameter(DBInfo.PARAMETER_NOTIFY))) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mOpenHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert logs a failed row and returns -1 rather than throwing
		long rowId = mOpenHelper.getWritableDatabase().insert(table(uri), null, values);
		notifyChange(uri);
		// The returned URI is built from CONTENT_URI plus the table, so query parameters of the
		// incoming URI are dropped. A failed insert ends in the id -1.
		return ContentUris.withAppendedId(Uri.withAppendedPath(DBInfo.CONTENT_URI, table(uri)), rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME types are defined for these URIs.
		return null;
	}
}
