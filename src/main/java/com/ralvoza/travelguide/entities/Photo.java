/*
 * Serializable photo record for a hotel, with three URL fields and a flag marking facility photos.
 */
package com.ralvoza.travelguide.entities;

import java.io.Serializable;

public class Photo implements Serializable
{
	public String id;
	public String name;
	public String image_url;
	public String photo_url;
	public String original_photo_url;
	public int hotel_id;
	public Boolean isFacility;
	public Photo(){
		
	}
	/**
	 * The hoteID parameter goes into hotel_id; isFacility is a Boolean, so a null argument is
	 * stored as is.
	 */
	public Photo(String id, String name, String image_url,String photo_url,String original_photo_url, int hoteID, Boolean isFacility){
		
		this.id=id;
		this.isFacility=isFacility;
		this.name=name;
		this.image_url=image_url;
		this.photo_url=photo_url;
		this.original_photo_url=original_photo_url;
		this.hotel_id=hoteID;
	}
}
