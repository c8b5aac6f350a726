/*
 * Builds the fixed, ordered list of navigation drawer entries from app resources, pairing each id
 * with an icon and a label.
 */
package com.ralvoza.travelguide.services;

import android.content.res.Resources;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.NavigationDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerService {

	/**
	 * Creates 16 items with ids 0 through 15, each id equal to the item's position in the list. A
	 * new list is built on every call.
	 */
	public static List<NavigationDrawerItem> getNavigationMenu(Resources res) {

		List<NavigationDrawerItem> navigationitems = new ArrayList<NavigationDrawerItem>();

		// Item 0 is the header entry: its third argument is a logo drawable instead of a text
		// label.
		navigationitems
				.add(new NavigationDrawerItem(
						0, res
								.getDrawable(R.drawable.menu_ic_peakpoint), res
								.getDrawable(R.drawable.peakpoint_logo_menu)));
		navigationitems
				.add(new NavigationDrawerItem(
						1, res
								.getDrawable(R.drawable.menu_ic_search), res
								.getString(R.string.search_hotel)));

		navigationitems
				.add(new NavigationDrawerItem(
						2, res
								.getDrawable(R.drawable.menu_ic_nearby), res
								.getString(R.string.nearby_hotel)));

		navigationitems
				.add(new NavigationDrawerItem(
						3, res
								.getDrawable(R.drawable.menu_ic_booking), res
								.getString(R.string.my_bookings)));

		navigationitems
				.add(new NavigationDrawerItem(
						4, res
								.getDrawable(R.drawable.menu_ic_weather), res
								.getString(R.string.weather)));

		navigationitems
				.add(new NavigationDrawerItem(5,
						res.getDrawable(R.drawable.menu_ic_taxi), res
								.getString(R.string.taxi)));

		// Uses the same taxi icon as item 5, but with its own label.
		navigationitems.add(new NavigationDrawerItem(
				6, res
						.getDrawable(R.drawable.menu_ic_taxi), res
						.getString(R.string.sixtt)));

		navigationitems.add(new NavigationDrawerItem(
				7, res
						.getDrawable(R.drawable.menu_ic_currency), res
						.getString(R.string.currency_converter)));

		navigationitems
				.add(new NavigationDrawerItem(
						8, res
								.getDrawable(R.drawable.menu_ic_tipping), res
								.getString(R.string.tipping_guide)));

		navigationitems.add(new NavigationDrawerItem(
				9, res
						.getDrawable(R.drawable.menu_ic_flight), res
						.getString(R.string.flightInformation)));

		// Item 10 passes null as its icon, so it carries only a label.
		navigationitems.add(new NavigationDrawerItem(
				10, null, res
						.getString(R.string.socials)));

		navigationitems.add(new NavigationDrawerItem(
				11, res
						.getDrawable(R.drawable.menu_ic_favorite), res
						.getString(R.string.favourite)));

		navigationitems
				.add(new NavigationDrawerItem(
						12, res
								.getDrawable(R.drawable.menu_ic_blog), res
								.getString(R.string.blog)));

		navigationitems
				.add(new NavigationDrawerItem(
						13, res
								.getDrawable(R.drawable.menu_ic_facebook), res
								.getString(R.string.facebook)));

		navigationitems.add(new NavigationDrawerItem(
				14, res
						.getDrawable(R.drawable.menu_ic_twitter), res
						.getString(R.string.twitter)));

		navigationitems.add(new NavigationDrawerItem(
				15, res
						.getDrawable(R.drawable.menu_ic_aboutus), res
						.getString(R.string.about_us)));

		return navigationitems;
	}

}
