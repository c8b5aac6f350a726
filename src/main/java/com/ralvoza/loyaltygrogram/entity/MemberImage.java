/*
 * Member image url, a width and height kept as strings, and a nullable Boolean exists flag.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class MemberImage implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String width ;
	public String url ;
	public Boolean exists ;
	public String height ;
	

}
