/*
 * Downloads a JSON array of countries and replaces the stored countries with it through
 * CountriesDBHelper. Returns true once at least one country has been stored.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.db.CountriesDBHelper;
import com.ralvoza.travelguide.entities.Country;
import com.ralvoza.travelguide.helpers.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryService {
	public static boolean getCountries(Context mContext, String url) {

		boolean flag = false;

		try {

			JSONArray countryList = null;
			String responseBody = HttpClient.SendHttpGet(url);
			if (responseBody != null && !responseBody.equals(""))
				countryList = new JSONArray(responseBody);

			if (countryList.length() > 0) {

				// The old rows are deleted only after the body has parsed to a non-empty array, so
				// an empty or failed download keeps the stored countries. A record that fails to
				// parse later leaves only the rows added before it; each row's Id is its array
				// position.
				CountriesDBHelper.deleteAllCountries(mContext
						.getContentResolver());

				for (int i = 0; i < countryList.length(); i++) {
					JSONObject mainObject = countryList.getJSONObject(i);

					Country country = new Country();
					country.Id = i;
					country.Code = mainObject.getString("code");
					country.Title = mainObject.getString("name");
					country.ImageUrl = mainObject.getString("image_url");
					country.Latitude = mainObject.getDouble("latitude");
					country.Longitude = mainObject.getDouble("longitude");

					CountriesDBHelper.addCountry(mContext.getContentResolver(),
							country);

					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
