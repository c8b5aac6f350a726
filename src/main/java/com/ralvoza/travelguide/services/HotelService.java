/*
 * Fetches a JSON array of hotels and maps each object to a Hotel. Nested Facility and Photo lists
 * are built from the facilities and photos arrays. Country and city come from optional nested
 * objects, and the first photo also supplies the hotel's image URL. Every new Hotel starts with
 * isFav set to false.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.Facility;
import com.ralvoza.travelguide.entities.Hotel;
import com.ralvoza.travelguide.entities.Photo;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelService {
	public static List<Hotel> getHotelList(Context mContext, String url) {
		List<Hotel> finalList = new ArrayList<Hotel>();
		try {

			System.out.println("Hotel Listing" + url);
			JSONArray HotelList = null;
			String responseBody = HttpClient.SendHttpGet(url);
			if (responseBody != null && !responseBody.equals(""))
				HotelList = new JSONArray(responseBody);

			// An empty body leaves HotelList null, so this throws and the catch returns an empty
			// list. A hotel missing any required field makes its getter throw, and only the hotels
			// mapped before it are returned.
			if (HotelList.length() > 0) {
				Hotel hotelItem;

				for (int i = 0; i < HotelList.length(); i++) {
					JSONObject hotelObject = HotelList.getJSONObject(i);
					hotelItem = new Hotel();
					// The id is read first because each Facility and Photo built below copies it
					// as hotel_id.
					hotelItem.id = hotelObject.getInt("id");
					hotelItem.name = hotelObject.getString("name");
					hotelItem.starting_price = hotelObject
							.getString("starting_price");
					hotelItem.currency_code = hotelObject
							.getString("currency_code");
					hotelItem.description = hotelObject
							.getString("description");
					hotelItem.email = hotelObject.getString("email");
					hotelItem.facebook = hotelObject.getString("facebook");
					hotelItem.full_address = hotelObject
							.getString("full_address");
					hotelItem.latitude = hotelObject.getDouble("latitude");
					hotelItem.longitude = hotelObject.getDouble("longitude");
					hotelItem.postal_code = hotelObject
							.getString("postal_code");
					hotelItem.star_rating = hotelObject
							.getString("star_rating");
					hotelItem.street = hotelObject.getString("street");
					hotelItem.telephone_no = hotelObject
							.getString("telephone_no");
					hotelItem.trustcode = hotelObject.getString("trustcode");
					hotelItem.trustyou_id = hotelObject
							.getString("trustyou_id");
					hotelItem.distance = hotelObject.getString("distance");
					// A missing or null country or city object gives empty strings for both its
					// name and its code; an object that is present but lacks those keys throws.
					hotelItem.country = !hotelObject.isNull("country") ? hotelObject
							.getJSONObject("country").getString("name") : "";
					hotelItem.country_code = !hotelObject.isNull("country") ? hotelObject
							.getJSONObject("country").getString("code") : "";
					hotelItem.city_code = !hotelObject.isNull("city") ? hotelObject
							.getJSONObject("city").getString("code") : "";
					hotelItem.city = !hotelObject.isNull("city") ? hotelObject
							.getJSONObject("city").getString("name") : "";
					hotelItem.isFav = false;
					
					// The first photo is the hotel's image; with no photos image_url stays null.
					if (!hotelObject.isNull("photos") && hotelObject.getJSONArray("photos").length() > 0)
						hotelItem.image_url=hotelObject.getJSONArray("photos").getJSONObject(0).getString("original_photo_url");

					// The facility and photo lists are set only when the array is present and
					// non-empty; otherwise those fields keep whatever the Hotel constructor gave
					// them.
					if (!hotelObject.isNull("facilities")) {
						JSONArray facilities = hotelObject
								.getJSONArray("facilities");

						if (facilities.length() > 0) {
							List<Facility> facilityList = new ArrayList<Facility>();
							Facility facilityItem;
							JSONObject facility;
							for (int j = 0; j < facilities.length(); j++) {
								facility = facilities.getJSONObject(j);
								facilityItem = new Facility();
								facilityItem.name = facility.getString("name");
								facilityItem.hotel_id = hotelItem.id;						
								facilityItem.facility_id=facility.getInt("id");
								facilityItem.image_url=facility.getString("image_url");
								facilityList.add(facilityItem);

							}
							hotelItem.facilities = facilityList;
						}

					}
					if (!hotelObject.isNull("photos")) {
						JSONArray photos = hotelObject.getJSONArray("photos");

						if (photos.length() > 0) {
							List<Photo> photosList = new ArrayList<Photo>();
							Photo photoItem;
							JSONObject photosObj;
							for (int j = 0; j < photos.length(); j++) {
								photosObj = photos.getJSONObject(j);
								photoItem = new Photo();
								photoItem.original_photo_url = photosObj
										.getString("original_photo_url");
								photoItem.photo_url = photosObj
										.getString("photo_url");
								// Entries from the photos array are marked as hotel photos, not
								// facility photos.
								photoItem.isFacility = false;
								photoItem.hotel_id = hotelItem.id;
								photosList.add(photoItem);

							}
							hotelItem.photos = photosList;
						}

					}
					

					finalList.add(hotelItem);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalList;
	}
}
