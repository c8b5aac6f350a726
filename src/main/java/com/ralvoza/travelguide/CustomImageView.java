/*
 * An ImageView subclass with the three standard constructors and no added behaviour, so it can be
 * named in layouts or created in code like a plain ImageView.
 */
package com.ralvoza.travelguide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The top image of the member card. AQuery loads the image into it like into any ImageView.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
