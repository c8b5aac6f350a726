/*
 * Downloads a JSON array through HttpClient.connect and maps each element's category, city id,
 * description and image URL into a Travelpedia item.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.Travelpedia;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelpediaService {

	public static List<Travelpedia> getTravelpediaList(Context mContext,String url){
		
		List<Travelpedia> finalList = new ArrayList<>();
		JSONArray travelPedia;
		
		try{
			
			System.out.println("Hotel Travelpedia url: "+url);
			 travelPedia=null;
			 String response=HttpClient.connect(url);	
				if(response!=null && !response.equals(""))
					{
					travelPedia= new JSONArray(response);
					}
			
	
				// When the response was null or empty, the array is still null here, so this call
				// throws and the catch leaves finalList empty. A missing key likewise stops
				// parsing but keeps the items already added.
				if(travelPedia.length()>0)
				{
					for(int i=0;i<travelPedia.length();i++)
					{
						JSONObject travelObject=travelPedia.getJSONObject(i);
						Travelpedia travelItem = new Travelpedia();
						travelItem.category=travelObject.getString("category");
						travelItem.city_id=travelObject.getString("city_id");
						travelItem.description=travelObject.getString("description");
						travelItem.image_url=travelObject.getString("image_url");
						finalList.add(travelItem);
					}
					
		
				}
			
				}catch(Exception e)
				{
					System.out.println(e);
					e.printStackTrace();
				}
		



		return finalList;
	}

}
