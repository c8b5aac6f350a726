/*
 * SAX handler that builds one Weather from attribute values rather than element text. An item
 * start replaces the Weather, the forecast list and the current day. yweather:condition fills the
 * current conditions, and each yweather:forecast appends a DayWeather. The list is attached as
 * daysData when item closes. If there are several item elements, getWeather returns the last one;
 * if there are none, it returns an empty Weather whose daysData is null.
 */
package com.ralvoza.travelguide.helpers;

import android.annotation.SuppressLint;

import com.ralvoza.travelguide.entities.DayWeather;
import com.ralvoza.travelguide.entities.Weather;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXXWeatherHandler extends DefaultHandler {

	/**
	 * Starts non-null, so getWeather never returns null, even for XML without an item element.
	 */
	private Weather weatherItems = new Weather();
	private ArrayList<DayWeather> forecast =new ArrayList<DayWeather>();
	private DayWeather weekForecast =new DayWeather();
	String tempVal;
	
	public Weather getWeather() {
		return this.weatherItems;
	}
	
	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes)
			throws SAXException {
		if(qName.equalsIgnoreCase("item"))
		{
			weatherItems=new Weather();
			forecast=new ArrayList<DayWeather>();
			weekForecast =new DayWeather();
		}
		if(qName.equalsIgnoreCase("yweather:condition"))
		{
			// Attributes.getValue returns null for a missing attribute, so any of these fields may
			// be null.
			weatherItems.w_condition=attributes.getValue("text");
			weatherItems.w_code=attributes.getValue("code");
			weatherItems.w_temperature=attributes.getValue("temp");
			weatherItems.w_date=attributes.getValue("date");
		}
		if(qName.equalsIgnoreCase("yweather:forecast"))
		{
			// A fresh object is needed for each forecast because the list keeps references;
			// reusing one object would make every entry show the last day.
			weekForecast = new DayWeather();
			weekForecast.tempMax=attributes.getValue("high");
			weekForecast.tempMin=attributes.getValue("low");
			weekForecast.w_day=attributes.getValue("day");
			weekForecast.w_date=attributes.getValue("date");
			weekForecast.w_code=attributes.getValue("code");
			weekForecast.w_condition=attributes.getValue("text");
			forecast.add(weekForecast);
		}
	}
	
	@Override
	public void characters(char[] ch,int start,int length) throws SAXException {
		// Holds only the most recent text chunk, not the whole element text.
		tempVal = new String(ch,start,length);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void endElement(String url,String localName,String qName)
			throws SAXException {
		
		// attach the collected forecast to the weather
		if(qName.equalsIgnoreCase("item"))
		{
			// Assigned only here, so a condition read before the first item belongs to a Weather
			// that the item start then discards.
			weatherItems.daysData=forecast;
		}
	}
	
	
	/**
	 * Same extraction as SAXXMLHandler.getImageUrl: it returns the first img src with s.jpg
	 * replaced by n.jpg, or "" when there is no img tag.
	 */
	public String getImageUrl(String description)
	{
		String imageUrl="";
		if(description.contains("<img ")){
			String img= description.substring(description.indexOf("<img "));
			String imgTag=img.substring(0,img.indexOf(">")+1);
			img=imgTag.substring(img.indexOf("src=")+5);
			
			int quoteIndex=img.indexOf("'");
			if(quoteIndex==-1)
				quoteIndex=img.indexOf("\"");
			
			img=img.substring(0,quoteIndex);
			
			imageUrl=img.replace("s.jpg", "n.jpg");
		}
		return imageUrl;
	}
	/**
	 * Same as SAXXMLHandler.removeGarbage: it returns the text after the 10-character marker span
	 * without the last character, or "" when there is no marker.
	 */
	public String removeGarbage(String description)
	{
		String content="";
		int markerIndex=description.indexOf("[/cap");
		if(markerIndex!=-1)
			content=description.substring(markerIndex+10, description.length()-1);
		
		return  content;
	}
}
