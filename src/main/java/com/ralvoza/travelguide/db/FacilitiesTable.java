package com.ralvoza.travelguide.db;

import android.net.Uri;

/**
 * Column names and schema of the facilities table. No key is declared, so one hotel can hold many
 * rows and nothing rejects duplicates.
 */
public class FacilitiesTable
{

	/* Define the table name. */
	public static String TABLENAME = "facilities";

	/* Define the content uri. */
	public static final Uri TABLE_URI = Uri.parse("content://" + DBInfo.AUTHORITY + "/" + TABLENAME + "?" + DBInfo.PARAMETER_NOTIFY + "=true");

	public static String hotel_id = "hotel_id";

	public static String facility_id = "facility_id";

	public static String name = "name";

	public static String image_url = "image_url";

	/* Define the create table sql for this table. */
	public static String CREATETABLESQL = "create table " + TABLENAME + " (" + hotel_id + " INTEGER" + ", " + facility_id + " INTEGER" + ", " + name + " TEXT" + ", "
			+ image_url + " TEXT )";

	/* Helps parse content Uri. */
	static Uri getContentUri(long id, boolean notify)
	{
		return Uri.parse("content://" + DBInfo.AUTHORITY + "/" + TABLENAME + "/" + id + "?" + DBInfo.PARAMETER_NOTIFY + "=" + notify);
	}
}
