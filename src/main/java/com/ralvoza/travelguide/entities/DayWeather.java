/*
 * One day's forecast; SAXXWeatherHandler fills every field from forecast attributes.
 */
package com.ralvoza.travelguide.entities;

public class DayWeather
{
	public String w_date;
	public String w_condition;
	public String tempMin;
	public String tempMax;
	public String w_day;
	public String w_code;
}
