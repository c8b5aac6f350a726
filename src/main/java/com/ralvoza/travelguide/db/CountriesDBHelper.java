/*
 * Maps Country objects to and from rows of the countries table through a ContentResolver at
 * CountriesTable.TABLE_URI. Writes copy six Country fields into a ContentValues, then insert a row
 * or update by id. Reads query the provider, and CursorToInfo turns each row into a Country and
 * closes the cursor. Deletion goes by country code, while exists and update go by id.
 */
package com.ralvoza.travelguide.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.ralvoza.travelguide.entities.Country;

import java.util.ArrayList;

public class CountriesDBHelper
{
	public CountriesDBHelper()
	{

	}

	/** Adds a country entry to the content provider. */
	public static void addCountry(ContentResolver contentResolver, Country info)
	{
		ContentValues values = new ContentValues();
		values.put(CountriesTable.Id, info.Id);
		values.put(CountriesTable.Code, info.Code);
		values.put(CountriesTable.Name, info.Title);
		values.put(CountriesTable.Image, info.ImageUrl);
		values.put(CountriesTable.Latitude, info.Latitude);
		values.put(CountriesTable.Longitude, info.Longitude);
		// Id is the countries table's primary key, as its create SQL declares.
		contentResolver.insert(CountriesTable.TABLE_URI, values);
	}

	/**
	 * Returns null, not an empty list, for a null or empty cursor, and closes any non-null cursor
	 * before returning.
	 */
	private static ArrayList<Country> CursorToInfo(Cursor cursor)
	{
		if (cursor != null && cursor.getCount() > 0)
		{
			ArrayList<Country> countries = new ArrayList<Country>();
			while (cursor.moveToNext())
			{
				
				Country info = new Country();
				info.Id = cursor.getInt(cursor.getColumnIndex(CountriesTable.Id));
				info.Code = cursor.getString(cursor.getColumnIndex(CountriesTable.Code));
				info.Title = cursor.getString(cursor.getColumnIndex(CountriesTable.Name));
				info.ImageUrl = cursor.getString(cursor.getColumnIndex(CountriesTable.Image));
				info.Latitude = cursor.getDouble(cursor.getColumnIndex(CountriesTable.Latitude));
				info.Longitude = cursor.getDouble(cursor.getColumnIndex(CountriesTable.Longitude));
				countries.add(info);

			}
			cursor.close();
			return countries;
		}
		else
		{
			if (cursor != null)
				cursor.close();
			return null;
		}
	}

	/**
	 * An empty Id gives false without a query; any row with that id gives true.
	 */
	public static boolean exists(ContentResolver contentResolver, String Id)
	{
		if (Id.length() > 0)
		{
			Cursor cursor = contentResolver.query(CountriesTable.TABLE_URI, null, CountriesTable.Id + "=?", new String[] { Id }, null);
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

	/** Updates a country entry in the content provider. */
	public static void updateCountry(ContentResolver contentResolver, Country info)
	{
		ContentValues values = new ContentValues();
		values.put(CountriesTable.Id, info.Id);
		values.put(CountriesTable.Code, info.Code);
		values.put(CountriesTable.Name, info.Title);
		values.put(CountriesTable.Image, info.ImageUrl);
		values.put(CountriesTable.Latitude, info.Latitude);
		values.put(CountriesTable.Longitude, info.Longitude);
		
		// Selects by the id placed in the clause, e.g. Id 3 gives id='3'.
		contentResolver.update(CountriesTable.TABLE_URI, values, CountriesTable.Id + "='" + info.Id + "'", null);
	}

	/** Deletes the country entry with the given code from the content provider. */
	public static void deleteCountry(ContentResolver contentResolver, String code)
	{
		// Removes every row whose code column equals code; the id is not used.
		contentResolver.delete(CountriesTable.TABLE_URI, CountriesTable.Code + "=?", new String[] { code });
	}

	/** Deletes all country entries from the content provider. */
	public static void deleteAllCountries(ContentResolver contentResolver)
	{
		contentResolver.delete(CountriesTable.TABLE_URI, null, null);
	}

	/** Loads the country entries matching where, sorted by name. */
	private static Cursor loadData(ContentResolver contentResolver, String where, String sortOrder)
	{
		// The where argument is passed as raw selection SQL with no arguments, e.g. null returns
		// every country and "code='FR'" returns the matching one; results are ordered by name_en
		// ascending.
		return contentResolver.query(CountriesTable.TABLE_URI, null, where, null, CountriesTable.Name +" ASC");
	}

	public static ArrayList<Country> loadCountriesData(ContentResolver contentResolver, String where, String sortOrder)
	{
		// Null when no country matched.
		return CursorToInfo(loadData(contentResolver, where, sortOrder));
	}
}
