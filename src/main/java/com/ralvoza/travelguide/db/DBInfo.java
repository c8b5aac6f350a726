package com.ralvoza.travelguide.db;

import android.net.Uri;

/**
 * Shared constants for the database and for the content provider that serves it.
 */
public class DBInfo
{
	/** The authority of the content provider. */
	public static final String AUTHORITY = "com.ralvoza.travelguide.settings";

	/** The content URI for the top-level ralvoza authority. */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/** The content provider database version. */
	public static final int DATABASE_VERSION = 2;

	/** Parameters */
	public static final String PARAMETER_NOTIFY = "notify";

	public static final String DATABASE_NAME = "ralvoza.db";

	/**
	 * Combined with DATABASE_NAME, DB_PATH becomes
	 * /data/data/com.ralvoza.travelguide/databases/ralvoza.db.
	 */
	private static final String DB_DIR = "/data/data/com.ralvoza.travelguide/databases/";

	public static String DB_PATH = DB_DIR + DATABASE_NAME;
}
