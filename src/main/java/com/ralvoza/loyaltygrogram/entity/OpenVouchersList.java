/*
 * Status, message and a list of Voucher entries, each giving points, value, currency and voucher
 * number.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenVouchersList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String status;
	public String message;
	public ArrayList<Voucher> data;
	

}
