/*
 * Shrinks a bitmap by one factor that keeps its aspect ratio, and returns the same instance when
 * it is already within both limits.
 */
package com.ralvoza.travelguide.controls.droidfu;

import android.graphics.Bitmap;

public class BitmapUtils 
{
	
	public static Bitmap resizeBitmap(Bitmap input, int destWidth, int destHeight) 
	{
		int srcWidth = input.getWidth();
		int srcHeight = input.getHeight();
		boolean needsResize = false;
		float p;
		if (srcWidth > destWidth || srcHeight > destHeight) 
		{
			needsResize = true;
			// Input that is wider than tall and over the width limit scales by width: 800x600 at
			// 400x400 gives p=0.5 and 400x300. Otherwise height sets the factor.
			if (srcWidth > srcHeight && srcWidth > destWidth) 
			{				
				p = (float) destWidth / (float) srcWidth;
				destHeight = (int) (srcHeight * p);
			} 
			else 
			{				
				p = (float) destHeight / (float) srcHeight;
				destWidth = (int) (srcWidth * p);
			}
		} 
		else
		{
			destWidth = srcWidth;
			destHeight = srcHeight;
		}
		
		if (needsResize)
		{
			return Bitmap.createScaledBitmap(input, destWidth, destHeight, true);
		} 
		else 
		{
			return input;
		}
	}
}
