/*
 * Shows a swipeable full-screen gallery of the Photo list passed under the "gallery" extra. The
 * page adapter inflates each page on demand and loads that photo's original URL through Universal
 * Image Loader. A spinner shows while the image loads, and a cover drawable appears for an empty
 * URI or a failed load. The adapter uses the activity's loader, options and inflater, so onCreate
 * sets all of them before the adapter is attached. Any action bar item closes the screen.
 */
package com.ralvoza.travelguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.controls.droidfu.WebImageViewTouch;
import com.ralvoza.travelguide.entities.Photo;

import java.util.List;

public class GalleryActivity extends ActionBarActivity
{
	public static int currentImage = 0;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	List<Photo> photoList = null;
	WebImageViewTouch gall_img;
	GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	LayoutInflater layoutInflater;
	ActionBarActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);
		Intent intent = getIntent();
		photoList = (List<Photo>) intent.getSerializableExtra("gallery");
		mContext = this;
		imageLoader = ImageLoader.getInstance();
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_gallery);
		// resetViewBeforeLoading clears the view before loading so an old image does not show
		// while the new one loads. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888,
		// which halves bitmap memory. EXIF orientation is applied, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blog_overview_cover).showImageOnFail(R.drawable.blog_overview_cover)
				.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		ImageAdapter adapter = new ImageAdapter(this);
		// The list is set before the adapter is attached, so the pager's first getCount already
		// sees the photos.
		adapter.setImages(photoList);
		viewPager.setAdapter(adapter);
	}

	public class ImageAdapter extends PagerAdapter
	{
		/**
		 * Holds the same list that was read from the extra; it is not copied.
		 */
		private List<Photo> GalImages;
		Context context;

		ImageAdapter(Context context)
		{
			this.context = context;
		}

		public void setImages(List<Photo> imageUrls)
		{
			this.GalImages = imageUrls;
			// Tells the pager to read the page count again.
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return GalImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page's root view as its key, so a page matches its key
			// only when the two are the same object.
			return view == ((FrameLayout) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position)
		{
			// Inflated with no parent and added to the pager below.
			View gallery_view = layoutInflater.inflate(R.layout.galley_frame_layout, null);
			final ImageView imageView = (ImageView) gallery_view.findViewById(R.id.gallery_pager_image);
			final ProgressBar spinner = (ProgressBar) gallery_view.findViewById(R.id.gallery_pager_loading);

			// The listener captures this page's spinner, so each page shows and hides only its
			// own.
			imageLoader.displayImage(GalImages.get(position).original_photo_url, imageView, options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					switch (failReason.getType())
					{
					default:
						break;
					}
					// A failed load hides the spinner, and the image view shows the fail drawable
					// from options.
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					spinner.setVisibility(View.GONE);
				}
			});

			((ViewPager) container).addView(gallery_view, 0);
			// The returned view is the key the pager passes back to isViewFromObject and
			// destroyItem.
			return gallery_view;
		}

		/**
		 * Called when a page leaves the pager's kept range; its view is removed from the pager.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView((FrameLayout) object);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every item closes the gallery, including the home arrow enabled in onCreate.
		mContext.finish();
		return super.onOptionsItemSelected(item);
	}

}
