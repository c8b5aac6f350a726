/*
 * Serializable holder for a member's personal and contact fields, all kept as plain strings and
 * embedded in Profile as its details.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class Details implements Serializable {
	private static final long serialVersionUID = 1L;
	public String city;
	public String country;
	public String dateOfBirth;
	public String details;
	public String email;
	public String firstname;
	public String lastname;
	public String middleName;
	public String phone;
	public String postalcode;
	public String state;
	public String street;
	public String street2;
}
