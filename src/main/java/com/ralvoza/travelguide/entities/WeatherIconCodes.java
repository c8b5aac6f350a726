/*
 * Associates a numeric weather code with a background and an icon name.
 */
package com.ralvoza.travelguide.entities;

public class WeatherIconCodes
{
	public String Background;
	public String IconName;
	public int Code;
}
