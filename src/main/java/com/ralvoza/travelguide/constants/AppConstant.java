/*
 * Holds the app's shared settings and helpers as public static members: endpoint templates,
 * analytics window names, lookup tables, a currency seed script, font loaders and date, network,
 * map and distance utilities. countries, tip and currencySymbols are parallel arrays of 38 entries
 * each, matched by index; for example, index 14 is Algeria with DZD. getApiUrl and BuildServiceUrl
 * prefix relative paths with SERVICE_BASE_URL. Blog dates go through parseBlogDate or
 * parseFacebookDate to dd-MM-yyyy, then getBlogDate reads them back for sortByDate. Every static
 * field is public and not final, so an assignment anywhere is seen app-wide.
 */
package com.ralvoza.travelguide.constants;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.BlogItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Global Constants and Value of Application
 */
@SuppressLint("SimpleDateFormat")
public class AppConstant {

	/**
	 * All supported countries name in Tipping Guide
	 */
	public static String[] countries = { "United States", "Andorra", "Austria", "Belgium", "Cyprus", "Finland", "France", "Germany", "Greece", "Italy",
			"Monaco", "Slovakia", "Spain", "England", "Algeria", "Argentina", "Australia", "Bahrain", "Bolivia", "Canada",
			"Brazil", "China", "Czech", "India", "Israeli", "Jordan", "Lebanese", "Mexico", "Taiwan", "Norway", "Pakistan", "Russia",
			"Saudi Arabia", "Singapore", "South Africa", "Sweden", "Switzerland", "Turkey" };

	/**
	 * Static Tip value of countries
	 */
	public static String[] tip = { "15", "10", "10", "10", "15", "10", "10", "10", "15", "10", "10", "10", "10", "10", "15", "10", "10", "10", "10",
			"10", "10", "10", "10", "10", "15", "10", "10", "10", "10", "10", "10", "10", "15", "10", "5", "10", "10", "10" };

	/**
	 * All supported currency symbols in Tipping Guide
	 */
	public static String[] currencySymbols = { "$",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u201a\u00c2\u00a8",
			"\u00c3\u201a\u00c2\u00ac\u00c3\u201a\u00c2\u00a3", "DZD", "$", "$", "BHD", "$b", "CA$", "R$",
			"\u00c3\u201a\u00c2\u00ac\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00a2",
			"K\u00c3\u2020\u00e2\u20ac\u2122\u00c3\u0192\u00c2\u00a7", "Rs",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1\u00c3\u0192\u00e2\u20ac\u00a1\u00c3\u00a2\u00e2\u20ac\u017e\u00c2\u00a2",
			"JOD", "\u00c3\u201a\u00c2\u00ac\u00c3\u201a\u00c2\u00a3", "MX$", "NT$", "kr", "Rs",
			"\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u20ac\ufffd\u00c3\u0192\u00e2\u20ac\u017e\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u20ac\ufffd\u00c3\u0192\u00e2\u20ac\u00b0\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u20ac\u0153\u00c3\u201a\u00c2\u00b1",
			"SAR", "$", "R", "kr", "CHF", "TRY" };

	/**
	 * Qype API URL
	 */
	public static String URL_QYPE_PLACES = "http://api.qype.com/v1/positions/%s,%s/places?consumer_key=YOUR_QYPE_CONSUMER_KEY&format=json&radius=20km2012.4mi&per_page=20&in_category=%d&content_language=en&order=distance";
	/**
	 * Absolute template with one %s, the place identifier placed between places/ and /reviews.
	 * Scheme and host are already present, so it needs String.format only and no base prefix.
	 */
	public static String URL_QYPE_REVIEWS = "http://api.qype.com/v1/places/%s/reviews?consumer_key=YOUR_QYPE_CONSUMER_KEY&format=json";

	/**
	 * Relative path, so it must be prefixed with getApiUrl or BuildServiceUrl. The slots are
	 * filled in order, latitude then longitude. %s prints a Double as its toString text, so 52.52
	 * stays 52.52.
	 */
	public static String URL_HOTELS_NEARBY = "api/v2/hotels/nearby?latitude=%s&longitude=%s";
	/**
	 * Relative path with customer_id fixed at 16. The first %s is city_code and the second is
	 * country_code, so callers must pass the city before the country.
	 */
	public static String URL_HOTEL_LISTING = "api/v2/customers/16/hotels?city_code=%s&country_code=%s";

