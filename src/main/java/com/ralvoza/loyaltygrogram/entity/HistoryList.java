/*
 * Gson fills this from the getHistory reply in HistoryFragment, and HistoryFragment stores it and
 * reloads it as history.obj for offline use.
 */
package com.ralvoza.loyaltygrogram.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public ArrayList<History> data; 
	public String message ;
	public String status;
	
}
