package com.ralvoza.travelguide.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.ralvoza.travelguide.entities.Photo;

import java.util.ArrayList;

/**
 * Static helpers for the images table via ImagesTable.TABLE_URI. Photos belong to a hotel through
 * hotel_id.
 */
public class ImagesDBHelper {

    /**
     * Add an image to the images table
     *
     * @param contentResolver ContentResolver
     */

    public static void addImages(ContentResolver contentResolver,
                                 Photo info) {

        // Inserts without checking for an existing photo. The table has no key, so repeated photos
        // are kept.
        ContentValues values = new ContentValues();

        values.put(ImagesTable.id, info.id);
        values.put(ImagesTable.hotel_id, info.hotel_id);
        values.put(ImagesTable.image_url, info.image_url);
        values.put(ImagesTable.isFacility, info.isFacility);
        values.put(ImagesTable.photo_url, info.photo_url);
        values.put(ImagesTable.original_photo_url, info.original_photo_url);
        values.put(ImagesTable.name, info.name);
        contentResolver.insert(ImagesTable.TABLE_URI,
                values);

    }

    /**
     * Cursor To Photos
     *
     * @param c Cursor
     * @return ArrayList<Photo>, or null when the cursor is null or empty
     */
    private static ArrayList<Photo> CursorToInfo(Cursor c) {

        // Null when the cursor is null or has no rows.
        ArrayList<Photo> infos = null;

        if (c != null && c.getCount() > 0) {

            infos = new ArrayList<Photo>();
            while (c.moveToNext()) {

                Photo info = new Photo();
                info.id = c.getString(c.getColumnIndex(ImagesTable.id));
                info.hotel_id = c.getInt(c.getColumnIndex(ImagesTable.hotel_id));
                info.image_url = c.getString(c.getColumnIndex(ImagesTable.image_url));
                info.photo_url = c.getString(c.getColumnIndex(ImagesTable.photo_url));
                info.original_photo_url = c.getString(c.getColumnIndex(ImagesTable.original_photo_url));
                // The flag is stored as 1 or 0; a null flag reads as 0, so false.
                info.isFacility = c.getInt(c.getColumnIndex(ImagesTable.isFacility)) != 0;
                info.name = c.getString(c.getColumnIndex(ImagesTable.name));

                infos.add(info);
            }
            c.close();
        } else if (c != null) {
            c.close();
        }

        return infos;
    }


    /**
     * To check Is this hotel Id exist in table
     *
     * @param ctx ContentResolver
     * @return boolean
     */
    public static boolean exists(ContentResolver ctx, String hotelId) {

        // True when any image row belongs to this hotel id. hotelId must not be null, and an empty
        // hotelId returns false.
        boolean ret = false;
        if (hotelId.length() > 0) {
            Cursor cr = ctx.query(ImagesTable.TABLE_URI, null,
                    ImagesTable.hotel_id + "=?",
                    new String[] { hotelId }, null);
            if (cr != null && cr.moveToNext()) {
                ret = true;
                cr.close();
            } else {
                ret = false;
                if (cr != null) {
                    cr.close();
                }
            }
        }

        return ret;
    }

    public static void updateImages(ContentResolver contentResolver,
                                    Photo info) {

        ContentValues values = new ContentValues();

        values.put(ImagesTable.id, info.id);
        values.put(ImagesTable.hotel_id, info.hotel_id);
        values.put(ImagesTable.isFacility, info.isFacility);
        values.put(ImagesTable.photo_url, info.photo_url);
        values.put(ImagesTable.image_url, info.image_url);
        values.put(ImagesTable.name, info.name);
        values.put(ImagesTable.original_photo_url, info.original_photo_url);

        // photo_url is the match key: rows whose photo_url equals info.photo_url are overwritten,
        // so this call cannot change photo_url itself.
        String where = ImagesTable.photo_url + "=?";

        contentResolver.update(ImagesTable.TABLE_URI,
                values, where, new String[] { info.photo_url });

    }

    /**
     * Removes every photo of the hotel.
     */
    public static void deleteImages(ContentResolver contentResolver,
                                    int hotelID) {

        String where = ImagesTable.hotel_id + "='" + hotelID + "'";

        contentResolver.delete(ImagesTable.TABLE_URI, where,
                null);
    }

    /**
     * To load data
     */
    private static Cursor loadData(ContentResolver cr, String where,
                                   String sortOrder) {

        // where is the whole selection with no arguments, and a null where returns all images.
        return cr.query(ImagesTable.TABLE_URI, null, where, null,
                sortOrder);

    }

    /**
     * To load data according to record
     *
     * @param cr        ContentResolver
     * @param where     String selection
     * @param sortOrder String
     * @return arraylist list
     */
    public static ArrayList<Photo> loadImagesData(
            ContentResolver cr, String where, String sortOrder) {
        return CursorToInfo(loadData(cr, where, sortOrder));
    }

}
