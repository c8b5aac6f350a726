/*
 * Caches hotels in the hotels table through a ContentResolver, mapping Hotel fields to columns and
 * back. addHotel and updateHotel write the same columns, exists checks for an id, and three delete
 * methods remove rows by id, by coordinates or all at once. Reads go through loadData or
 * loadAllData into CursorToInfo, which builds Hotel objects and decodes their text fields with
 * Uri.decode. hotel_id is not a key in this table, so one id can appear in several rows, and
 * update and delete by id act on all of them. All methods are static and share no state.
 */
package com.ralvoza.travelguide.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ralvoza.travelguide.entities.Hotel;

import java.util.ArrayList;

public class HotelDBHelper {

    /**
     * Add Hotel
     *
     * @param contentResolver ContentResolver
     *
     */

    public static void addHotel(ContentResolver contentResolver,
                                    Hotel info) {

        ContentValues values = new ContentValues();

        // Unlike favorites, hotel_id has no unique constraint here, so calling addHotel twice for
        // one hotel stores two rows; call exists first to avoid that.
        values.put(HotelsTable.hotel_id, info.id);
        values.put(HotelsTable.currency_code, info.currency_code);
        values.put(HotelsTable.description, info.description);
        values.put(HotelsTable.email, info.email);
        values.put(HotelsTable.facebook, info.facebook);
        // Coordinates go in as Doubles and are read back with getDouble in CursorToInfo.
        values.put(HotelsTable.latitude,info.latitude);
        values.put(HotelsTable.longitude, info.longitude);
        values.put(HotelsTable.name, info.name);
        values.put(HotelsTable.postal_code, info.postal_code);
        values.put(HotelsTable.star_rating, info.star_rating);
        values.put(HotelsTable.starting_price, info.starting_price);
        values.put(HotelsTable.full_address, info.full_address);
        values.put(HotelsTable.street, info.street);
        values.put(HotelsTable.telephone_no, info.telephone_no);
        values.put(HotelsTable.trustcode, info.trustcode);
        values.put(HotelsTable.trustyou_id, info.trustyou_id);
        values.put(HotelsTable.distance, info.distance);
        values.put(HotelsTable.country, info.country);
        values.put(HotelsTable.country_code, info.country_code);
        values.put(HotelsTable.city, info.city);
        values.put(HotelsTable.city_code, info.city_code);
        // Text is stored as given, but CursorToInfo runs it through Uri.decode, so stored text
        // containing a %-escape such as %20 reads back changed, here as a space.
        values.put(HotelsTable.image_url, info.image_url);

        contentResolver.insert(HotelsTable.TABLE_URI,
                values);

    }

