/*
 * Serializable record for one blog post or feed entry; SAXXMLHandler sets its text fields and Type
 * to "blog" or "facebook".
 */
package com.ralvoza.travelguide.entities;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class BlogItem implements Serializable
{
	public int Id;
	public String Title;
	public String CityName;
	public String Link;
	public String BlogDate;
	public String Summary;
	public String image_url;
	public Drawable Image;
	public String Type;
}
