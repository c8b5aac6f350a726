package com.ralvoza.travelguide.db;

import android.net.Uri;

/**
 * Column names and schema of the currencies table. No column is a key, so the table does not
 * reject duplicate titles.
 */
public class CurrencyTable
{

	/* Define the table name. */
	public static String TABLENAME = "currencies";

	/* Define the content uri. */
	public static final Uri TABLE_URI = Uri.parse("content://" + DBInfo.AUTHORITY + "/" + TABLENAME + "?" + DBInfo.PARAMETER_NOTIFY + "=true");

	public static String Title = "title";

	public static String Code = "code";

	public static String Symbol = "symbol";

	public static String Tip = "tip";

	/* Define the create table sql for this table. */
	public static String CREATETABLESQL = "create table " + TABLENAME + " (" + Title + " TEXT" + ", " + Code + " TEXT" + "," + Symbol + " TEXT" + "," + Tip + " TEXT" + ")";

	/* Helps parse content Uri. */
	static Uri getContentUri(long id, boolean notify)
	{
		return Uri.parse("content://" + DBInfo.AUTHORITY + "/" + TABLENAME + "/" + id + "?" + DBInfo.PARAMETER_NOTIFY + "=" + notify);
	}
}
