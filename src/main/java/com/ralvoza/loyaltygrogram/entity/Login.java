/*
 * Holds a status, a message and the LoginData payload; HomeFragment forwards it to each tab under
 * the "login" argument.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class Login implements Serializable{
	private static final long serialVersionUID = 1L;
	public LoginData data;
	public String message;
	public String status;
}
