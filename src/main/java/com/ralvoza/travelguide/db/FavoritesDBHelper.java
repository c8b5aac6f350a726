/*
 * Stores and reads favorite hotels through a ContentResolver on FavoritesTable.TABLE_URI, mapping
 * each Hotel field to a column and back. addFavourite and updateFavourite build the same
 * ContentValues, deleteFavorite removes by hotel id, and exists lets a caller choose between
 * insert and update. Reads go from loadFavoritesData through loadData's query into CursorToInfo,
 * which turns rows into Hotel objects. All methods are static, share no state, and each public
 * call issues at most one resolver operation.
 */
package com.ralvoza.travelguide.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.ralvoza.travelguide.entities.Hotel;

import java.util.ArrayList;

public class FavoritesDBHelper {

    /**
     * Add a hotel to the favorites table
     *
     * @param contentResolver ContentResolver
     */

    public static void addFavourite(ContentResolver contentResolver,
                                    Hotel info) {

        // Inserts one row per call. hotel_id is the primary key of favorites, so adding a hotel
        // that is already stored conflicts with that key. exists reports whether the id
        // exists, and updateFavourite rewrites an existing row.
        ContentValues values = new ContentValues();

        // hotel_id is taken from info.id, so the row's key is the hotel's own id rather than one
        // the table assigns.
        values.put(FavoritesTable.HotelId, info.id);
        values.put(FavoritesTable.city, info.city);
        values.put(FavoritesTable.country, info.country);
        values.put(FavoritesTable.currency_code, info.currency_code);
        values.put(FavoritesTable.longitude, info.longitude);
        values.put(FavoritesTable.latitude, info.latitude);
        values.put(FavoritesTable.distance, info.distance);
        values.put(FavoritesTable.description, info.description);
        // info.image_url fills two columns, ImageUrl here and image_url below, so after an insert
        // both hold the same text.
        values.put(FavoritesTable.ImageUrl, info.image_url);
        values.put(FavoritesTable.star_rating, info.star_rating);
        values.put(FavoritesTable.starting_price, info.starting_price);
        values.put(FavoritesTable.street, info.street);
        values.put(FavoritesTable.postal_code, info.postal_code);
        values.put(FavoritesTable.telephone_no, info.telephone_no);
        values.put(FavoritesTable.email, info.email);
        values.put(FavoritesTable.full_address, info.full_address);
        values.put(FavoritesTable.trustcode, info.trustcode);
        values.put(FavoritesTable.trustyou_id, info.trustyou_id);
        values.put(FavoritesTable.facebook, info.facebook);
        values.put(FavoritesTable.name, info.name);
        values.put(FavoritesTable.country_code, info.country_code);
        values.put(FavoritesTable.city_code, info.city_code);
        values.put(FavoritesTable.image_url, info.image_url);

        // The Uri returned by insert is not kept; a caller that needs to confirm the row can call
        // exists afterwards.
        contentResolver.insert(FavoritesTable.TABLE_URI,
                values);

    }

