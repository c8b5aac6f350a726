/*
 * One entry of a member's history. HistoryFragment.renderUI reads type to choose which fields form
 * a list row, using amount for bonus points and points for the other recognised types.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class History implements Serializable{
	private static final long serialVersionUID = 1L;
	public int amount;
	public String TS ;
	public String type;
	public String hotelName;
	public int points;

	public String arrival;
	public String resNo;
	public double value ;
	public String currency;
	public String subType;
	public String departure;
	public String HID;
	public String voucherNo;
}
