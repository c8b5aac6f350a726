package com.ralvoza.loyaltygrogram;

import java.io.Serializable;

public class Offer implements Serializable  {

	public int Points;
	public String Title;
	public String OfferType;
	public String Desc;
	public String ReservationNumber;
	public String type;

	/**
	 * The parameter "type" fills OfferType, while "type2" fills type, and type selects the list
	 * icon.
	 */
	public Offer(int points, String title, String type,String desc, String resNum,String type2) { 

		this.Points = points;
		this.Title = title;
		this.OfferType = type;
		this.Desc = desc; 
		this.ReservationNumber = resNum;
		this.type = type2;
		
	} 

}
