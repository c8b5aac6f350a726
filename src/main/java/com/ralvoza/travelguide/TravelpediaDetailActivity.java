/*
 * Shows one travel entry passed in the "selected_item" extra. Its category becomes the action bar
 * title and the heading, and its description becomes the body text. Its image is loaded
 * asynchronously into a cover view through the Universal Image Loader singleton. A progress
 * spinner is shown while the image loads and hidden when loading completes or fails.
 */
package com.ralvoza.travelguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Travelpedia;

public class TravelpediaDetailActivity extends ActionBarActivity
{
	Context mContext;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	private ActionBarActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    Intent intent = getIntent();
		imageLoader = ImageLoader.getInstance();
		// No placeholder for an empty or failed URI, the view is cleared before loading, images
		// are cached on disk and scaled exactly to the view, RGB_565 uses 2 bytes per pixel
		// instead of 4 for ARGB_8888, EXIF orientation is applied, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(null).showImageOnFail(null)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The extra is required: if it is missing, or its category or image_url is null, the lines
		// below throw.
		Travelpedia travelItem = (Travelpedia)intent.getSerializableExtra("selected_item");

		setContentView(R.layout.travelpedia_detail_activity);

		mActivity = this;
		mContext = this;
		
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(travelItem.category);
		
		// Final so the anonymous listener below can change its visibility.
		final ProgressBar spinner = (ProgressBar) findViewById(R.id.img_loading);
		final ImageView imageCover = (ImageView)findViewById(R.id.travelpedia_cover);
		
		// Prefix the image address with a scheme when it has none
		String IMG_URL;
		if(!travelItem.image_url.startsWith("http://") && !travelItem.image_url.startsWith("https://")){
			IMG_URL = "http://"+travelItem.image_url;
		}else{
			IMG_URL = travelItem.image_url;
		}
		
		// The callbacks only toggle the spinner; the loader itself places the decoded bitmap into
		// imageCover.
		imageLoader.displayImage(IMG_URL, imageCover,
				options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						spinner.setVisibility(View.GONE);
					}
		
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});
		
		TextView travelpediaDetail_title = (TextView)findViewById(R.id.travelpediaDetail_title);
		// The heading repeats the category that is also used as the action bar title.
		travelpediaDetail_title.setText(travelItem.category);
		travelpediaDetail_title.setTypeface(AppConstant.BaskervilleRegular(mContext));
		
		TextView travelpediaDetail_detail = (TextView)findViewById(R.id.travelpediaDetail_detail);
		travelpediaDetail_detail.setText(travelItem.description);
		travelpediaDetail_detail.setTypeface(AppConstant.RobotoRegular(mContext));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the home-up arrow, finishes this screen.
		mActivity.finish();
		return super.onOptionsItemSelected(item);
	}
}
