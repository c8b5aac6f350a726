/*
 * Serializable country record. The four-argument constructor sets Id, Code, Image and Title, and
 * leaves the coordinates and ImageUrl at their defaults.
 */
package com.ralvoza.travelguide.entities;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Country implements Serializable
{
	public int Id;
	public String Title;
	public String Code;
	public Drawable Image;
	public double Latitude;
	public double Longitude;
	public String ImageUrl;
	
	public Country() {
	}
	public Country(int id, Drawable icon, String title, String code) {
		this.Id = id;
		this.Code=code;
		this.Image = icon;
		this.Title = title;
	}
}
