/*
 * Defines the images table's name, content URIs, column names and creation SQL, which
 * ImagesDBHelper uses for its queries and ContentValues.
 */
package com.ralvoza.travelguide.db;

import android.net.Uri;

public class ImagesTable {
    public static String TABLENAME = "images";
    public static final Uri TABLE_URI = Uri.parse("content://"
            + "com.ralvoza.travelguide.settings" + "/" + ImagesTable.TABLENAME
            + "?notify=true");
    public static String id = "id";
    /**
     * The constant is named hotel_id but the column is hotelid, as in the create statement below;
     * refer to the column through this constant rather than by name.
     */
    public static String hotel_id="hotelid";
    public static String isFacility = "isFacility";
    public static String image_url = "image_url";
    public static String name = "name";
    public static String photo_url = "photo_url";
    public static String original_photo_url = "original_photo_url";


    /**
     * No column is a key, so duplicate rows are allowed. isFacility is declared BOOLEAN and is
     * read back as an int, where non-zero means true.
     */
    public static String CREATETABLESQL = "create table "
            + ImagesTable.TABLENAME
            + " (isFacility BOOLEAN,  "
            + "id TEXT, "
            + "image_url TEXT, "
            + "photo_url TEXT, "
            + "original_photo_url TEXT,"
            + "hotelid INTEGER , "
            + "name TEXT"

            + ")";

    static Uri getContentUri(long rowId, boolean notify) {
        return Uri.parse("content://" + "com.ralvoza.travelguide.settings" + "/"
                + TABLENAME + "/" + rowId + "?notify=" + notify);
    }
}
