/*
 * Serializable hotel record with address, contact, rating and price text, coordinates, and lists
 * of facilities and photos.
 */
package com.ralvoza.travelguide.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hotel implements Serializable
{
	public int id;
	public String name;
	public String description;
	public String city;
	public String country;
	public String currency_code;
	public String city_code;
	public String country_code;
	public String street;
	public String full_address;
	public String postal_code;
	public String telephone_no;
	public String email;
	public String facebook;
	public String star_rating;
	public String starting_price;
	public String distance;
	/**
	 * Both lists start empty, so callers can add entries without a null check.
	 */
	public List<Facility> facilities = new ArrayList<Facility>();
	public List<Photo> photos = new ArrayList<Photo>();
	public String image_url;
	public double longitude;
	public double latitude;
	public String trustyou_id;
	public String trustcode;
	/**
	 * A Boolean object, so it stays null until assigned.
	 */
	public Boolean isFav;
}
