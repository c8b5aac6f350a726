/*
 * Wraps three weather lookups. getWeatherDetail reads the first place's woeid and country from a
 * places response, getWeatherImages maps an array of city photos to WeatherPhoto objects, and
 * downloadWeatherImage passes the URL straight to HttpClient.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralvoza.travelguide.entities.WeatherPhoto;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherService {
	public static String[] getWeatherDetail(Context mContext,String url){
		
		JSONObject jsonObjectWoeid;
		JSONArray woeidArray;	
		String current_Woeid=null;
		String current_country=null;
		// The two-slot array is always returned, with the woeid in slot 0 and the country in slot
		// 1. Both are null when there is no place or parsing fails.
		String[] woeidInfo=new String[2];

		try {
			String response=HttpClient.SendHttpGet(url);
			
			jsonObjectWoeid=new JSONObject(response);
			woeidArray=jsonObjectWoeid.getJSONObject("places").getJSONArray("place");
			if(woeidArray!=null && woeidArray.length()>0)
			{
				// Only the first place is used, and later entries are ignored.
				JSONObject currentWoeid= (JSONObject)woeidArray.get(0);
				current_Woeid=currentWoeid.getString("woeid");
				current_country=currentWoeid.getString("country");
				
				
			}
			
			woeidInfo[0]=current_Woeid;
			woeidInfo[1]=current_country;

		
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return woeidInfo;
	}

	public static ArrayList<WeatherPhoto> getWeatherImages(Context mContext,String url){
		
		JSONArray get_images;	
		ArrayList<WeatherPhoto> photoList=new ArrayList<WeatherPhoto>();

		try {
			String response=HttpClient.SendHttpGet(url);
			
			get_images=new JSONArray(response);
			
			if(get_images!=null && get_images.length()>0)
			{
				for(int i=0;i<get_images.length();i++){
				WeatherPhoto photoObj=new WeatherPhoto();
				JSONObject currentImage= (JSONObject)get_images.get(i);
				photoObj.city=currentImage.getString("city");
				photoObj.country=currentImage.getString("country");
				photoObj.latitude=currentImage.getString("latitude");
				photoObj.longitude=currentImage.getString("longitude");
				photoObj.image_url=currentImage.getString("image_url");
				photoList.add(photoObj);
				}
				
					
				}
		
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike getWeatherDetail, a failure here returns null instead of an empty or partial
			// result.
			photoList=null;
		}
		

		return photoList;
	}
	public static Bitmap downloadWeatherImage(String Url) {
		
		return HttpClient.downloadWeatherImage(Url);
		
	}
	
}
