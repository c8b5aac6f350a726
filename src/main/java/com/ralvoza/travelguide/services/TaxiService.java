package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.Taxi;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxiService {
public static List<Taxi> getTaxiList(Context mContext,String url){
		
		List<Taxi> taxiList=new ArrayList<Taxi>();
		JSONArray taxiArray = null;
		JSONObject taxiObject;
		Taxi item;
		// The response is passed to the parser without a null or empty check, unlike the other
		// services.
		String response= HttpClient.SendHttpGet(url);
		
		try { 
			taxiArray = new JSONArray(response);
		 
		if(taxiArray.length()>0)
		{
			for(int i=0;i<taxiArray.length();i++)
			{
				taxiObject=taxiArray.getJSONObject(i);
				item=new Taxi();
				
				// Id is the entry's position in the response, not an identifier sent by the
				// server.
				item.Id=i;
				item.phoneNo=taxiObject.getString("phone_number");
				item.taxi_provider_name=taxiObject.getString("provider_name");
				taxiList.add(item);
			}
			
		}
		
		
		} catch (JSONException e) {
			e.printStackTrace();
			if (taxiArray == null) {
				return null;
			}
		}
		// Only JSON errors are caught. A response that is not a list, as when the request fails,
		// gives null; taxis parsed before a later error are still returned.
		return taxiList;
	}
	
	
	public static String[] getCountries()
	{
		String[] countries=new String[10];
	
		return countries;
	}
	
	public static String [] getCities(String country)
	{
		String[] cities=new String[10];	
		return cities;
	}

}