    /**
     * Cursor To Hotels
     *
     * @param c Cursor
     * @return ArrayList<Hotel>, or null when the cursor is null or empty
     */
    private static ArrayList<Hotel> CursorToInfo(Cursor c) {

        // Stays null unless the cursor holds at least one row, so callers get null rather than an
        // empty list when there are no favorites.
        ArrayList<Hotel> infos = null;
        if (c != null && c.getCount() > 0) {

            infos = new ArrayList<Hotel>();
            // A fresh cursor sits before the first row, so the first moveToNext lands on row one
            // and the loop ends after the last row.
            while (c.moveToNext()) {

                Hotel info = new Hotel();
                info.id = c.getInt(c.getColumnIndex(FavoritesTable.HotelId));
                info.city = c.getString(c.getColumnIndex(FavoritesTable.city));
                info.country = c.getString(c.getColumnIndex(FavoritesTable.country));
                info.currency_code = c.getString(c.getColumnIndex(FavoritesTable.currency_code));
                // latitude and longitude are TEXT columns, so they are read as strings and parsed;
                // a stored "48.85" becomes 48.85, and the stored text must be a valid number.
                info.longitude = Double.valueOf(c.getString(c.getColumnIndex(FavoritesTable.longitude)));
                info.latitude = Double.valueOf(c.getString(c.getColumnIndex(FavoritesTable.latitude)));
                info.distance = c.getString(c.getColumnIndex(FavoritesTable.distance));
                info.description = c.getString(c.getColumnIndex(FavoritesTable.description));
                info.image_url = c.getString(c.getColumnIndex(FavoritesTable.ImageUrl));
                info.star_rating = c.getString(c.getColumnIndex(FavoritesTable.star_rating));
                info.starting_price = c.getString(c.getColumnIndex(FavoritesTable.starting_price));
                info.street = c.getString(c.getColumnIndex(FavoritesTable.street));
                info.postal_code = c.getString(c.getColumnIndex(FavoritesTable.postal_code));
                info.telephone_no = c.getString(c.getColumnIndex(FavoritesTable.telephone_no));
                info.email = c.getString(c.getColumnIndex(FavoritesTable.email));
                info.full_address = c.getString(c.getColumnIndex(FavoritesTable.full_address));
                info.trustcode = c.getString(c.getColumnIndex(FavoritesTable.trustcode));
                info.trustyou_id = c.getString(c.getColumnIndex(FavoritesTable.trustyou_id));
                info.facebook = c.getString(c.getColumnIndex(FavoritesTable.facebook));
                info.name = c.getString(c.getColumnIndex(FavoritesTable.name));
                info.city_code = c.getString(c.getColumnIndex(FavoritesTable.city_code));
                info.country_code = c.getString(c.getColumnIndex(FavoritesTable.country_code));
                // Overwrites the value read from ImageUrl above; add and update write the same
                // value to both columns, so either read gives the same result.
                info.image_url = c.getString(c.getColumnIndex(FavoritesTable.image_url));

                infos.add(info);
            }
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

        // Returns true when at least one favorite has this hotel id, and false when none does or
        // the id is empty. hotelId must not be null, since length() is called on it.
        boolean ret = false;
            if (hotelId.length() > 0) {
                // The id is bound as a selection argument, so its text is not spliced into the
                // SQL.
                Cursor cr = ctx.query(FavoritesTable.TABLE_URI, null,
                        FavoritesTable.HotelId + "=?",
                        new String[] { hotelId }, null);
                // moveToNext returns true only if the query found a row, which is all this check
                // needs; the row's contents are never read.
                if (cr != null && cr.moveToNext()) {
                    ret = true;
                    cr.close();
                }

                else {
                    ret = false;
                    if (cr != null) {
                        cr.close();
                    }
                }
            }

        return ret;
    }

    public static void updateFavourite(ContentResolver contentResolver,
                                       Hotel info) {

        // Builds the same column set as addFavourite, including hotel_id, so the key column is
        // rewritten with the value it already matches.
        ContentValues values = new ContentValues();

        values.put(FavoritesTable.HotelId, info.id);
        values.put(FavoritesTable.city, info.city);
        values.put(FavoritesTable.country, info.country);
        values.put(FavoritesTable.currency_code, info.currency_code);
        values.put(FavoritesTable.longitude, info.longitude);
        values.put(FavoritesTable.latitude, info.latitude);
        values.put(FavoritesTable.distance, info.distance);
        values.put(FavoritesTable.description, info.description);
        values.put(FavoritesTable.ImageUrl, info.image_url);
        values.put(FavoritesTable.star_rating, info.star_rating);
        values.put(FavoritesTable.starting_price, info.starting_price);
        values.put(FavoritesTable.street, info.street);
        values.put(FavoritesTable.postal_code, info.postal_code);
        values.put(FavoritesTable.telephone_no, info.telephone_no);
        values.put(FavoritesTable.email, info.email);
        values.put(FavoritesTable.full_address, info.full_address);
        values.put(FavoritesTable.trustcode, info.trustcode);
        values.put(FavoritesTable.trustyou_id, info.trustyou_id);
        values.put(FavoritesTable.facebook, info.facebook);
        values.put(FavoritesTable.name, info.name);
        values.put(FavoritesTable.city_code, info.city_code);
        values.put(FavoritesTable.country_code, info.country_code);
        values.put(FavoritesTable.image_url, info.image_url);

        // The int id is embedded as a quoted literal, so id 42 gives hotel_id='42'. If no row has
        // that id, update changes nothing and no row is inserted.
        String where = FavoritesTable.HotelId + "='" + info.id + "'";

        contentResolver.update(FavoritesTable.TABLE_URI,
                values, where, null);

    }

    public static void deleteFavorite(ContentResolver contentResolver,
                                      int Id) {

        // Uses the same quoted form as updateFavourite; deleting an id that is not stored removes
        // nothing.
        String where = FavoritesTable.HotelId + "='" + Id + "'";

        contentResolver.delete(FavoritesTable.TABLE_URI, where,
                null);
    }

    /**
     * To load data
     */
    private static Cursor loadData(ContentResolver cr, String where,
                                   String sortOrder) {

        // The where string reaches the query unchanged and with no selection arguments, so callers
        // pass a complete condition; null selects every favorite.
        return cr.query(FavoritesTable.TABLE_URI, null, where, null,
                null);

    }

    /**
     * To load data according to record
     *
     * @param cr        ContentResolver
     * @param where     String selection
     * @param sortOrder String
     * @return arraylist list
     */
    public static ArrayList<Hotel> loadFavoritesData(
            ContentResolver cr, String where, String sortOrder) {
        // Returns null rather than an empty list when nothing matches, because CursorToInfo builds
        // a list only for a non-empty cursor.
        return CursorToInfo(loadData(cr, where, sortOrder));
    }

}
