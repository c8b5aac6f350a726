/*
 * Pair of string fields, id and value, with no behaviour.
 */
package com.ralvoza.travelguide.entities;

public class CountryCode
{
	public String id;
	public String value;
}
