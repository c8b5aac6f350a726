package com.ralvoza.travelguide.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.ralvoza.travelguide.entities.Facility;

import java.util.ArrayList;

/**
 * Static helpers that map Facility objects to rows of the facilities table, where each hotel_id
 * may own many rows.
 */
public class FacilitiesDBHelper
{
	public FacilitiesDBHelper()
	{

	}

	/** Adds a facility entry to the content provider. */
	public static void addFacility(ContentResolver contentResolver, Facility info)
	{
		
		ContentValues values = new ContentValues();
		values.put(FacilitiesTable.hotel_id, info.hotel_id);
		values.put(FacilitiesTable.name, info.name);
		values.put(FacilitiesTable.facility_id, info.facility_id);
		values.put(FacilitiesTable.image_url, info.image_url);

		contentResolver.insert(FacilitiesTable.TABLE_URI, values);
	}

	private static ArrayList<Facility> CursorToInfo(Cursor cursor)
	{

		// Returns null, not an empty list, when the cursor is null or has no facility rows.
		if (cursor != null && cursor.getCount() > 0)
		{
			ArrayList<Facility> facilities = new ArrayList<Facility>();
			while (cursor.moveToNext())
			{

				Facility info = new Facility();
				info.hotel_id = cursor.getInt(cursor.getColumnIndex(FacilitiesTable.hotel_id));
				info.name = cursor.getString(cursor.getColumnIndex(FacilitiesTable.name));
				info.facility_id = cursor.getInt(cursor.getColumnIndex(FacilitiesTable.facility_id));
				info.image_url = cursor.getString(cursor.getColumnIndex(FacilitiesTable.image_url));
				facilities.add(info);

			}
			cursor.close();
			return facilities;
		}
		else
		{
			if (cursor != null)
				cursor.close();
			return null;
		}
	}

	/**
	 * Looks in the hotels table, not facilities, and returns true when a hotel with this id
	 * exists. An empty id returns false.
	 */
	public static boolean exists(ContentResolver contentResolver, String Id)
	{
		if (Id.length() > 0)
		{
			Cursor cursor = contentResolver.query(HotelsTable.TABLE_URI, null, HotelsTable.hotel_id + "=?", new String[] { Id }, null);
			if (cursor != null && cursor.moveToNext())
			{
				cursor.close();
				return true;
			}
			else
			{
				if (cursor != null)
					cursor.close();
				return false;
			}
		}
		return false;
	}

	/** Updates one facility entry of a hotel in the content provider. */
	public static void updateFacility(ContentResolver contentResolver, Facility info)
	{
		ContentValues values = new ContentValues();
		values.put(FacilitiesTable.hotel_id, info.hotel_id);
		values.put(FacilitiesTable.facility_id, info.facility_id);
		values.put(FacilitiesTable.name, info.name);
		values.put(FacilitiesTable.image_url, info.image_url);

		// Matches the row of this facility of the hotel only.
		contentResolver.update(FacilitiesTable.TABLE_URI, values, FacilitiesTable.hotel_id + "=? AND " + FacilitiesTable.facility_id + "=?",
				new String[] { String.valueOf(info.hotel_id), String.valueOf(info.facility_id) });
	}

	/** Deletes the facility entries of the given hotel from the content provider. */
	public static void deleteFacility(ContentResolver contentResolver, int Id)
	{
		// Removes every facility row of the hotel. The int is inlined as a quoted literal and
		// matched through column affinity.
		contentResolver.delete(FacilitiesTable.TABLE_URI, FacilitiesTable.hotel_id + "='" + Id + "'", null);
	}

	/** Deletes all facility entries from the content provider. */
	public static void deleteAllFacilities(ContentResolver contentResolver)
	{
		contentResolver.delete(FacilitiesTable.TABLE_URI, null, null);
	}

	public static void deleteFacilitiesByFacilityId(ContentResolver contentResolver, int facility_id)
	{
		// Matches on facility_id, so rows with that facility id are removed across all hotels.
		contentResolver.delete(FacilitiesTable.TABLE_URI, FacilitiesTable.facility_id + "='" + facility_id + "'", null);
	}

	/** Loads the facility entries of the given hotel. */
	private static Cursor loadData(ContentResolver contentResolver, int hotel_id, String sortOrder)
	{
		// Rows come back in sortOrder, or in the provider's default order when it is null.
		return contentResolver.query(FacilitiesTable.TABLE_URI, null, FacilitiesTable.hotel_id + "='" + hotel_id + "'", null, sortOrder);
	}

	public static ArrayList<Facility> loadFacilityData(ContentResolver contentResolver, int hotel_id, String sortOrder)
	{

		return CursorToInfo(loadData(contentResolver, hotel_id, sortOrder));

	}
}
