/*
 * Fetches a JSON array from the given URL and turns each element into a Photo holding its display
 * and full-size image URLs. The context argument is not read.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.Photo;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoService {
	public static List<Photo> getGalleryImages(Context mContext,String url)
	{
		Photo singleItem;
		List<Photo> images=new ArrayList<>();
		
		JSONObject obj;	
		try { 			
			System.out.println("hotel gallery images URL: " + url); 
			String response = HttpClient.SendHttpGet(url); 
			if (response != null && !response.equals("")) { 
				JSONArray jsonArray = new JSONArray(response);							 
				if (jsonArray.length() > 0) { 
					for (int i = 0; i < jsonArray.length(); i++) { 
						singleItem = new Photo(); 
						obj = jsonArray.getJSONObject(i); 
					    // Both keys are required. A missing one throws, the catch logs it, and the
					    // list returned holds only the photos parsed before that element.
					    singleItem.photo_url = obj.getString("photo_url");
					    singleItem.original_photo_url = obj.getString("original_photo_url");
						images.add(singleItem);
					} 
				} 
			} 
		} catch (Exception e) { 
					e.printStackTrace(); 
		} 


		return images;
	}
}
