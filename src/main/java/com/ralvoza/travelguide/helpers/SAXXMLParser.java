/*
 * Builds a SAX reader, turns off external entities where the reader allows it, and lets
 * SAXXMLHandler collect BlogItems from the stream. Every failure is logged and swallowed.
 */
package com.ralvoza.travelguide.helpers;

import android.util.Log;

import com.ralvoza.travelguide.entities.BlogItem;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SAXXMLParser {

	/**
	 * Returns the entries of a blog or RSS feed as SAXXMLHandler reads them. A failed parse gives
	 * the entries read so far. The stream is not closed here; the caller owns it.
	 */
	public static List<BlogItem> parse(InputStream is) {
		SAXXMLHandler saxHandler = new SAXXMLHandler();
		try {
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();

			// keep external entities out of the parse where the reader supports it
			try {
				// An unsupported feature only logs; parsing then continues with the reader's
				// defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				Log.d("XML", "SAXXMLParser: entity features not supported");
			}

			xmlReader.setContentHandler(saxHandler);
			// An InputSource without an encoding lets the parser take the charset from the byte
			// order mark or XML declaration.
			xmlReader.parse(new InputSource(is));
		} catch (Exception ex) {
			Log.d("XML", "SAXXMLParser: parse() failed");
			ex.printStackTrace();
		}
		return saxHandler.getBlogItems();
	}
}