    /**
     * Cursor To Hotels
     *
     * @param c Cursor
     * @return ArrayList<Hotel>, or null when the cursor is null or empty
     */
    private static ArrayList<Hotel> CursorToInfo(Cursor c) {

        // Stays null, not an empty list, when the cursor is null or has no rows.
        ArrayList<Hotel> infos = null;
        if (c != null && c.getCount() > 0) {

            infos = new ArrayList<Hotel>();
            while (c.moveToNext()) {

                Hotel info = new Hotel();
                info.id = c.getInt(c.getColumnIndex(HotelsTable.hotel_id));
                // Text columns pass through Uri.decode, so a stored "Caf%C3%A9" reads back as
                // "Café", while text without %-escapes comes back unchanged.
                info.name = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.name)));
                info.currency_code = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.currency_code)));
                info.description = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.description)));
                info.email = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.email)));
                info.facebook = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.facebook)));
                // Coordinates are read with getDouble here, whereas the favorites helper reads
                // them as strings and parses them.
                info.latitude = c.getDouble(c.getColumnIndex(HotelsTable.latitude));
                info.longitude = c.getDouble(c.getColumnIndex(HotelsTable.longitude));
                info.postal_code = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.postal_code)));
                info.full_address = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.full_address)));
                info.starting_price = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.starting_price)));
                info.star_rating = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.star_rating)));
                info.street = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.street)));
                info.telephone_no = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.telephone_no)));
                info.trustcode = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.trustcode)));
                info.trustyou_id = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.trustyou_id)));
                info.distance = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.distance)));
                info.city = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.city)));
                info.city_code = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.city_code)));
                info.country = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.country)));
                info.country_code = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.country_code)));
                info.image_url = Uri.decode(c.getString(c.getColumnIndex(HotelsTable.image_url)));

                infos.add(info);
            }
            c.close();
        } else if (c != null) {
            // The cursor is closed whether or not it held rows; this branch releases an empty one.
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
    public static boolean exists(ContentResolver ctx, String Id) {

        boolean ret = false;
            // Id must not be null, since length() is called on it; an empty Id skips the query and
            // returns false.
            if (Id.length() > 0) {
                Cursor cr = ctx.query(HotelsTable.TABLE_URI, null,
                        HotelsTable.hotel_id + "=?",
                        new String[] { Id }, null);
                // True as soon as one row matches; with duplicate ids, how many rows match does
                // not matter.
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

    public static void updateHotel(ContentResolver contentResolver,
                                       Hotel info) {

        ContentValues values = new ContentValues();

        values.put(HotelsTable.hotel_id, info.id);
        values.put(HotelsTable.currency_code, info.currency_code);
        values.put(HotelsTable.description, info.description);
        values.put(HotelsTable.email, info.email);
        values.put(HotelsTable.facebook, info.facebook);
        values.put(HotelsTable.latitude, info.latitude);
        values.put(HotelsTable.longitude, info.longitude);
        values.put(HotelsTable.name, info.name);
        values.put(HotelsTable.postal_code, info.postal_code);
        values.put(HotelsTable.star_rating, info.star_rating);
        values.put(HotelsTable.starting_price, info.starting_price);
        values.put(HotelsTable.street, info.street);
        values.put(HotelsTable.telephone_no, info.telephone_no);
        values.put(HotelsTable.full_address, info.full_address);
        values.put(HotelsTable.trustcode, info.trustcode);
        values.put(HotelsTable.trustyou_id, info.trustyou_id);
        values.put(HotelsTable.distance, info.distance);
        values.put(HotelsTable.country, info.country);
        values.put(HotelsTable.country_code, info.country_code);
        values.put(HotelsTable.city, info.city);
        values.put(HotelsTable.city_code, info.city_code);
        values.put(HotelsTable.image_url, info.image_url);

        // Matches by quoted literal, so id 42 gives hotel_id='42'. Every row with that id is
        // overwritten, since duplicates are possible; if none matches, nothing is inserted.
        String where = HotelsTable.hotel_id + "='" + info.id + "'";

        contentResolver.update(HotelsTable.TABLE_URI,
                values, where, null);

    }

    public static void deleteHotelById(ContentResolver contentResolver,
                                      int Id) {

        // Removes every row carrying this id, duplicates included.
        String where = HotelsTable.hotel_id + "='" + Id + "'";

        contentResolver.delete(HotelsTable.TABLE_URI, where,
                null);
    }
    public static void deleteAllHotel(ContentResolver contentResolver
                                      ) {

        // A null where clause matches all rows, so this empties the hotels table.
        contentResolver.delete(HotelsTable.TABLE_URI, null,
                null);
    }
    public static void deleteHotelsByLatLong(ContentResolver contentResolver,
                                        Double latitude,Double lonitude) {

        // Each Double is embedded in its Java string form, so 48.85 and 2.35 give latitude='48.85'
        // AND longitude='2.35'. A row is removed only when both stored values compare equal to
        // those literals, and a null argument becomes the text null.
        String where = HotelsTable.latitude + "='" + latitude + "' AND " +HotelsTable.longitude + "='" + lonitude+"'";

        contentResolver.delete(HotelsTable.TABLE_URI, where,
                null);
    }

    /**
     * To load data
     */
    private static Cursor loadData(ContentResolver cr, String city,String countrycode,
                                   String sortOrder) {

        // Arguments bind in order: countrycode fills the first ? (country_code) and city fills the
        // second (city_code). The city parameter is therefore matched against the city code, not
        // the city name. sortOrder is passed straight to the query.
        return cr.query(HotelsTable.TABLE_URI, null, HotelsTable.country_code + "=? AND " + HotelsTable.city_code + "=?",
                new String[] { countrycode, city }, sortOrder);

    }

    /**
     * To load data
     */
    private static Cursor loadAllData(ContentResolver cr) {

        // No selection and no sort order, so every row of the table is returned.
        return cr.query(HotelsTable.TABLE_URI, null, null, null,
                null);

    }

    /**
     * To load data according to record
     *
     * @param cr        ContentResolver
     * @param city      String city code
     * @param countrycode String country code
     * @param sortOrder String
     * @return arraylist list
     */
    public static ArrayList<Hotel> loadHotelData(
            ContentResolver cr, String city, String countrycode,String sortOrder) {
        // Returns null when no hotel has this country code and city code pair.
        return CursorToInfo(loadData(cr, city, countrycode, sortOrder));
    }

    public static ArrayList<Hotel> loadAllHotelData(
            ContentResolver cr) {
        // Returns null when the table is empty.
        return CursorToInfo(loadAllData(cr));
    }
}
