/*
 * One voucher: its points, its whole-number value and currency, its voucher number and a TS
 * string.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;

public class Voucher implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int points ;
	public String TS;
	public String voucherNo;
	public int value ;
	public String currency ;
}
