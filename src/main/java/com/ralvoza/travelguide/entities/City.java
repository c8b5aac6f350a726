/*
 * Serializable city record with country details and coordinates. The six-argument constructor sets
 * the id, icon, title and country fields, and leaves Code, Latitude, Longitude and ImageUrl at
 * their defaults.
 */
package com.ralvoza.travelguide.entities;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class City implements Serializable
{
	public int Id;
	public String Title;
	public int CountryID;
	public String CountryCode;
	public String CountryName;
	public String Code;
	public Drawable Image;
	public double Latitude;
	public double Longitude;
	public String ImageUrl;
	public City(){	
	}
	public City(int id, Drawable icon, String title, int countryID, String countryCode, String CountryName) {
		this.Id = id;
		this.Image = icon;
		this.Title = title;
		this.CountryID=countryID;
		this.CountryCode=countryCode;
		this.CountryName=CountryName;
	}
}
