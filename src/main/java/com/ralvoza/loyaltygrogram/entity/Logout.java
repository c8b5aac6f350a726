/*
 * Carries a status string, a message and a boolean data flag.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class Logout implements Serializable {
	private static final long serialVersionUID = 1L;
	public String message;
	public String status ;
	public boolean data ;
}
