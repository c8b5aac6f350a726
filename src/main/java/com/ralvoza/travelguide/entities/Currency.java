/*
 * Currency record with title, code, symbol and tip; the four-argument constructor assigns them in
 * that order.
 */
package com.ralvoza.travelguide.entities;

public class Currency
{
	public String Title;
	public String Code;
	public String Symbol;
	public String Tip;
	public Currency() {	
	}
	public Currency(String title, String code, String symbol, String tip)
	{
		this.Title=title;
		this.Code=code;
		this.Symbol=symbol;
		this.Tip=tip;
	}
}
