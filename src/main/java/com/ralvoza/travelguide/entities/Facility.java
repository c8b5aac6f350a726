/*
 * Serializable facility entry linking a facility id to a hotel id.
 */
package com.ralvoza.travelguide.entities;

import java.io.Serializable;

public class Facility implements Serializable
{
	public int hotel_id;
	public int facility_id;
	public String name;
	public String image_url;
}
