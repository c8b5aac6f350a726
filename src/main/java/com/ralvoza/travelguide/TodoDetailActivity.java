package com.ralvoza.travelguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Review;
import com.ralvoza.travelguide.entities.TodoItem;

public class TodoDetailActivity extends ActionBarActivity {

	LayoutInflater layoutInflater;
	/**
	 * Set to true by each outgoing action, and by onResume once a connection check passes; within
	 * this class it is read only by onResume.
	 */
	private boolean resumeHasRun = false;
	
	private TodoItem placeDetail;
	Context mContext;
	LinearLayout parentContainer;
	private ActionBarActivity mActivity;
	
	/**
	 * Copied from the item in onCreate; a null or empty value hides the share action and the link
	 * row, so callQypePlace only runs with a non-empty url.
	 */
	String place_url = "";
	String place_id = "";

	DisplayImageOptions options;
	
	protected ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent(); 
		
		mActivity = this;
		mContext = this;
		
		imageLoader = ImageLoader.getInstance();
		
		// One options object serves both image loads: place_default is shown for an empty or
		// failed URI, the view is cleared before each load, results are cached on disc, RGB_565
		// uses two bytes per pixel, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.place_default)
				.showImageOnFail(R.drawable.place_default)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		
		// A missing extra gives null here, and the next line then throws NullPointerException, so
		// callers must always supply "selected_item".
		placeDetail = (TodoItem) intent.getSerializableExtra("selected_item");
		
		place_url = placeDetail.url;
		place_id = placeDetail.id;
		
		// The layout must be set before getSupportActionBar and the findViewById calls below,
		// which look up views and the bar inside it.
		setContentView(R.layout.todo_detail_activity);
		// get action bar   
		ActionBar mActionBar = getSupportActionBar();
		// Enabling Up / Back navigation
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(placeDetail.title);
		
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Review rows are appended to this container in addPlaceinformation, so it must be found
		// before that call.
		parentContainer = (LinearLayout) findViewById(R.id.lin_review_list);
		
		addPlaceinformation(placeDetail);
		
		createRatingStar(placeDetail);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    if (!resumeHasRun) {
	        // A failed check leaves resumeHasRun false, so the next onResume checks again.
	        if (AppConstant.checkInternetConnection (mActivity)) {
	            resumeHasRun = true;
	        } else {
	            resumeHasRun = false;
	        }
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;

	    switch (item.getItemId()) {
	    // The menu_setting item carries the share icon set in onCreateOptionsMenu and sends
	    // place_url to a chooser of apps that accept plain text.
	    case R.id.menu_setting:
	    	resumeHasRun = true;
	    	
	    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    	sharingIntent.setType("text/plain");
	    	sharingIntent.putExtra(Intent.EXTRA_TEXT, place_url);
	    	startActivity(Intent.createChooser(sharingIntent, mActivity.getString(R.string.share_via)));
	        break;
	    // Any other item, including the Up arrow enabled in onCreate, finishes the activity and
	    // then lets the superclass handle the item.
	    default:
	        mActivity.finish();
	        result = super.onOptionsItemSelected(item);
	        break;
	    }

	    return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = false;
	    getMenuInflater().inflate(R.menu.weather_menu, menu);
	    
	    // Returning false when there is no url keeps the options menu from showing, so the share
	    // action never appears for an item without one.
	    if (menu != null && place_url != null && !place_url.equals("")) {
	    	MenuItem shareItem = menu.findItem(R.id.menu_setting);
	    	shareItem.setIcon(R.drawable.ic_share);
	    	
	    	result = true;
	    }
	    	
	    return result;
	}

	/* call place number */
	public void callPlace(View v) {
		resumeHasRun = true;
		
		Intent intent = new Intent(Intent.ACTION_CALL);
		
		TextView tv = (TextView) findViewById(R.id.todoDetail_phone_value);
		
		// Dashes are stripped before dialing, e.g. "030-123-45" becomes "tel:03012345"; the text
		// comes from the phone view, which is only visible when the item has a phone.
		String phoneNum = tv.getText().toString().replace("-", "");
		
		intent.setData(Uri.parse("tel:" + phoneNum));
		
		mContext.startActivity(intent); 
	}
	
