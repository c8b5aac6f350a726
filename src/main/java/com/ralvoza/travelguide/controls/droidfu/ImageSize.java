/*
 * Three static int sizes, all 0 and not final, so they can be reassigned.
 */
package com.ralvoza.travelguide.controls.droidfu;

public class ImageSize 
{
	
	public static int SIZE_ORIGNAL = 0;
	public static int SIZE_LIST_THUMB = 0;
	public static int SIZE_SIZED = 0;
	
}
