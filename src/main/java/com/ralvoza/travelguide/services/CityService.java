/*
 * Fetches a JSON array of cities over HTTP and turns each complete record into a City in the
 * returned list.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityService {
	public static List<City> getCities(Context mContext, String url) {

		List<City> cities = new ArrayList<City>();

		try {

			JSONArray cityList = null;
			String responseBody = HttpClient.SendHttpGet(url);
			if (responseBody != null && !responseBody.equals(""))
				cityList = new JSONArray(responseBody);

			// An empty or missing body leaves cityList null, so this throws and the catch returns
			// the empty list; a later parse error returns the cities added so far.
			if (cityList.length() > 0) {

				for (int i = 0; i < cityList.length(); i++) {
					JSONObject mainObject = cityList.getJSONObject(i);
					// A record that is missing any of these five fields, or has one set to null,
					// is skipped rather than ending the whole list.
					if (!mainObject.isNull("code")
							&& !mainObject.isNull("name")
							&& !mainObject.isNull("image_url")
							&& !mainObject.isNull("latitude")
							&& !mainObject.isNull("longitude")) {

						City city = new City();
						// Id is the position in the response array, so skipped records leave gaps,
						// e.g. ids 0 and 2 when record 1 is incomplete.
						city.Id = i;
						city.Code = mainObject.getString("code");
						city.Title = mainObject.getString("name");
						city.ImageUrl = mainObject.getString("image_url");
						city.Latitude = mainObject.getDouble("latitude");
						city.Longitude = mainObject.getDouble("longitude");

						cities.add(city);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cities;
	}
}
