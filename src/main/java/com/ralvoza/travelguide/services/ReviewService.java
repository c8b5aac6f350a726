/*
 * Loads reviews from a URL into Review objects, reading one of two JSON layouts chosen by the
 * isHotel flag. parseUserName pulls the reviewer's name out of the second layout's link list. A
 * failure yields null, while a null or blank response yields an empty list.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.Review;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewService {
	public static List<Review> getReviewListing(Context mContext, String url, Boolean isHotel) {
		JSONObject obj;
		JSONArray JsonReviewArray;
		Review singleItem;
		List<Review> ReviewList = new ArrayList<Review>();;

		try { 
			System.out.println("place Review URL: " + url); 
			String response = HttpClient.SendHttpGet(url); 
			if (response != null && !response.equals("")) { 
				// Hotel responses are a top-level array of flat review objects. Other responses
				// are an object whose results array wraps each review under a review key, with
				// differently named fields.
				if (isHotel) {
					JsonReviewArray = new JSONArray(response); 
					if (JsonReviewArray.length() > 0) { 
						for (int i = 0; i < JsonReviewArray.length(); i++) { 
							singleItem = new Review(); 
							obj = JsonReviewArray.getJSONObject(i); 

							singleItem.content = obj.getString("content"); 
							singleItem.username = obj.getString("username");
							singleItem.post_date = obj.getString("post_date");
							
							singleItem.user_rating = obj.getString("rating"); 
							ReviewList.add(singleItem);
						} 
					} 
				} else {
					JSONObject JsonObject = new JSONObject(response); 
					JsonReviewArray = JsonObject.getJSONArray("results"); 
					System.out.println("Review Length: " + JsonReviewArray.length()); 
					if (JsonReviewArray.length() > 0) { 
						for (int i = 0; i < JsonReviewArray.length(); i++) { 
							singleItem = new Review(); 
							obj = JsonReviewArray.getJSONObject(i).getJSONObject("review"); 

							// getting the review text of a place
							singleItem.content = obj.getString("content_text"); 

							// parse user name
							if (!obj.isNull("links"))
								singleItem.username = parseUserName(obj);

							// get user rating
							singleItem.user_rating = obj.getString("rating"); 
							if (!obj.isNull("created")) {
								// Keeps only the text before the first T, so a timestamp written
								// as dayTtime is stored as day.
								String[] post_date = obj.getString("created").split("T");
								singleItem.post_date = post_date[0]; 
							}
							ReviewList.add(singleItem);

						} 
					} 
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
			ReviewList = null;
		} 
		// On an exception it is logged and null is returned, so the caller can tell a failed load
		// from a hotel with no reviews.
		return ReviewList;
	}

	/**
	 * Scans every link and returns the title of the last one whose rel matches, ignoring case. It
	 * returns an empty string when none match, or when a link lacks a key, since that error is
	 * only logged.
	 */
	public static String parseUserName(JSONObject JsonObj) {
		JSONArray obj_links;
		String user_name = "";
		try {
			obj_links = JsonObj.getJSONArray("links");
			if (obj_links.length() > 0) {
				for (int i = 0; i < obj_links.length(); i++) {
					if (obj_links.getJSONObject(i).getString("rel").equalsIgnoreCase("http://schemas.qype.com/user")) {
						user_name = obj_links.getJSONObject(i).getString("title");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user_name;
	}	
}
