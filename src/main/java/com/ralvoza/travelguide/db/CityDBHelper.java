/*
 * Maps City objects to and from rows of the cities table, going through a ContentResolver at
 * CityTable.TABLE_URI instead of opening the database. Writes copy eight City fields into a
 * ContentValues keyed by CityTable's column names, then insert a row or update the rows with that
 * id. Reads query the provider and pass the Cursor to CursorToInfo, which builds one City per row
 * and closes the cursor. Every method is static and keeps no state, so the caller supplies the
 * resolver on each call.
 */
package com.ralvoza.travelguide.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.ralvoza.travelguide.entities.City;

import java.util.ArrayList;

public class CityDBHelper
{
	/**
	 * Empty; every method is static, so nothing needs an instance.
	 */
	public CityDBHelper()
	{

	}

	/** Adds a city entry to the content provider. */
	public static void addCity(ContentResolver contentResolver, City info)
	{
		ContentValues values = new ContentValues();
		values.put(CityTable.Id, info.Id);
		values.put(CityTable.Name, info.Title);
		values.put(CityTable.CountryCode, info.CountryCode);
		values.put(CityTable.Code, info.Code);
		values.put(CityTable.Image, info.ImageUrl);
		values.put(CityTable.Latitude, info.Latitude);
		values.put(CityTable.Longitude, info.Longitude);		
		values.put(CityTable.CountryID, info.CountryID);

		// Inserts without checking for an existing row; exists is the separate lookup, and the
		// cities table declares id with no key.
		contentResolver.insert(CityTable.TABLE_URI, values);
	}

	/**
	 * Each column is found by name, so the cursor must hold every CityTable column; loadData's
	 * null projection returns them all. Returns null rather than an empty list when the cursor is
	 * null or has no rows, and closes any non-null cursor before returning.
	 */
	private static ArrayList<City> CursorToInfo(Cursor cursor)
	{
		if (cursor != null && cursor.getCount() > 0)
		{
			ArrayList<City> citys = new ArrayList<City>();
			while (cursor.moveToNext())
			{

				City info = new City();
				info.Id = cursor.getInt(cursor.getColumnIndex(CityTable.Id));
				info.Title = cursor.getString(cursor.getColumnIndex(CityTable.Name));
				info.Code = cursor.getString(cursor.getColumnIndex(CityTable.Code));
				info.CountryCode = cursor.getString(cursor.getColumnIndex(CityTable.CountryCode));
				info.ImageUrl = cursor.getString(cursor.getColumnIndex(CityTable.Image));
				info.Latitude = cursor.getDouble(cursor.getColumnIndex(CityTable.Latitude));
				info.Longitude = cursor.getDouble(cursor.getColumnIndex(CityTable.Longitude));	
				info.CountryID = cursor.getInt(cursor.getColumnIndex(CityTable.CountryID));
				citys.add(info);

			}
			cursor.close();
			return citys;
		}
		else
		{
			if (cursor != null)
				cursor.close();
			return null;
		}
	}

	/**
	 * An empty Id returns false without querying; otherwise the id is bound as a selection
	 * argument and a single matching row is enough for true.
	 */
	public static boolean exists(ContentResolver contentResolver, String Id)
	{
		if (Id.length() > 0)
		{
			Cursor cursor = contentResolver.query(CityTable.TABLE_URI, null, CityTable.Id + "=?", new String[] { Id }, null);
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

	/** Updates a city entry in the content provider. */
	public static void updateCity(ContentResolver contentResolver, City info)
	{
		ContentValues values = new ContentValues();
		values.put(CityTable.Id, info.Id);
		values.put(CityTable.Name, info.Title);
		values.put(CityTable.CountryCode, info.CountryCode);		
		values.put(CityTable.Image, info.ImageUrl);
		values.put(CityTable.Latitude, info.Latitude);
		values.put(CityTable.Code, info.Code);
		values.put(CityTable.Longitude, info.Longitude);	
		values.put(CityTable.CountryID, info.CountryID);
		// Matches by the id written into the clause, e.g. Id 12 gives id='12'; every row with that
		// id is overwritten.
		contentResolver.update(CityTable.TABLE_URI, values, CityTable.Id + "='" + info.Id + "'", null);
	}

	/** Deletes a city entry in the content provider. */
	public static void deleteCity(ContentResolver contentResolver, String Id)
	{
		contentResolver.delete(CityTable.TABLE_URI, CityTable.Id + "=?", new String[] { Id });
	}

	/** Deletes all city entries from the content provider. */
	public static void deleteAllCities(ContentResolver contentResolver)
	{
		contentResolver.delete(CityTable.TABLE_URI, null, null);
	}

	/**
	 * Removes every city whose country_code equals countryCode, which is bound as an argument.
	 */
	public static void deleteCitiesByCountry(ContentResolver contentResolver, String countryCode)
	{
		contentResolver.delete(CityTable.TABLE_URI, CityTable.CountryCode + "=?", new String[] { countryCode });
	}
	
	/** Loads the cities of the country whose code is given in where, sorted by name. */
	private static Cursor loadData(ContentResolver contentResolver, String where, String sortOrder)
	{	
		// The where argument carries a country code bound to the placeholder, e.g. "FR" selects
		// the rows with country_code='FR'.
		String whereClause = CityTable.CountryCode + "=?";
		return contentResolver.query(CityTable.TABLE_URI, null, whereClause, new String[] { where }, CityTable.Name+" ASC");
	}

	/**
	 * Null means no city matched, not an empty list.
	 */
	public static ArrayList<City> loadCityData(ContentResolver contentResolver, String where, String sortOrder)
	{
		return CursorToInfo(loadData(contentResolver, where, sortOrder));
	}	
}
