/*
 * An ImageView subclass with just the code and XML-inflation constructors; it adds no behaviour.
 */
package com.ralvoza.travelguide.controls.droidfu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The gallery's image view. GalleryActivity only declares a field of this type; its pages show
 * plain ImageViews, so nothing here goes beyond ImageView.
 */
public class WebImageViewTouch extends ImageView
{

	public WebImageViewTouch(Context context)
	{
		super(context);
	}

	public WebImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

}
