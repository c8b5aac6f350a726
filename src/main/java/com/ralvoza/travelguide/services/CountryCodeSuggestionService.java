/*
 * Downloads a plain-text list and turns each non-blank line into a CountryCode built from its
 * whitespace-separated tokens.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.CountryCode;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeSuggestionService {
	public static List<CountryCode> getCountryCodeInfo(Context mContext,
			String url) {

		List<CountryCode> countayCodeList = new ArrayList<CountryCode>();
		try {

			CountryCode countryCodeItem;

			String responseBody = HttpClient.SendHttpGet(url);

			if (responseBody == null || responseBody.equals(""))
				return countayCodeList;

			String[] lines = responseBody.split("\\r?\\n");

			String stringparts[];
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] == null || lines[i].isEmpty())
					continue;

				// The first token is dropped, the second becomes id, and the rest are joined with
				// a trailing space, e.g. "a b c d" gives id "b" and value "c d ". A line with a
				// single token throws, and the catch returns only the items parsed before it.
				stringparts = lines[i].split("\\s+");
				countryCodeItem = new CountryCode();
				countryCodeItem.id = stringparts[1] != null ? stringparts[1]
						: "";
				countryCodeItem.value = "";
				for (int strCount = 2; strCount < stringparts.length; strCount++) {
					countryCodeItem.value += stringparts[strCount] + " ";
				}

				countayCodeList.add(countryCodeItem);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return countayCodeList;
	}
}
