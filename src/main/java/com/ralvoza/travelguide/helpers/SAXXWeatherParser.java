package com.ralvoza.travelguide.helpers;

import android.util.Log;

import com.ralvoza.travelguide.entities.Weather;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SAXXWeatherParser {
	
	/**
	 * Returns null if creating the reader or parsing throws. Otherwise returns the handler's
	 * Weather, whose fields may still be null. The stream is not closed here; the caller owns it.
	 */
	public static Weather parse(InputStream is) {
		Weather current_weather = null;
		try {
			// create a XMLReader from SAXParser
			// use static methods of the factory class, creates a SAX 2 parser
			SAXParserFactory factory = SAXParserFactory.newInstance();
			
	        XMLReader xmlReader = factory.newSAXParser().getXMLReader();

	        // keep external entities out of the parse where the reader supports it
	        try {
	        	xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException e) {
	        	// An unsupported feature is not fatal; parsing continues with the reader's default
	        	// settings.
	        	Log.d("XML", "SAXXWeatherParser: entity features not supported");
	        }
			
	        // create a SAXXWeatherHandler
			SAXXWeatherHandler saxHandler = new SAXXWeatherHandler();
			// store handler in XMLReader
			xmlReader.setContentHandler(saxHandler);
			// the process starts
			xmlReader.parse(new InputSource(is));
			// get the parsed weather
			current_weather = saxHandler.getWeather();
		} catch (Exception ex) {
			// Any failure, including an I/O error on the stream, ends here and leaves the result
			// null.
			Log.d("XML", "SAXXMLParser: parse() failed");
			ex.printStackTrace();
		}
		// return the weather filled through the parsing
		return current_weather;
	}
}
