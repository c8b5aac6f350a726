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
	 * The parameter offerType fills OfferType, while type fills type, which selects the list
	 * icon.
	 */
	public Offer(int points, String title, String offerType,String desc, String resNum,String type) { 

		this.Points = points;
		this.Title = title;
		this.OfferType = offerType;
		this.Desc = desc; 
		this.ReservationNumber = resNum;
		this.type = type;
		
	} 

}
