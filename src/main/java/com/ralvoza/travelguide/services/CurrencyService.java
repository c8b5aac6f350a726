/*
 * Fetches a currency conversion result as JSON and returns its to_amount field as a Float.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.helpers.HttpClient;

import org.json.JSONObject;

public class CurrencyService {

	/**
	 * An empty body, a missing to_amount, non-numeric text or any request error all give 0.0.
	 */
	public static Float getCurrencyValueAgainstOne(Context mContext, String url) {
		Float fromValue = 0.0f;
		try {

			JSONObject listItem = null;
			String responseBody = HttpClient.SendHttpGetCurrency(url);
			if (responseBody != null && !responseBody.equals(""))
				listItem = new JSONObject(responseBody);

			if (listItem != null) {
				
				String fromValueTxt = listItem.getString("to_amount");
				 
				 fromValue = Float.valueOf(fromValueTxt);
				 
			}

		} catch (Exception e) {
			fromValue = 0.0f;
		}
		return fromValue;
	}
}
