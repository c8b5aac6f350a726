/*
 * Current conditions plus a multi-day forecast; SAXXWeatherHandler assigns daysData when an item
 * element closes and never sets icons.
 */
package com.ralvoza.travelguide.entities;

import java.util.ArrayList;
import java.util.List;

public class Weather
{
	public String w_lastBuildDate;
	public String w_condition;
	public String w_temperature;
	public String w_code;
	public String w_date;
	public ArrayList<DayWeather> daysData;
	public List<WeatherIconCodes> icons;
}