	/**
	 * Blogs API URL
	 */
	public static String URL_BLOGS = "http://hotelchain.example/apis/coeus_blog.php";
	/**
	 * Absolute URL with no format slots, so it is used as is without String.format.
	 */
	public static String URL_BLOGS_FACEBOOK = "https://www.facebook.com/feeds/page.php?id=100000000000000&format=rss20";

	/**
	 * TravelPedia API URL
	 */
	public static String URL_TRAVELPEDIA = "api/v1/cities/information?city=%s&country=%s";

	/**
	 * Book a Room API URL
	 */
	public static String URL_BOOKROOM = "https://booking-engine.example/mb/hotelchain/4Z?LANGUAGE=en&property_selection=TXL-WW-%s&in_day=%s&in_month=%s&out_day=%s&out_month=%s&guests=%s";
	/**
	 * Absolute booking template with five %s slots in order: hotel code, arrival date, nights,
	 * adults, children. Unlike URL_BOOKROOM above, it takes a number of nights instead of an out
	 * day and month.
	 */
	public static String URL_BOOKROOM_ = "https://reservations.example/tb3/mobile/index.cfm?bf=mBookyourRoomatHotelchain&hotelcode=%s&arrivaldate=%s&nights=%s&adults=%s&children=%s";
	/**
	 * Hotel Review API URL
	 */
	public static String URL_HOTEL_REVIEW = "api/v1/hotels/%s/reviews";
	/**
	 * Weather API URL
	 */
	public static String URL_WEATHER_API = "http://api.worldweatheronline.com/free/v1/weather.ashx?q=%s&format=json&num_of_days=5&key=YOUR_WEATHER_API_KEY";

	/**
	 * Flight Information API URL
	 */
	public static String URl_FLIGHT_SUGGESSION = "http://www.flightstats.com/go/Suggest/airlineSuggest.do?responseType=json&desiredResults=10&term=%s";

	/**
	 * Taxi API URL
	 */
	public static String URL_TAXI_SEARCH = "api/v3/cities/taxi_numbers?country_code=%s&city_code=%s&customer_id=16";

	/**
	 * Countries API URL
	 */
	public static String URL_COUNTRIES = "api/ralvoza/v3/countries/get_countries?customer_id=16";
	/**
	 * Cities API URL
	 */
	public static String URL_CITIES = "api/ralvoza/v3/countries/get_cities?country_code=%s&customer_id=16";
	/**
	 * Weather location (WOEID) lookup URL
	 */
	public static String URL_WEATHER_WOEID = "http://where.yahooapis.com/v1/places.q('%s')?appid=YOUR_YAHOO_APP_ID&format=json";

	/**
	 * Weather Query URL
	 */
	public static String WEATHER_QUERY = "http://weather.yahooapis.com/forecastrss?w=%s&u=%s";

	/**
	 * Weather Images Hit URL
	 */
	public static String URL_GET_WEATHER_IMAGES = "api/v1/weather_infos/get_images?weather[city]=%s&weather[country]=%s";
	/**
	 * Relative path with no slots, unlike URL_GET_WEATHER_IMAGES above. It can go straight to
	 * getApiUrl without String.format.
	 */
	public static String URL_PUT_WEATHER_IMAGE = "api/v1/weather_infos/save";

	/**
	 * Sixt car rental reservation URL
	 */
	public static String URL_SIXT = "https://m.sixt.de/php/reservation/startmobile?uci=%s&rci=%s&uda=%s&rda=%s&uti=%s&rti=%s";

	/**
	 * Currency Converter URL
	 */
	public static String URL_CURRENCY_CONVERTER = "https://currencyconverter.p.mashape.com/?from_amount=%s&from=%s&to=%s";

	/**
	 * Flight Suggestions
	 */
	public static String URL_FLIGHT_SUGGESTIONS_NEW = "http://www.wego.pk/en/flights/api/autocomplete/10/locations/6/%s.js";
	/**
	 * One %s takes the text typed so far. String.format does no URL encoding, so text with spaces
	 * or symbols must be encoded before it is passed in.
	 */
	public static String URL_FLIGHT_SUGGESTIONS_TEST = "http://www.flightview.com/lib/TypeAhead/?set=2&sofar=%s";
	/** Flight status: airline code, flight number, then the departure year, month (1-12) and day. */
	public static String URL_FLIGHT_STATUS = "https://api.flightstats.com/flex/flightstatus/rest/v2/json/flight/status/%s/%s/dep/%d/%d/%d?appId=YOUR_APP_ID&appKey=YOUR_APP_KEY&utc=false";

