/*
 * Navigation drawer entry holding an id, an icon and either a title or a logo.
 */
package com.ralvoza.travelguide.entities;

import android.graphics.drawable.Drawable;

public class NavigationDrawerItem
{
	public int Id;
	public String Title;
	public Drawable Icon;
	public Drawable Logo;

	public NavigationDrawerItem() {
	}
	public NavigationDrawerItem(int id, Drawable icon, String title) {
		this.Id = id;
		this.Icon = icon;
		this.Title = title;
	}
	/**
	 * Sets Logo instead of Title, so Title stays null; the other constructor leaves Logo null.
	 */
	public NavigationDrawerItem(int id, Drawable icon, Drawable logo) {
		this.Id = id;
		this.Icon = icon;
		this.Logo = logo;
	}
}
