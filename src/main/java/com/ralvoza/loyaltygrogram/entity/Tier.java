/*
 * Pairs a tier label with a colour string.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class Tier implements Serializable {

	private static final long serialVersionUID = 1L;
	public String label ;
	public String color;
}