	/**
	 * Yelp places and hotel photos
	 */
	public static String URL_YELP_PLACES = "http://api.yelp.com/business_review_search?term=yelp&lat=%s&long=%s&radius=10&limit=20&category=%s&ywsid=YOUR_YELP_WSID";
	/**
	 * The slot is %d, so the hotel id must be an integral type such as int, long or Integer.
	 * Passing a String makes String.format throw IllegalFormatConversionException.
	 */
	public static String URL_GET_PHOTOS = "api/v3/hotels/%d/get_photos";

	/**
	 * Loyalty program, test and live
	 */
	public static String URL_LOYALTY_PROGRAM_BASE_TEST = "http://loyalty-test.example/dataservices/app/in.cfm";
	/**
	 * Live counterpart of the test loyalty base. Both end in a file name rather than a slash, and
	 * the two loyalty helpers below add apiName directly after it with nothing in between.
	 */
	public static String URL_LOYALTY_PROGRAM_BASE_LIVE = "https://www.loyalty.example/dataservices/app/in.cfm";

	/**
	 * Webview
	 */

	public static String URL_LP_WEBVIEW = "app.cfm?view=%s&ver=%d&lang=%s";
	/**
	 * Test base for the loyalty web view. It ends in a slash, so a formatted URL_LP_WEBVIEW, which
	 * starts with app.cfm, can be appended directly by getApiUrlForWebViewTest. URL_LP_WEBVIEW
	 * takes view as %s, version as %d and language as %s, in that order.
	 */
	public static String URL_LP_WEBVIEW_BASE_TEST = "http://loyalty-test.example/";
	/**
	 * Live web-view base, used by getApiUrlForWebViewLive. It differs from the test base in scheme
	 * and host only. A caller chooses test or live by calling the matching helper.
	 */
	public static String URL_LP_WEBVIEW_BASE_LIVE = "https://www.loyalty.example/";

	/**
	 * Flurry Events for Window Tracking
	 */
	public static String SLIDING_MENU = "Sliding Menu";
	/**
	 * Each string from here on is passed to logFlurryEvents, and the value itself becomes the
	 * analytics event name. Changing a value therefore logs that screen under a new event name.
	 */
	public static String BOOK_A_ROOM = "Book a Room";
	public static String MAIN_MENU = "Main Menu";
	public static String BLOG_OVERVIEW = "Blog";
	public static String BLOG_LISITNG = "Blog List";
	public static String SOCIAL_FEED = "Social Feed";
	public static String SEARCH_COUNTRY = "Search Country";
	public static String NEARBY_HOTELS = "Nearby Hotels";
	public static String WEATHER = "Weather";
	public static String WEATHER_SETTING = "Weather Setting";
	public static String TIPPING_GUIDE = "Tipping Guide";
	public static String TAXI = "Taxi";
	public static String TAXI_SEARCH_RESULT = "Taxi Search Result";
	public static String MY_BOOKING = "My Booking";
	public static String FAVOURITE = "Favourite";
	public static String FACEBOOK = "Facebook";
	public static String TWITTER = "Twitter";
	/**
	 * The logged value differs from the constant name: CURRENCY logs as Currency Converter.
	 */
	public static String CURRENCY = "Currency Converter";
	public static String FLIGHT_INFO = "Flight Information";
	public static String FLIGHT_SEARCH_RESULT = "Flight Search Result";
	public static String ABOUT_US = "About Us";
	public static String ABOUT_US_DETAIL = "About Us Detail";
	public static String TRAVEL_PEDIA = "TravelPedia";
	public static String SEARCH_CITY = "Search City";
	public static String SEARCH_HOTELS = "Search Hotels";
	public static String HOTEL_DETAIL = "Hotel Detail";
	public static String TODO = "Todo";
	public static String TODO_LISTING = "Todo List";
	public static String TODO_ACTIVITY_DETAIL = "Todo Detail";
	public static String TRAVEL_CONTENT = "Travel Content";

