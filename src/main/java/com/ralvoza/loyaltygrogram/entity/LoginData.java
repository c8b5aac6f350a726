/*
 * Member identity fields. HistoryFragment sends memberNo as username together with securityToken,
 * so both must be set before any history call.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class LoginData implements Serializable{
	private static final long serialVersionUID = 1L;
	public boolean found;
	public String firstname;
	public String lang ;
	public String lastname;
	public String memberNo;
	public String middlename;
	public String salutation ;
	public String status;
	public String securityToken;
	
	

}
