/*
 * Reads and writes Currency rows of title, code, symbol and tip through a ContentResolver at
 * CurrencyTable.TABLE_URI. The table has no id column, so exists, update and delete all match on
 * the title. Writes build a ContentValues from the four fields. Reads run a query with a
 * caller-supplied selection, and CursorToInfo maps each row into a Currency.
 */
package com.ralvoza.travelguide.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.ralvoza.travelguide.entities.Currency;

import java.util.ArrayList;

public class CurrenciesDBHelper
{
	public CurrenciesDBHelper()
	{

	}

	/** Adds a currency entry to the content provider. */
	public static void addCurrency(ContentResolver contentResolver, Currency info)
	{
		ContentValues values = new ContentValues();
		// Title is the value that later lookups, updates and deletes match on.
		values.put(CurrencyTable.Title, info.Title);
		values.put(CurrencyTable.Code, info.Code);
		values.put(CurrencyTable.Symbol, info.Symbol);
		values.put(CurrencyTable.Tip, info.Tip);
		contentResolver.insert(CurrencyTable.TABLE_URI, values);
	}

	/**
	 * Returns null for a null or empty cursor; a non-empty cursor is closed once every row has
	 * been mapped.
	 */
	private static ArrayList<Currency> CursorToInfo(Cursor cursor)
	{
		if (cursor != null && cursor.getCount() > 0)
		{
			ArrayList<Currency> currencies = new ArrayList<Currency>();
			while (cursor.moveToNext())
			{

				Currency info = new Currency();
				info.Title = cursor.getString(cursor.getColumnIndex(CurrencyTable.Title));
				info.Symbol = cursor.getString(cursor.getColumnIndex(CurrencyTable.Symbol));
				info.Code = cursor.getString(cursor.getColumnIndex(CurrencyTable.Code));
				info.Tip = cursor.getString(cursor.getColumnIndex(CurrencyTable.Tip));

				currencies.add(info);

			}
			cursor.close();
			return currencies;
		}
		else
			return null;
	}

	public static boolean exists(ContentResolver contentResolver, String title)
	{
		if (title.length() > 0)
		{
			// The title is bound as an argument; an empty title returns false without a query.
			Cursor cursor = contentResolver.query(CurrencyTable.TABLE_URI, null, CurrencyTable.Title + "=?", new String[] { title }, null);
			if (cursor != null && cursor.moveToNext())
			{
				cursor.close();
				return true;
			}
			else
			{
				cursor.close();
				return false;
			}
		}
		return false;
	}

	/** Updates a currency entry in the content provider. */
	public static void updateCurrency(ContentResolver contentResolver, Currency info)
	{
		ContentValues values = new ContentValues();
		values.put(CurrencyTable.Title, info.Title);
		values.put(CurrencyTable.Code, info.Code);
		values.put(CurrencyTable.Symbol, info.Symbol);
		values.put(CurrencyTable.Tip, info.Tip);
		// Matches on info.Title, so a row can only be updated under its stored title; only code,
		// symbol and tip actually change.
		contentResolver.update(CurrencyTable.TABLE_URI, values, CurrencyTable.Title + "=?", new String[] { info.Title });
	}

	/** Deletes a currency entry in the content provider. */
	public static void deleteCurrency(ContentResolver contentResolver, String title)
	{
		contentResolver.delete(CurrencyTable.TABLE_URI, CurrencyTable.Title + "=?", new String[] { title });
	}

	/** Loads the currency entries matching where. */
	private static Cursor loadData(ContentResolver contentResolver, String where, String sortOrder)
	{
		// The where argument is raw selection SQL with no arguments, and the sort order passed is
		// null, so rows come back in the provider's default order.
		return contentResolver.query(CurrencyTable.TABLE_URI, null, where, null, null);
	}

	public static ArrayList<Currency> loadCurrenciesData(ContentResolver contentResolver, String where, String sortOrder)
	{
		// Null when nothing matched.
		return CursorToInfo(loadData(contentResolver, where, sortOrder));
	}
}
