package com.ralvoza.travelguide.controls.droidfu;

/**
 * Defines a method 'dispose' to release any resources that the object holds.
 *
 */
public interface IDisposable {
	
	/**
	 * Each implementing class decides what it releases here.
	 */
	public void dispose();
}
