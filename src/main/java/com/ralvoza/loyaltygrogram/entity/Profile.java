/*
 * Combines a member's identity, point total, nested Details, Tier and MemberImage objects into one
 * Serializable value.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class Profile implements Serializable {

	public String memberID;
	public String fullName;
	public int totalPoints;
	public String custImage ;
	public Details details;
	public Tier tier ;
	public String pin ;
	public String qrCode ;
	public MemberImage memberImage;
	
}
