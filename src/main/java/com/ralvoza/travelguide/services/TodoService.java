package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.Review;
import com.ralvoza.travelguide.entities.TodoItem;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodoService {
	public static List<TodoItem> getTodoListing(Context mContext,String url) {
		TodoItem singleItem;
		List<TodoItem> TodoList = new ArrayList<TodoItem>();;

		try { 
			System.out.println("YELP: " + url);
			String response = HttpClient.SendHttpGet(url); 
			if (response != null && !response.equals("")) { 
				JSONObject JsonObject = new JSONObject(response); 
				JSONArray JsonTodoArray = JsonObject.getJSONArray("businesses"); 
				if (JsonTodoArray.length() > 0) { 
					for (int i = 0; i < JsonTodoArray.length(); i++) { 
						singleItem = new TodoItem(); 
						JSONObject place = JsonTodoArray.getJSONObject(i); 
 
						//getting list of todos including to-do title, to-do image, and other information
						singleItem.title = place.getString("name");
						singleItem.distance = place.getString("distance");
						// The cast truncates the double rating, so 4.5 becomes 4.
						singleItem.average_rating = (int)place.getDouble("avg_rating");
 
						if (!place.isNull("photo_url")) {
							singleItem.image = place.getString("photo_url");
							// The same URL serves as both the small and the large image, and
							// image_large is set only when a photo exists.
							singleItem.image_large = place.getString("photo_url");
						} else
							singleItem.image = null;

						//parse phone number
						if (!place.isNull("phone"))
							singleItem.phone = place.getString("phone");

						//parse url for a to-do
						if (!place.isNull("url"))
							singleItem.url = place.getString("url");

						//get address
						if (!place.isNull("address1"))
							singleItem.address = parseAddress(place);

						// parse to-do's categories
						if (!place.isNull("categories"))
							singleItem.categories = parseCategories(place);

						// update latitude
						singleItem.latitude = Double.parseDouble(place.getString("latitude"));

						// update longitude
						singleItem.longitude = Double.parseDouble(place.getString("longitude"));

						//update review list				
						singleItem.reviewList = parseReviews(place);

						TodoList.add(singleItem);
					} 
				}
			}
		} catch (Exception e) { 
		} 

		return TodoList;
	}

	/**
	 * Returns an empty list when reviews is absent or null. A JSON error partway through the array
	 * is logged, and the reviews read so far are returned.
	 */
	public static ArrayList<Review> parseReviews(JSONObject place) {		
		JSONArray obj_reviews;
		List<Review> rev_list = new ArrayList<Review>(); 
			try {
				if (!place.isNull("reviews")) {
					obj_reviews = place.getJSONArray("reviews");
					if (obj_reviews.length() > 0) {
						for (int i = 0; i < obj_reviews.length(); i++) {
							JSONObject review_item = obj_reviews.getJSONObject(i);
							Review item = new Review();
							
							item.content = review_item.getString("text_excerpt");
							item.username = review_item.getString("user_name");
							item.post_date = review_item.getString("date");		
							
							rev_list.add(item);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		return (ArrayList)rev_list;
	}

	/**
	 * Appends each present part followed by a space and skips address1 when it is empty, so parts
	 * 1 Main St and Suite 2 give "1 Main St Suite 2 " with a trailing space.
	 */
	public static String parseAddress(JSONObject place) {	
		String address="";
		try {
			if (!place.isNull("address1")) {
				if (!place.getString("address1").equalsIgnoreCase("")) {
					address += place.getString("address1") + " ";
				}
			}
			if (!place.isNull("address2")) {
				address += place.getString("address2") + " ";
			}			
			if (!place.isNull("address3")) {
				address += place.getString("address3") + " ";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return address;		
	}

	//********************		preParse Categories 		***********************
	public static String parseCategories(JSONObject place) {		
		JSONArray arr_category;
		String Category = "";
		try {
			arr_category = place.getJSONArray("categories");
			if (arr_category.length() > 0) {
				for (int i = 0; i < arr_category.length(); i++) {
					// The last name gets no comma, so categories named Food and Bars give
					// "Food,Bars". Any error is logged, and the names joined so far are returned.
					if((i + 1) == arr_category.length()) {
						Category += arr_category.getJSONObject(i).getString("name");
					} else {
						Category += arr_category.getJSONObject(i).getString("name") + ",";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Category;
	}

}
