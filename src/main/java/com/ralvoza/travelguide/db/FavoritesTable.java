/*
 * Defines the favorites table for the app's content provider: its name, content URIs, column-name
 * constants and the SQL that creates it. FavoritesDBHelper uses TABLE_URI and the column constants
 * to build its queries and ContentValues.
 */
package com.ralvoza.travelguide.db;

import android.net.Uri;

public class FavoritesTable {
    public static String TABLENAME = "favorites";
    /**
     * Built once when the class loads, from TABLENAME's value at that time, and carries
     * notify=true as a query parameter.
     */
    public static final Uri TABLE_URI = Uri.parse("content://"
            + "com.ralvoza.travelguide.settings" + "/" + FavoritesTable.TABLENAME
            + "?notify=true");
    public static String HotelId = "hotel_id";
    public static String currency_code = "currency_code";
    public static String description = "description";
    public static String email = "email";
    public static String facebook = "facebook";
    public static String full_address="full_address";
    public static String latitude = "latitude";
    public static String longitude = "longitude";
    public static String name = "name";
    public static String street = "street";
    public static String telephone_no = "telephone_no";
    public static String starting_price = "starting_price";
    public static String star_rating = "star_rating";
    public static String postal_code = "postal_code";
    public static String trustyou_id = "trustyou_id";
    public static String trustcode = "trustcode";
    public static String distance = "distance";
    public static String country = "country";
    public static String city = "city";
    /**
     * ImageUrl and image_url are two separate columns; FavoritesDBHelper writes the same value to
     * both.
     */
    public static String ImageUrl = "ImageUrl";
    public static String country_code="country_code";
    public static String city_code="city_code";
    public static String image_url="image_url";


    /**
     * The column names are spelled out here instead of taken from the constants above, so renaming
     * a constant also needs this string changed. hotel_id is the primary key, so a second insert
     * of the same id conflicts. latitude and longitude are TEXT, which is why the helper parses
     * them back into doubles.
     */
    public static String CREATETABLESQL = "create table "
            + FavoritesTable.TABLENAME
            + " (hotel_id INTEGER PRIMARY KEY,"
            + "currency_code TEXT , "
            + "description TEXT , "
            + "email TEXT, "
            + "facebook TEXT, "
            + "full_address TEXT, "
            + "latitude TEXT, "
            + "longitude TEXT , "
            + "name TEXT , "
            + "postal_code TEXT, "
            + "star_rating TEXT , "
            + "starting_price TEXT , "
            + "street TEXT,"
            + "telephone_no TEXT, "
            + "trustcode TEXT , "
            + "trustyou_id TEXT , "
            + "distance TEXT  , "
            + "country TEXT , "
            + "city TEXT, "
            + "ImageUrl TEXT, "
            + "country_code TEXT , "
            + "city_code TEXT, "
            + "image_url TEXT "

            + ")";

    /**
     * Reads TABLENAME on every call; rowId 7 with notify false gives .../favorites/7?notify=false.
     */
    static Uri getContentUri(long rowId, boolean notify) {
        return Uri.parse("content://" + "com.ralvoza.travelguide.settings" + "/"
                + TABLENAME + "/" + rowId + "?notify=" + notify);
    }
}
