/*
 * Image URL tied to a country, city and coordinates, with the coordinates stored as strings.
 */
package com.ralvoza.travelguide.entities;

public class WeatherPhoto
{
	public String country;
	public String city;
	public String image_url;
	public String latitude;
	public String longitude;
}
