package com.ralvoza.travelguide.db;

import android.net.Uri;

/**
 * Column names and schema of the countries table, plus the provider URIs that address it.
 */
public class CountriesTable
{

	/* Define the table name. */
	public static String TABLENAME = "countries";

	/* Define the content uri. */
	public static final Uri TABLE_URI = Uri.parse("content://" + DBInfo.AUTHORITY + "/" + TABLENAME + "?" + DBInfo.PARAMETER_NOTIFY + "=true");

	/**
	 * Declared INTEGER PRIMARY KEY below, so in SQLite it aliases the rowid and each id appears at
	 * most once.
	 */
	public static String Id = "id";

	public static String Name = "name_en";

	public static String Code = "code";

	public static String Longitude = "longitude";

	public static String Latitude = "latitude";

	public static String Image = "country_image";

	/* Define the create table sql for this table. */
	public static String CREATETABLESQL = "create table " + TABLENAME + " (" + Id + " INTEGER PRIMARY KEY" + ", " + Name + " TEXT" + ", " + Code + " TEXT" +","
			+ Longitude + " TEXT" + "," + Latitude + " TEXT" + "," + Image + " TEXT" + ")";

	/* Helps parse content Uri. */
	static Uri getContentUri(long id, boolean notify)
	{
		return Uri.parse("content://" + DBInfo.AUTHORITY + "/" + TABLENAME + "/" + id + "?" + DBInfo.PARAMETER_NOTIFY + "=" + notify);
	}
}
