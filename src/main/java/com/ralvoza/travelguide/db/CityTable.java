/*
 * Keeps the cities table's name, column names, create SQL and content URIs in one place, so the
 * helper's queries and the table schema use the same strings.
 */
package com.ralvoza.travelguide.db;

import android.net.Uri;

public class CityTable
{

	/* Define the table name. */
	public static String TABLENAME = "cities";

	/* Define the content uri. */
	public static final Uri TABLE_URI = Uri.parse("content://" + DBInfo.AUTHORITY + "/" + TABLENAME + "?" + DBInfo.PARAMETER_NOTIFY + "=true");

	public static String Id = "id";

	public static String Name = "name_en";

	public static String Code = "city_code";

	public static String CountryCode = "country_code";

	public static String Longitude = "longitude";

	public static String Latitude = "latitude";

	public static String Image = "city_image";
	
	public static String CountryID = "country_id";

	/* Define the create table sql for this table. */
	public static String CREATETABLESQL = "create table " + TABLENAME + " (" + Id + " INTEGER " + ", " + Name + " TEXT" + ", " + Code + " TEXT" +"," + Longitude
			+ " TEXT" + "," + Latitude + " TEXT" + "," + Image + " TEXT"  + ", " + CountryCode + " TEXT" + ", "+ CountryID + " INTEGER" + ")";

	/* Helps parse content Uri. */
	static Uri getContentUri(long id, boolean notify)
	{
		return Uri.parse("content://" + DBInfo.AUTHORITY + "/" + TABLENAME + "/" + id + "?" + DBInfo.PARAMETER_NOTIFY + "=" + notify);
	}
}
