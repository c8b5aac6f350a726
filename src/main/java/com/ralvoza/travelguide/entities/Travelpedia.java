/*
 * Serializable record of one category's description and image for a city id, stored as text.
 */
package com.ralvoza.travelguide.entities;

import java.io.Serializable;

public class Travelpedia implements Serializable
{
	public String category;
	public String description;
	public String city_id; 
	public String image_url;
}
