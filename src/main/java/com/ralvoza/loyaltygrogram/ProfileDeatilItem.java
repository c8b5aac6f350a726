/*
 * A serializable title and description pair, one row of the profile detail list.
 */
package com.ralvoza.loyaltygrogram;

import java.io.Serializable;

public class ProfileDeatilItem implements Serializable {

	public String Title;
	public String Desc;
	
	public ProfileDeatilItem(String title,String desc){    
		
		this.Title = title;
		this.Desc = desc;
	}
}
