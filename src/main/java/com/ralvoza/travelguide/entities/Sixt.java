/*
 * Station record that SixtDBHelper.getAllLocations fills from station table columns.
 */
package com.ralvoza.travelguide.entities;

public class Sixt {
	public String snam_caps;
	public String snam;
	public String cit;
	public String str;

	public Sixt() {
	}
}
