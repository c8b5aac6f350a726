/*
 * Serializable place record with contact details, rating, coordinates and an attached review list.
 */
package com.ralvoza.travelguide.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class TodoItem implements Serializable
{
	public String id;
	public String title;
	public String phone;
	public String address;
	public String image;
	public String url;
	public String point;
	/**
	 * An Integer object, so it may be null when no rating was set.
	 */
	public Integer average_rating;
	public String distance;
	public double latitude;
	public double longitude;
	public String categories;
	public String image_large;
	public ArrayList<Review> reviewList;
}
