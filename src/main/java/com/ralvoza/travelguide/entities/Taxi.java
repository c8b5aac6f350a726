/*
 * Taxi contact record with provider, phone, city and country.
 */
package com.ralvoza.travelguide.entities;

public class Taxi {
	public long Id;
	public String taxi_provider_name;
	public String phoneNo;
	public String city;
	public String country;

	public Taxi() {

	}

	/**
	 * Arguments arrive as phone, country, city; Id and taxi_provider_name stay unset.
	 */
	public Taxi(String phonString, String countryString, String cityString) {

		phoneNo = phonString;
		city = cityString;
		country = countryString;
	}
}
