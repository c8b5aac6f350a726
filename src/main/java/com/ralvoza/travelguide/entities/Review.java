/*
 * Serializable review entry whose rating and post date are kept as text.
 */
package com.ralvoza.travelguide.entities;

import java.io.Serializable;

public class Review implements Serializable
{
	public String username;
	public String user_rating;
	public String post_date;
	public String content;
}