	/*
	 * Preloaded Script Start
	 */
	/**
	 * Inserting Data into { CURRIENCIES }
	 */
	public static String[] SCRIPT_CURRIENCIES = new String[] {
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('USD', '$', 'United States Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('EUR', '\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac', 'Euro', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('GBP', '\u00c3\u201a\u00c2\u00a3', 'British Pound Sterling', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('DZD', 'DZD', 'Algerian Dinar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('ARS', '$', 'Argentine Peso', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('AUD', '$', 'Australian Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('BHD', 'BHD', 'Bahraini Dinar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('BOB', '$b', 'Bolivian Boliviano', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('BWP', 'P', 'Botswana Pula', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('BRL', 'R$', 'Brazilian Real', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('BND', '$', 'Brunei Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('BGN', '\u00c3\ufffd\u00c2\u00bb\u00c3\ufffd\u00c2\u00b2', 'Bulgarian Lev', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('CAD', 'CA$', 'Canadian Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('KYD', '$', 'Cayman Islands Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('CLP', '$', 'Chilean Peso', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('CNY', '\u00c3\u201a\u00c2\u00a5', 'Chinese Yuan', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('COP', '$', 'Colombian Peso', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('CRC', '\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00a1', 'Costa Rican Colon', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('HRK', 'kn', 'Croatian Kuna', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('CZK', 'K\u00c3\u201e\u00ef\u00bf\u00bd', 'Czech Koruna', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('DKK', 'kr', 'Danish Krone', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('DOP', 'RD$', 'Dominican Peso', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('EGP', '\u00c3\u201a\u00c2\u00a3', 'Egyptian Pound', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('FJD', '$', 'Fiji Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('HNL', 'L', 'Honduran Lempira', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('HK', '$', 'Hong Kong Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('HUF', 'Ft', 'Hungarian Forint', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('INR', 'Rs', 'Indian Rupee', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('IDR', 'Rp', 'Indonesian Rupiah', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('ILS', '\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00aa', 'Israeli New Shekel', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('JMD', 'J$', 'Jamaican Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('JPY', '\u00c3\u201a\u00c2\u00a5', 'Japanese Yen', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('JOD', 'JOD', 'Jordanian Dinar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('KZT', '\u00c3\ufffd\u00c2\u00bb\u00c3\ufffd\u00c2\u00b2', 'Kazakhstani Tenge', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('KES', 'KES', 'Kenyan Shilling', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('KWD', 'KWD', 'Kuwaiti Dinar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('LVL', 'Ls', 'Latvian Lats', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('LBP', '\u00c3\u201a\u00c2\u00a3', 'Lebanese Pound', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('LTL', 'Lt', 'Lithuanian Litas', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('MKD', '\u00c3\ufffd\u00c2\u00b4\u00c3\ufffd\u00c2\u00b5\u00c3\ufffd\u00c2\u00bd', 'Macedonia Denar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('MYR', 'RM', 'Malaysian Ringgit', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('MUR', 'Rs', 'Mauritian Rupee', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('MXN', 'MX$', 'Mexican Peso', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('MDL', 'MDL', 'Moldovan Leu', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('MAD', 'MAD', 'Moroccan Dirham', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('NAD', '$', 'Namibian Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('NPR', 'Rs', 'Nepalese Rupee', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('ANG', '\u00c3\u2020\u00e2\u20ac\u2122', 'Netherlands Antillean Guilder', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('TWD', 'NT$', 'New Taiwan Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('NZD', 'NZ$', 'New Zealand Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('NIO', 'C$', 'Nicaraguan Cordoba Oro', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('NGN', '\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00a6', 'Nigerian Naira', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('NOK', 'kr', 'Norwegian Krone', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('OMR', 'OMR', 'Omani Rial', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('PKR', 'Rs', 'Pakistan Rupee', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('PGK', 'PGK', 'Papua New Guinea Kina', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('PYG', 'Gs', 'Paraguay Guarani', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('PEN', 'S/.', 'Peruvian Nuevo Sol', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('PHP', '\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00b1', 'Philippine Peso', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('PLN', 'z\u00c3\u2026\u00e2\u20ac\u0161', 'Polish Zloty', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('QAR', 'QAR', 'Qatari Riyal', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('RON', 'lei', 'Romanian Leu', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('RUB', '\u00c3\u2018\u00e2\u201a\u00ac\u00c3\u2018\u00c6\u2019\u00c3\ufffd\u00c2\u00b1', 'Russian Ruble', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('SAR', 'SAR', 'Saudi Arabian Riyal', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('RSD', '\u00c3\ufffd\u00e2\u20ac\ufffd\u00c3\ufffd\u00c2\u00b8\u00c3\ufffd\u00c2\u00bd', 'Serbian Dinare', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('SCR', 'Rs', 'Seychelles Rupee', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('SLL', 'SLL', 'Sierra Leonean Leone', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('SGD', '$', 'Singapore Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('ZAR', 'R', 'South African Rand', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('LKR', 'LKR', 'Sri Lankan Rupee', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('SEK', 'kr', 'Swedish Krona', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('CHF', 'CHF', 'Swiss Franc', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('TZS', 'TZS', 'Tanzanian Shilling', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('THB', '\u00c3\u00a0\u00c2\u00b8\u00c2\u00bf', 'Thai Baht', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('TTD', 'TT$', 'Trinidad and Tobago Dollar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('TND', 'TND', 'Tunisian Dinar', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('TRY', 'TRY', 'Turkish Lira', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('UGX', 'UGX', 'Uganda Shilling', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('UAH', '\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00b4', 'Ukrainian Hryvnia', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('AED', 'AED', 'United Arab Emirates Dirham', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('UYU', '$U', 'Uruguayan peso', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('UZS', 'UZS', 'Uzbekistani Som', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('VEF', 'VEF', 'Venezuelan Bolivar Fuerte', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('YER', 'YER', 'Yemeni Rial', 10.0);",
			"INSERT INTO [currencies] ([code], [symbol], [title], [tip]) VALUES ('ZMK', 'ZMK', 'Zambian Kwacha', 10.0);", };

	/*
	 * Preloaded Script End
	 */
	/**
	 * Country Phone Numbers
	 */

	public static String[] countriesName = { "Argentina", "Brazil", "Canada", "Chile", "Colombia", "Mexico", "Panama", "Peru", "US", "Venezuela",
			"Australia", "Hong Kong", "India", "Indonesia", "Japan", "Malaysia", "New Zealand", "North China", "Philippines", "Singapore",
			"South China", "South Korea", "Taiwan", "Thailand", "Payline", "Austria", "Bahrain", "Belgium", "Denmark", "Egypt (Cairo)",
			"Egypt (outside Cairo)", "Finland", "France", "Germany", "Great Britain", "Ireland", "Italy", "Netherlands", "Norway", "Portugal",
			"Saudi Arabia", "Spain", "Sweden", "Switzerland", "United Arab Emirates", "Payline" };

	/**
	 * Same length as countriesName, 46 entries each, so add or remove entries in both together.
	 * The numbers are display strings with mixed spacing, prefixes and, in the last entry,
	 * parentheses.
	 */
	public static String[] countriesPhoneNumbers = { "0800 555 0101", "0 800 555 0102", "1 800 555 0103", "1 230 555 0104", "1 800 555 0105", "001 800 555 0106",
			"001 800 555 0106", "001 0800 555 07", "001 800 555 0106", "0800 5 55 0108", "1 800 555 109", "800 555 110", "000 800 555 0111", "001 803 555 112", "0120 555 113",
			"1 800 55 0114", "0800 555 115", "10 800 555 0116", "1 800 5550 0117", "1 800 555 0118", "10 800 555 0119", "080 555 01 20", "00801 55 0121", "001 800 555122", "+65 5550 0123",
			"0800 555124", "0 8000 5125", "0800 5 5126", "8001 5127", "555 0128", "02-555 0129", "0800 555130", "0800 555131", "00800 55 55 01 32",
			"0800 555133", "00800 55 55 01 32", "800 555134", "0800 5550135", "800 55136", "00800 55 55 01 32", "800 555 0137", "900 555138",
			"020 555139", "0800 555140", "800 5550 141", "0049 (69) 55501 142" };

	/*Flurry Key*/
	public static String FLURRY_KEY ="YOUR_FLURRY_KEY";
	
	/*Refresh Activity After Refresh Result*/
	public static String ACTION_REFRESH_LOADED = "com.project.ACTION_REFRESH";

	/**
	 * All Weather Conditions in day and Night
	 */

	public static String[] weathreBG = { "thunder_shower_bg", "thunder_shower_bg", "thunder_shower_bg", "thunder_shower_bg", "thunder_shower_bg",
			"thunder_shower_bg", "sleet_bg", "sleet_bg", "thunder_shower_bg", "light_rain_bg", "rain_shower_bg", "rain_shower_bg", "rain_shower_bg", "thunder_shower_bg",
			"thunder_shower_bg", "heavy_snow_bg", "heavy_snow_bg", "heavy_snow_bg", "sleet_bg", "mist_bg", "fog_bg", "mist_bg", "mist_bg", "wind_bg", "wind_bg", "sleet_bg",
			"cloudy_bg", "cloudy_bg", "cloudy_bg", "cloudy_bg", "cloudy_bg", "sunny_bg", "sunny_bg", "sunny_bg", "sunny_bg", "light_rain_bg", "sunny_bg",
			"thunder_shower_bg", "thunder_shower_bg", "thunder_shower_bg", "rain_shower_bg", "heavy_snow_bg", "thunder_shower_bg", "heavy_snow_bg", "cloudy_bg",
			"thunder_shower_bg", "heavy_snow", "thunder_shower_bg" };

	/**
	 * Base URL of the backend service
	 */
	public static String SERVICE_BASE_URL = "http://cms.backend.example/";

	/**
	 * This method generates complete url based on base url for JSON service
	 * call
	 * 
	 * @param apiName
	 *            - Api name of request
	 * @return - Full API URL
	 */
	public static String getApiUrl(String apiName) {
		// Plain concatenation with no separator handling. SERVICE_BASE_URL ends in a slash and the
		// relative templates start without one, so base plus URL_COUNTRIES gives the base followed
		// directly by api/ralvoza/v3/countries/get_countries?customer_id=16. An apiName starting
		// with a slash would give a double slash.
		return SERVICE_BASE_URL + apiName;
	}

	/**
	 * Prefixes a web-view path, such as a formatted URL_LP_WEBVIEW, with the test web-view base.
	 * No slash is added, since the base already ends in one.
	 */
	public static String getApiUrlForWebViewTest(String apiName) {
		return URL_LP_WEBVIEW_BASE_TEST + apiName;
	}

	/**
	 * Same as the test variant but with the live web-view base.
	 */
	public static String getApiUrlForWebViewLive(String apiName) {
		return URL_LP_WEBVIEW_BASE_LIVE + apiName;
	}

	
	/**
	 * Adds apiName right after the test loyalty endpoint's file name, so apiName has to supply its
	 * own leading ? or other separator.
	 */
	public static String getApiUrlForLopyaltyProgramTest(String apiName) {
		return URL_LOYALTY_PROGRAM_BASE_TEST + apiName;
	}
	
	/**
	 * Live counterpart of the method above, with the same rule that apiName supplies its own
	 * separator.
	 */
	public static String getApiUrlForLopyaltyProgramLive(String apiName) {
		return URL_LOYALTY_PROGRAM_BASE_LIVE + apiName;
	}
	


	/*Log Flag*/
	public static boolean IS_LOG_ENABLED = false;
	


	/**
	 * Makes two analytics calls per invocation: an event named by windowName, then a page view.
	 * Each screen visit logged this way counts once in both.
	 */
	public static void logFlurryEvents(Context mContext, String windowName) {
		FlurryAgent.logEvent(windowName);
		FlurryAgent.onPageView();
	}

	/**
	 * A non-static inner class, so an instance can only be created through an enclosing
	 * AppConstant instance. It pairs a country name with a phone number string.
	 */
	class CountryPhoneNumber {
		public CountryPhoneNumber(String name, String phoneNumber) {
			Name = name;
			PhoneNumber = phoneNumber;
		}

		String Name;
		String PhoneNumber;

	}

	/**
	 * Every font helper reads its file from the app's assets folder on each call and returns a new
	 * Typeface. Asset names are case-sensitive, and createFromAsset throws a RuntimeException when
	 * the file is not found.
	 */
	public static Typeface BaskervilleRegular(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "LibreBaskerville-Regular.ttf");
	}
	
	public static Typeface HelvaticalNeueUL(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "HelveticaNeueLTCom-UltLt.ttf");
	}
	
	/**
	 * This file name is lower case, unlike its neighbours. Asset lookups match case exactly, so
	 * the name must stay as the asset is stored.
	 */
	public static Typeface HelvaticalNeueULStdBold(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "helveticaneueltstd-bd.otf");
	}
	
	public static Typeface BaskervilleSemiBold(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "BaskervilleMTStd-SemiBdIt.otf");
	}
	
	public static Typeface BaskervilleBold(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "LibreBaskerville-Bold.ttf");
	}
	
	public static Typeface RobotoBold(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Bold.ttf");
	}
	
	public static Typeface RobotoLight(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf");
	}	
	public static Typeface RobotoRegular(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
	}
	
	
	public static Typeface HelveticaNeue(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "HelveticaNeue.ttf");
	}
	
	public static Typeface GothamBook(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(), "Gotham-Book.otf");
	}

	/**
	 * Builds the same string as getApiUrl: the base plus apiName, with no separator added.
	 */
	public static String BuildServiceUrl(String apiName) {
		return SERVICE_BASE_URL + apiName;
	}

	/**
	 * Returns a new formatter on each call. SimpleDateFormat keeps mutable state and is not
	 * thread-safe, so one instance per caller avoids sharing it across threads. It uses the
	 * device's default locale and time zone.
	 */
	public static SimpleDateFormat getDateFormater() {
		return new SimpleDateFormat("dd-MM-yyyy");
	}

	/**
	 * Converts a yyyy-MM-dd HH:mm:ss timestamp, read as UTC, to dd-MM-yyyy in the device's default
	 * time zone. On a parse failure it returns today's date instead.
	 */
	public static String parseBlogDate(String desireddate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only the input is read as UTC; the output formatter keeps the default zone, so the
		// printed day can shift. For example, 23:30 UTC shows as the next day on a device at
		// UTC+2.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

		// Starts as the current time, so an unparsable input falls back to today's date rather
		// than to null or an empty string.
		Date d = new Date();
		try {
			d = sdf.parse(desireddate);

		} catch (ParseException e) {
			// The failure is only printed. A formatted date is still returned, so callers cannot
			// tell a fallback from a real date.
			e.printStackTrace();
		}
		return dateFormatter.format(d);

	}

	/**
	 * Reads an English day-of-week timestamp with a time zone and returns it as dd-MM-yyyy in the
	 * device's zone. On a parse failure it returns the empty string.
	 */
	public static String parseFacebookDate(String time) {

		// The empty string is what callers get on failure. getBlogDate later maps it to the
		// earliest possible date.
		String outputText = "";
		String inputPattern = "EEE, dd MMM yyyy HH:mm:ss zzz";
		// Day and month names (EEE, MMM) are matched in English, the feed's language, whatever the
		// device's locale. zzz accepts zone names such as "GMT" as well as offsets such as "+0000".
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, java.util.Locale.ENGLISH);

		String outputPattern = "dd-MM-yyyy";

		// The output uses the default locale and zone. The input's zone is applied during parsing,
		// so the printed day is the device-local day.
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
		Date date = null;
		try {
			date = inputFormat.parse(time);
			// Formatting runs only after a successful parse, so outputText stays empty when parse
			// throws.
			outputText = outputFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outputText;

	}

	/**
	 * The date of a BlogDate in dd-MM-yyyy form. A missing or unparsable one, such as the empty
	 * string of a failed parseFacebookDate, gives the earliest date, so every sort of blog entries
	 * by date puts those entries last, in one consistent order.
	 */
	public static Date getBlogDate(String blogDate) {
		try {
			// Builds a new formatter per call. It is lenient by default, so an out-of-range day
			// such as 32 rolls into the next month instead of failing.
			return new SimpleDateFormat("dd-MM-yyyy").parse(blogDate);
		} catch (Exception e) {
			// Catches every exception, including those from a null or empty string. Long.MIN_VALUE
			// milliseconds lies before any real date, so such entries always compare lowest, and
			// two of them compare equal.
			return new Date(Long.MIN_VALUE);
		}
	}

	/**
	 * Sorts the given list in place and returns that same list. Each BlogDate is read by
	 * getBlogDate, in dd-MM-yyyy form, the form produced by getDateFormater, parseFacebookDate
	 * and parseBlogDate.
	 */
	public static List<BlogItem> sortByDate(List<BlogItem> arrayToSort) {
		// Collections.sort is stable, so entries with equal dates, including all unparsable ones,
		// keep their original relative order.
		Collections.sort(arrayToSort, new Comparator<BlogItem>() {
			// Newest first; a missing or unparsable date counts as the oldest
			public int compare(BlogItem b1, BlogItem b2) {
				// Comparing b2 to b1 reverses the natural order: when b1's date is earlier, the
				// result is positive and b2 goes first. Both dates are parsed again on every
				// comparison.
				return getBlogDate(b2.BlogDate).compareTo(getBlogDate(b1.BlogDate));
			}
		});
		// The same list object that was passed in. The sort already happened in place, so callers
		// may ignore the return value.
		return arrayToSort;
	}

	/**
	 * Checks for active Internet connection, and if it is not available, shows
	 * appropriate dialog
	 * 
	 * @param mContext
	 *            - Context of that screen
	 * @return - true if internet available, false otherwise
	 */
	public static boolean checkInternetConnection(final Context mContext) {
		// Checks first and builds the dialog only when offline. show() does not block, so the
		// method returns false at once, before the user picks a button.
		boolean bRet = HaveNetworkConnection(mContext);
		if (!bRet) {
			// mContext must be able to host a dialog window, such as an Activity. An application
			// context cannot show an AlertDialog.
			new AlertDialog.Builder(mContext)
					.setTitle(mContext.getString(R.string.alertTitle_Network))
					.setMessage(mContext.getString(R.string.alertMessage_Network))
					.setPositiveButton(mContext.getString(R.string.setting),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) 
								{
									// Opens the system Wi-Fi settings screen. Nothing here checks
									// the connection again afterwards, so the caller has to retry
									// once the user returns.
									Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
									mContext.startActivity(intent);
								}
							})
					.setNegativeButton(mContext.getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// No action for the negative button
								}
							})
					.show();
		}
		// The value of the first check. A tap in the dialog does not change it.
		return bRet;
	}

	/**
	 * Checks for active internet connection
	 * 
	 * @param ctx
	 *            - Context of that screen
	 * @return - true if internet available, false otherwise
	 */
	public static boolean HaveNetworkConnection(Context ctx) {
		// Starts false, so a missing ConnectivityManager and having no active network both report
		// offline.
		boolean haveConnection = false;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
            // Returns null when no network is active, for example in airplane mode.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting already counts as connected. The result also does
            // not prove that remote hosts are reachable.
            if (netInfo != null && netInfo.isConnectedOrConnecting())
                haveConnection = true;
        }
		return haveConnection;
	}

	/**
	 * Five %s slots in order: center latitude, center longitude, marker style prefix, marker
	 * latitude, marker longitude.
	 */
	public static String URL_STATIC_MAP = "http://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=13&size=400x200&maptype=roadmap&markers=%s%s,%s&sensor=false";

	public static String getGoogleStaticMap(double lat, double lng) {
		// Passes lat and lng twice, once for the center and once for the marker. %7C is the
		// URL-encoded pipe that separates the marker colour from its position. It is passed as an
		// argument and not as part of the pattern, so String.format does not read it as a format
		// specifier.
		return String.format(URL_STATIC_MAP, lat, lng, "color:red%7C", lat, lng);
	}

	/**
	 * Great-circle distance in kilometres by the haversine formula on a sphere of radius 6371 km.
	 * All four arguments are in degrees.
	 */
	public static Double getDistance(Double lat1, Double lon1, Double lat2, Double lon2) {
		int Radius = 6371;// radius of earth in Km
		// Unboxing happens here, so a null argument throws NullPointerException.
		double lat2m = lat2;
		double lat1m = lat1;
		double lon2m = lon2;
		double lon1m = lon1;
		// Differences are converted to radians before the trigonometry, since Math.sin and
		// Math.cos take radians.
		double dLat = Math.toRadians(lat2m - lat1m);
		double dLon = Math.toRadians(lon2m - lon1m);
		// a is the square of half the chord length between the points on a unit sphere. It ranges
		// from 0 for the same point to 1 for antipodal points.
		double a = Math.sin(dLat / 2)
				* Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1m))
				* Math.cos(Math.toRadians(lat2m)) * Math.sin(dLon / 2)
				* Math.sin(dLon / 2);
		// c is the central angle in radians, and atan2 keeps it accurate for very small and
		// near-antipodal separations. Example: points one degree of latitude apart on one meridian
		// give c = pi/180 ≈ 0.017453, so the distance is about 6371 × 0.017453 ≈ 111.19 km.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double distance = Radius * c;
		// Returned boxed as a Double. Identical points give 0.0.
		return distance;
	}

}
