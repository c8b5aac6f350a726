package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.db.CountriesDBHelper;
import com.ralvoza.travelguide.entities.Country;
import com.ralvoza.travelguide.helpers.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryService {
	/**
	 * Replaces the stored countries with the fetched list. Returns true only if at least one
	 * country was written.
	 */
	public static boolean getCountries(Context mContext, String url) {

		boolean flag = false;

		try {

			JSONArray flightsList = null;
			String responseBody = HttpClient.SendHttpGet(url);
			if (responseBody != null && !responseBody.equals(""))
				flightsList = new JSONArray(responseBody);

			if (flightsList.length() > 0) {

				// All rows are deleted before any insert, so a failure partway through leaves only
				// the countries added before it.
				CountriesDBHelper.deleteAllCountries(mContext
						.getContentResolver());

				for (int i = 0; i < flightsList.length(); i++) {
					JSONObject mainObject = flightsList.getJSONObject(i);

					Country flist = new Country();
					// Id is the index in the response array.
					flist.Id = i;
					flist.Code = mainObject.getString("code");
					flist.Title = mainObject.getString("name");
					flist.ImageUrl = mainObject.getString("image_url");
					flist.Latitude = mainObject.getDouble("latitude");
					flist.Longitude = mainObject.getDouble("longitude");

					CountriesDBHelper.addCountry(mContext.getContentResolver(),
							flist);

					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