	/* launch browser for place on qype */
	public void callQypePlace(View v) {
		resumeHasRun = true;
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(place_url));
		mContext.startActivity(Intent.createChooser(browserIntent, mActivity.getString(R.string.intent_choose_browser)));
	}
	
	public void addPlaceinformation(TodoItem placeDetail) {
		/* Big Image */
		ImageView imagePlace = (ImageView) findViewById(R.id.placeDetail_placeImage);
		final ProgressBar spinner = (ProgressBar) findViewById(R.id.img_loading);

		// A null image_large sets the default drawable directly; an empty string still goes to the
		// loader, which shows place_default through showImageForEmptyUri.
		if (placeDetail.image_large != null) {

			// The listener shows the spinner while loading and hides it on both success and
			// failure, so it never stays visible after a finished load.
			imageLoader.displayImage(placeDetail.image_large, imagePlace, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
		} else {
			imagePlace.setImageResource(R.drawable.place_default);
		}
		
		
		/* Title */
		TextView lbl_title = (TextView) findViewById(R.id.todoDetail_title);
		lbl_title.setText(placeDetail.title);
		
		/* Map */
		ImageView imageViewMap = (ImageView) findViewById(R.id.placeDetail_mapImage);
		final ProgressBar spinner_map = (ProgressBar) findViewById(R.id.img_loading_map);
		
		// The map image is always requested, with its URL built from the item's latitude and
		// longitude, and uses its own spinner.
		imageLoader.displayImage(AppConstant.getGoogleStaticMap (placeDetail.latitude, placeDetail.longitude), imageViewMap, options, new SimpleImageLoadingListener() {
	 	     @Override
	 	     public void onLoadingStarted(String imageUri, View view) {
		    	 spinner_map.setVisibility(View.VISIBLE);
	 	     }
	 	    
	 	     @Override
	 	     public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	 	         spinner_map.setVisibility(View.GONE);
	 	     }
	 	    
	 	     @Override
	 	     public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	 	    	spinner_map.setVisibility(View.GONE);
	 	     }
	 	 });
		
		/* address */
		TextView lbl_address_heading = (TextView) findViewById(R.id.todoDetail_address_heading);
		
		TextView lbl_address = (TextView) findViewById(R.id.todoDetail_address_value);
		lbl_address.setText(placeDetail.address);
		
		/* category */
		TextView lbl_category_heading = (TextView) findViewById(R.id.todoDetail_category_heading);
		
		TextView lbl_categories = (TextView) findViewById(R.id.todoDetail_category_value);
		lbl_categories.setText(placeDetail.categories);
		
		/* distance */
		TextView lbl_distance_heading = (TextView) findViewById(R.id.todoDetail_distance_heading);
		
		TextView lbl_distance = (TextView) findViewById(R.id.todoDetail_distance_value);
		// distance must be a numeric string; e.g. "12.04" formats to "12.0KM", while null or
		// non-numeric text throws here and stops the rest of the setup.
		Double distVal = Double.parseDouble(placeDetail.distance);
		lbl_distance.setText (String.format("%.1f", distVal) + "KM");
		
		// Both fonts are loaded from the app's assets on every call and applied to the views found
		// above.
		Typeface BaskervilleRegularFont = Typeface.createFromAsset(mContext.getAssets(), "LibreBaskerville-Regular.ttf");
		Typeface robotoRegularFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		    
		lbl_title.setTypeface (BaskervilleRegularFont);
		lbl_address_heading.setTypeface (robotoRegularFont);
		lbl_address.setTypeface (robotoRegularFont);
		lbl_category_heading.setTypeface (robotoRegularFont);
		lbl_categories.setTypeface (robotoRegularFont);
		lbl_distance.setTypeface (robotoRegularFont);
		lbl_distance_heading.setTypeface (robotoRegularFont);
		
		/* Phone */
		if (placeDetail.phone != null && !placeDetail.phone.equalsIgnoreCase("")) {
			TextView lbl_phone_heading = (TextView) findViewById(R.id.todoDetail_phone_heading);
			
			TextView lbl_phone = (TextView) findViewById(R.id.todoDetail_phone_value);
			lbl_phone.setText(placeDetail.phone);
			lbl_phone.setTypeface (robotoRegularFont);
			
			lbl_phone_heading.setTypeface (robotoRegularFont);
		} else {
			RelativeLayout rel_phone = (RelativeLayout) findViewById(R.id.rel_phone);
			rel_phone.setVisibility(View.GONE);
		}
		
		/* qype */
		if (place_url != null && !place_url.equalsIgnoreCase("")) {
			TextView lbl_qype_heading = (TextView) findViewById(R.id.todoDetail_qype_heading);
			
			TextView lbl_qype = (TextView) findViewById(R.id.todoDetail_qype_value);
			
			lbl_qype_heading.setTypeface (robotoRegularFont);
			lbl_qype.setTypeface(robotoRegularFont);
		} else {
			RelativeLayout rel_Qype = (RelativeLayout) findViewById(R.id.rel_qype);
			rel_Qype.setVisibility(View.GONE);
		}
		
		// Any exception while building reviews, such as a null reviewList, ends the loop; rows
		// added before it stay on screen.
		try {
			if (placeDetail.reviewList.size() > 0) {
				for (int i = 0; i < placeDetail.reviewList.size(); i++) {
					Review reviewItem = placeDetail.reviewList.get(i);
					
					// Each review gets a freshly inflated review_item with no parent, filled and
					// then appended in list order.
					View review_layout = layoutInflater.inflate(R.layout.review_item, null);
					
					TextView lbl_content = (TextView) review_layout.findViewById(R.id.lbl_content);
					lbl_content.setText(reviewItem.content);
					
					TextView lbl_username = (TextView) review_layout.findViewById(R.id.lbl_username);
					lbl_username.setText(reviewItem.username);
					
					TextView lbl_date = (TextView) review_layout.findViewById(R.id.commentDateTextView);
					lbl_date.setText(reviewItem.post_date);
					
					Typeface robotoRegularFont1 = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
					
					lbl_content.setTypeface (robotoRegularFont1);
					lbl_username.setTypeface (robotoRegularFont1);
					lbl_date.setTypeface (robotoRegularFont1);
					
					parentContainer.addView(review_layout);
					parentContainer.invalidate();
				}
			}
		} catch (Exception e) { }
	}
	
	public void createRatingStar (TodoItem placeDetail) {
		ImageView img_rating = (ImageView) findViewById(R.id.todoDetail_rating_img);
		
		// intValue truncates, so 3.7 shows star_3; values outside 0–5 leave the image unchanged,
		// and a null average_rating throws.
		if (placeDetail.average_rating.intValue() == 0) {
			img_rating.setImageResource(R.drawable.star_0);
		} else if (placeDetail.average_rating.intValue() == 1) {
			img_rating.setImageResource(R.drawable.star_1);
		} else if (placeDetail.average_rating.intValue() == 2) {
			img_rating.setImageResource(R.drawable.star_2);
		} else if (placeDetail.average_rating.intValue() == 3) {
			img_rating.setImageResource(R.drawable.star_3);
		} else if (placeDetail.average_rating.intValue() == 4) {
			img_rating.setImageResource(R.drawable.star_4);
		} else if (placeDetail.average_rating.intValue() == 5) {
			img_rating.setImageResource(R.drawable.star_5);
		}
	}
	
	public void MapClick(View v) {
		
		resumeHasRun = true;
		
		// Without a connection the click does nothing.
		if (AppConstant.checkInternetConnection(mContext)) {
			// A latitude or longitude of exactly 0, or a null title, is treated as missing and no
			// map is opened.
			if (placeDetail.latitude != 0 && placeDetail.longitude != 0 && placeDetail.title != null) {
				Intent map = new Intent(mContext, MapsActivity.class);
				
				map.putExtra("lat", placeDetail.latitude);
				map.putExtra("long", placeDetail.longitude);
				map.putExtra("title", placeDetail.title);
				startActivity(map);
			}
		}
	}
}
