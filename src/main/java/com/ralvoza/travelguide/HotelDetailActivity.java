/*
 * Shows one hotel passed in through the intent extra "selected_item" and lets the user act on it:
 * call, email, map, to-do list, taxi, booking and favorite. onCreate fills the static views, the
 * star image and the facility icons from the local database. The first onResume starts the review
 * download, a pull on the scroll view runs the weather task, and the camera menu item runs the
 * gallery task. The tasks and click handlers share hotelDetail, mContext and layoutInflater, so
 * onCreate must set these before anything else uses them. Every handler that opens another screen
 * sets resumeHasRun, and progressDialog holds the latest task dialog so onDestroy can close it.
 */
package com.ralvoza.travelguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ScrollChangeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.FacilitiesDBHelper;
import com.ralvoza.travelguide.db.FavoritesDBHelper;
import com.ralvoza.travelguide.db.ImagesDBHelper;
import com.ralvoza.travelguide.entities.Facility;
import com.ralvoza.travelguide.entities.Hotel;
import com.ralvoza.travelguide.entities.Photo;
import com.ralvoza.travelguide.entities.Review;
import com.ralvoza.travelguide.entities.Weather;
import com.ralvoza.travelguide.helpers.SAXXWeatherParser;
import com.ralvoza.travelguide.services.PhotoService;
import com.ralvoza.travelguide.services.ReviewService;
import com.ralvoza.travelguide.services.WeatherService;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class HotelDetailActivity extends ActionBarActivity {
	/**
	 * Set once in onCreate from the intent extra; every task, click handler and populate method
	 * reads it.
	 */
	Hotel hotelDetail;
	/**
	 * Holds this activity itself, used as the Context for dialogs, toasts, string lookups and the
	 * content resolver.
	 */
	ActionBarActivity mContext;
	/**
	 * Passed unchanged to ReviewService so the review request is made as a hotel lookup.
	 */
	Boolean isHotel = true;
	LayoutInflater layoutInflater;
	protected ImageLoader imageLoader;
	protected ImageLoader mapImageLoader;
	DisplayImageOptions options;
	DisplayImageOptions optionsForMapImageLoader;
	LinearLayout lin_facilityContainer;
	LinearLayout parentContainer;
	RelativeLayout rl_singleFacilityContainer;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	public ToolTipView mOrangeToolTipView;
	public ToolTipRelativeLayout mToolTipFrameLayout;
	/**
	 * Checked by onResume; once true, returning to this screen never starts another review
	 * download.
	 */
	private boolean resumeHasRun = false;
	/**
	 * Created by the weather task's onPreExecute with a title and message; the code shown never
	 * displays it.
	 */
	private ProgressDialog pdlg;
	// The dialog of the running download; onDestroy closes it with this screen's window
	private ProgressDialog progressDialog;
	/**
	 * Filled by WeatherService on the weather task's background thread; only its first element is
	 * used as the location id.
	 */
	String[] user_woeid = null;
	/**
	 * Replaced by each gallery task run and passed whole to GalleryActivity.
	 */
	public List<Photo> photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mContext					=this;
		// The cast relies on the caller storing a Hotel under this key.
		this.hotelDetail                =(Hotel)this.getIntent().getSerializableExtra("selected_item");
		this.setContentView(R.layout.hotel_detail_activity);
		
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

		//initialize ImageLoader 
		this.imageLoader = ImageLoader.getInstance();
		this.mapImageLoader = ImageLoader.getInstance();

		// Options for the hotel photo: the placeholder shows for a missing or failed URL, the view
		// clears before each load, and results are cached on disk. RGB_565 uses 2 bytes per pixel
		// instead of 4, and each image fades in over 300 ms.
		this.options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.placeholder)			
		.showImageOnFail(R.drawable.placeholder)       				
		.resetViewBeforeLoading(true)  					
		.cacheOnDisc(true)								
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)			
		.considerExifParams(true)					
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		// Same settings as the photo options, kept separate so the static map image can be tuned
		// independently.
		this.optionsForMapImageLoader = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.placeholder)			
		.showImageOnFail(R.drawable.placeholder)       				
		.resetViewBeforeLoading(true)  					
		.cacheOnDisc(true)								
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)			
		.considerExifParams(true)					
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		// Adding item title in app-bar 
		mActionBar.setTitle(Html.fromHtml(this.hotelDetail.name));
		
		// Shared by the review task and createFacilityIcons to build one row view per item.
		this.layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Review rows are appended here in list order by DownloadWebPageTask.
		this.parentContainer=(LinearLayout)findViewById(R.id.lin_review_list);
		this.lin_facilityContainer=(LinearLayout)findViewById(R.id.lin_facility_row);
		
		Button btnTodo=(Button)findViewById(R.id.hotelDetail_toDoButton);
		btnTodo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks that the user is leaving for another screen, so onResume does not start
				// the review download when they come back.
				HotelDetailActivity.this.resumeHasRun=true;
				Intent intent = new Intent(HotelDetailActivity.this.getApplicationContext(),TodoActivity.class);
				intent.putExtra("latitude",HotelDetailActivity.this.hotelDetail.latitude);
				intent.putExtra("longitude",HotelDetailActivity.this.hotelDetail.longitude);
				HotelDetailActivity.this.startActivity(intent);			
			}
		});

		this.mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Each pull starts a new weather task; that task's onPostExecute calls
				// onRefreshComplete to stop the pull indicator.
				new WeatherTaskLoader().execute();				
			}
		});
		

		// Over-scroll events are ignored
		mPullRefreshScrollView.setMyOverScrollListener(new ScrollChangeListener() {

			@Override
			public void onOverScrollChanged(int deltaX, int deltaY, int scrollX, int scrollY,
					int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
					boolean isTouchEvent) {				
			}
		});


		// The ScrollView wrapped by the pull-to-refresh widget.
		this.mScrollView = mPullRefreshScrollView.getRefreshableView();

		// These run after the inflater and the facility container are assigned, because
		// createFacilityIcons inflates rows into that container.
		this.populateHotelInformation(this.hotelDetail);
		this.createRatingStars(this.hotelDetail);
		this.createFacilityIcons(this.hotelDetail);
	}

	/*DownloadWebPageTask
	 * 	get Reviews
    */
	public class DownloadWebPageTask extends AsyncTask<Void, Void,Boolean> {
		
		/**
		 * Shown in onPreExecute and closed in onPostExecute; it is also stored in the outer
		 * progressDialog so onDestroy can close it if the screen goes away first.
		 */
		ProgressDialog dlg;
		/**
		 * Starts empty and is overwritten by the background download.
		 */
		public List<Review> ReviewList= new ArrayList<Review>();

		@Override
		protected void onPreExecute() {			
			// Runs on the UI thread before the download, with pleaseWait as the title and loading
			// as the message.
			this.dlg=ProgressDialog.show(HotelDetailActivity.this.mContext,HotelDetailActivity.this.mContext.getString(R.string.pleaseWait), HotelDetailActivity.this.mContext.getString(R.string.loading));
			HotelDetailActivity.this.progressDialog=this.dlg;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {			
			// The hotel id fills the format specifier of the review URL template.
			String Url=AppConstant.getApiUrl(AppConstant.URL_HOTEL_REVIEW);
			Url=String.format(Url,HotelDetailActivity.this.hotelDetail.id);
			// ReviewList is replaced by the service result, which is null when the reply could not
			// be parsed; onPostExecute reads it only on a true result.
			ReviewList=ReviewService.getReviewListing(HotelDetailActivity.this.mContext,Url,HotelDetailActivity.this.isHotel);                       
            return ReviewList!=null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// A true result with an empty list adds no rows and shows no toast.
			if (result==true) {						
				if(this.ReviewList.size()>0){
					for(int i=0;i<this.ReviewList.size();i++){
						
						// Inflated without a parent, so the row gets the LinearLayout's default
						// layout params when it is added below.
						View review_layout = HotelDetailActivity.this.layoutInflater.inflate(R.layout.review_item,null);

						TextView lbl_content=(TextView)review_layout.findViewById(R.id.lbl_content);
						lbl_content.setText(this.ReviewList.get(i).content);
						lbl_content.setTypeface(AppConstant.RobotoRegular(HotelDetailActivity.this.mContext));
						
						TextView lbl_username=(TextView)review_layout.findViewById(R.id.lbl_username);

						// A missing username, or the literal text "null", leaves the label with
						// its layout text.
						if (this.ReviewList.get(i).username!=null && !this.ReviewList.get(i).username.equalsIgnoreCase("null")){
							lbl_username.setText(this.ReviewList.get(i).username);	
						}
						
						lbl_username.setTypeface(AppConstant.RobotoRegular(HotelDetailActivity.this.mContext));

						TextView lbl_date=(TextView)review_layout.findViewById(R.id.commentDateTextView);						
						// A null date also leaves the layout text in place.
						if (this.ReviewList.get(i).post_date!=null){	
							lbl_date.setText(this.ReviewList.get(i).post_date);
						}
						
						lbl_date.setTypeface(AppConstant.RobotoRegular(HotelDetailActivity.this.mContext));		

						// Rows are appended below whatever the container already holds.
						HotelDetailActivity.this.parentContainer.addView(review_layout);
						HotelDetailActivity.this.parentContainer.invalidate();	
					}	
				}							
			} 
			else {
				// A null list from the service lands here.
				Toast.makeText(HotelDetailActivity.this.mContext,HotelDetailActivity.this.mContext.getString(R.string.unable_load_data), Toast.LENGTH_LONG).show();				
			}
			
			// The dialog is closed on both the success and the failure path.
			if (this.dlg!=null)
			{
				this.dlg.hide();
				this.dlg.dismiss();
			}			
		}	
	}

	
	/**
	 * onResume also runs right after onCreate, so reviews are downloaded on first display only.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// do async reviews  
		if (!resumeHasRun) {
			// The flag is set before the task starts, so the first resume triggers exactly one
			// download.
			resumeHasRun=true;
			DownloadWebPageTask task_getReviews = new DownloadWebPageTask();           
			task_getReviews.execute();
		}
	}

	@Override
	protected void onStart() {
		//start flurry session
		FlurryAgent.onStartSession(this.mContext, AppConstant.FLURRY_KEY);	
		//add events
		AppConstant.logFlurryEvents(this.mContext, AppConstant.HOTEL_DETAIL);
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		// stop session 
		FlurryAgent.onEndSession(this.mContext);
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Closes whichever task dialog was shown last if its task has not finished yet.
		if (this.progressDialog!=null)
			this.progressDialog.dismiss();
		super.onDestroy();
	}

	/**For Showing Weather Overly View***/
	public void showWeatherOverly(Weather currentCondition){
		//Today
		TextView weatherToday=(TextView)findViewById(R.id.hotelDetail_WeatherToday);
		// Called only from the weather task with non-null data; fonts are applied first and the
		// city comes from the hotel, not the weather reply.
		weatherToday.setTypeface(AppConstant.BaskervilleSemiBold(this.mContext));	

		//City 
		TextView weatherCity=(TextView)findViewById(R.id.hotelDetail_weatherCity);
		weatherCity.setTypeface(AppConstant.BaskervilleRegular(this.mContext));
		weatherCity.setText(this.hotelDetail.city);

		// A null temperature leaves the layout's text in place.
		if (currentCondition.w_temperature!=null)
		{
			//Temperature
			TextView weatherTemperature=(TextView)findViewById(R.id.hotelDetail_temperature);
			weatherTemperature.setTypeface(AppConstant.RobotoBold(this.mContext));
			weatherTemperature.setText(currentCondition.w_temperature+"\u00BC");
		}

		if (currentCondition.w_code!=null)
		{
			//Temperature icon
			ImageView forcastIcon = (ImageView)findViewById(R.id.hotelDetail_weatherIcon);
			// The icon name is "a" followed by the weather code; for example, code "32" gives
			// "a32", which geticon looks up as drawable/a32.
			String icon="a"+currentCondition.w_code;
			int id=this.geticon(icon);
			if (id!=-1)
			{
				forcastIcon.setImageResource(id);
			}
		}	
		// The weather panel becomes visible only after a successful weather load.
		RelativeLayout rl_weather=(RelativeLayout)findViewById(R.id.hotelDetail_rl_weather);
		rl_weather.setVisibility(View.VISIBLE);		
	}

	/*InputStream downloadUrl(String urlString):
	 *Given a string representation of a URL, sets up a connection and gets
     * an input stream.
     */
	private InputStream downloadUrl(String urlString) throws IOException {
		// Opens a GET connection that waits up to 15 s to connect and 10 s for each read;
		// connection failures surface as IOException, and the caller consumes the returned stream.
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(10000 /* milliseconds */);
		conn.setConnectTimeout(15000 /* milliseconds */);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		// Starts the query
		conn.connect();
		return conn.getInputStream();
	}

	public void populateHotelInformation(Hotel hotelInfo){
		ImageView imageBlog=(ImageView)this.findViewById(R.id.hotelDetailImage);

		ProgressBar spinner = (ProgressBar)findViewById(R.id.img_loading);
		String IMG_URL="";
		if (hotelInfo.image_url!=null){
			if (!hotelInfo.image_url.startsWith("http://") && !hotelInfo.image_url.startsWith("https://")){
				IMG_URL="http://"+hotelInfo.image_url;
			}
			else{
				IMG_URL=hotelInfo.image_url;
			}
		}

		//Loading Image using UNIVERSAL Image Loader
		this.imageLoader.displayImage( IMG_URL, imageBlog ,options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason){					
				spinner.setVisibility(View.GONE);	
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);					
			}
		});

		/*From Hotel Pricing*/
		TextView fromPrice = (TextView)this.findViewById(R.id.hotelDetail_fromTextView);
		fromPrice.setTypeface(AppConstant.BaskervilleSemiBold(this.mContext));

		/*Hotel Price*/
		TextView hotelPrice = (TextView)this.findViewById(R.id.hotelDetail_priceTextView);
		// Price and currency code are shown as given, with no formatting.
		hotelPrice.setText(hotelInfo.starting_price);
		hotelPrice.setTypeface(AppConstant.RobotoBold(this.mContext));
		
		/*Hotel Currency Symbol*/
		TextView hotelCurrencyCode = (TextView)this.findViewById(R.id.hotelDetail_currencySignTextView);
		hotelCurrencyCode.setText(hotelInfo.currency_code);
		hotelCurrencyCode.setTypeface(AppConstant.RobotoBold(this.mContext));

		/*Hotel Title*/
		TextView hotelTitle = (TextView)this.findViewById(R.id.hotelDetail_hotelTitle);
		// The name is decoded from HTML the same way as the action bar title.
		hotelTitle.setText(Html.fromHtml(hotelInfo.name),TextView.BufferType.SPANNABLE);
		hotelTitle.setTypeface(AppConstant.BaskervilleRegular(this.mContext));

		/*Hotel Address*/
		TextView hoteladdress = (TextView)this.findViewById(R.id.hotelDetail_addressTextView);
		hoteladdress.setText(hotelInfo.full_address);
		hoteladdress.setTypeface(AppConstant.RobotoRegular(this.mContext));
		TextView hoteladdress_title=(TextView)this.findViewById(R.id.hotelDetail_addressTitleTextView);
		hoteladdress_title.setTypeface(AppConstant.RobotoRegular(this.mContext));

		/*Hotel phone-no*/
		TextView hotelPhone = (TextView)this.findViewById(R.id.hotelDetail_phoneTextView);
		hotelPhone.setText(hotelInfo.telephone_no);
		hotelPhone.setTypeface(AppConstant.RobotoRegular(this.mContext));
		TextView hotelPhone_title=(TextView)this.findViewById(R.id.hotelDetail_phoneTitleTextView);
		hotelPhone_title.setTypeface(AppConstant.RobotoRegular(this.mContext));

		/*Hotel Email*/
		TextView hotelEmail = (TextView)this.findViewById(R.id.hotelDetail_emailTextView);
		hotelEmail.setText(hotelInfo.email);
		hotelEmail.setTypeface(AppConstant.RobotoRegular(this.mContext));
		TextView hotelEmail_title=(TextView)this.findViewById(R.id.hotelDetail_emailTitleTextView);
		hotelEmail_title.setTypeface(AppConstant.RobotoRegular(this.mContext));
		
		/*Hotel Information*/
		TextView hotelInformation=(TextView)this.findViewById(R.id.hotelDetail_hotelInformation);
		hotelInformation.setText(hotelInfo.description);
		hotelInformation.setTypeface(AppConstant.RobotoRegular(this.mContext));
		TextView hoteInfoTitle=(TextView)this.findViewById(R.id.hotelDetail_hotelInfoHeading);
		hoteInfoTitle.setTypeface(AppConstant.RobotoBold(this.mContext));

		//Loading Map Image via UniversalImageLoader 
		ImageView imageViewMap=(ImageView)this.findViewById(R.id.hotelDetail_mapImage);
		final ProgressBar spinner_map = (ProgressBar)findViewById(R.id.img_loading_map);

		// The map image URL is built from the hotel's coordinates, loaded with the shared loader
		// and the map options, and has its own spinner.
		this.imageLoader.displayImage(AppConstant.getGoogleStaticMap(hotelInfo.latitude, hotelInfo.longitude), imageViewMap , this.optionsForMapImageLoader, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner_map.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason){					
				spinner_map.setVisibility(View.GONE);	
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner_map.setVisibility(View.GONE);					
			}	
		});

		/*To Do*/
		Button btn_todo=(Button)this.findViewById(R.id.hotelDetail_toDoButton);
		btn_todo.setTypeface(AppConstant.RobotoRegular(this.mContext));
		  
	    /*Favorite*/
		Button btn_fav=(Button)this.findViewById(R.id.hotelDetail_favoriteButton);
		// Boolean.TRUE.equals treats a null isFav as not favorite; the selected state picks the
		// button's image.
		btn_fav.setSelected(Boolean.TRUE.equals(hotelInfo.isFav));  //Set Selected True/false, show relavate image 
		// The Hotel is stored on the button so btnFavoriteClicked can read it back.
		btn_fav.setTag(hotelInfo);
		btn_fav.setTypeface(AppConstant.RobotoRegular(this.mContext));
		
		/*Book a Room*/
		Button btn_bookRoom=(Button)this.findViewById(R.id.hotelDetail_bookARoomButton);
		btn_bookRoom.setTypeface(AppConstant.RobotoRegular(this.mContext));
		
	}

	/**
	 * Opens the map only when both coordinates are nonzero and the name is present; otherwise the
	 * click does nothing.
	 */
	public void MapClick(View v){		
		// For example, latitude 0 with any longitude fails this test, so MapsActivity is not
		// started.
		if (hotelDetail.latitude!=0 && hotelDetail.longitude!=0 && hotelDetail.name!=null){			
			HotelDetailActivity.this.resumeHasRun=true;
			
			Intent map = new Intent(this.mContext, MapsActivity.class);
			map.putExtra("lat", hotelDetail.latitude );
			map.putExtra("long", hotelDetail.longitude );
			map.putExtra("title", hotelDetail.name );
			this.startActivity(map);
		}	
	}

	public void callHotel(View v){
		HotelDetailActivity.this.resumeHasRun=true;
		// ACTION_CALL places the call directly instead of opening the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL);
	    TextView tv=(TextView)this.findViewById(R.id.hotelDetail_phoneTextView);
	    // The number is read back from the displayed text with spaces removed; for example, "12 34
	    // 56" becomes "tel:123456".
	    String phoneNum=tv.getText().toString().replace(" ","");
	    intent.setData(Uri.parse("tel:" + phoneNum));
	    this.mContext.startActivity(intent);
	}

	/**
	 * Sets the bold font on the rating heading, then picks a star image for the rating.
	 */
	public void createRatingStars(Hotel hotelInfo){
		
		TextView ratingTitle=(TextView)findViewById(R.id.hotelDetail_ratingTextView);
		ratingTitle.setTypeface(AppConstant.RobotoBold(this.mContext));
		
		//Rating 0 - 5 stars	
		ImageView img_rating=(ImageView)this.findViewById(R.id.img_rating);
		// The rating string is matched against "0" through "5"; any other value leaves the
		// layout's default image.
		if (hotelInfo.star_rating.equalsIgnoreCase("0")){
			img_rating.setImageResource(R.drawable.star_0);
		}
		else if (hotelInfo.star_rating.equalsIgnoreCase("1")){
			img_rating.setImageResource(R.drawable.star_1);
		}
		else if (hotelInfo.star_rating.equalsIgnoreCase("2")){
			img_rating.setImageResource(R.drawable.star_2);
		}
		else if (hotelInfo.star_rating.equalsIgnoreCase("3")){
			img_rating.setImageResource(R.drawable.star_3);
		}
		else if (hotelInfo.star_rating.equalsIgnoreCase("4")){
			img_rating.setImageResource(R.drawable.star_4);
		}
		else if (hotelInfo.star_rating.equalsIgnoreCase("5")){
			img_rating.setImageResource(R.drawable.star_5);
		}	
	}

	public void sendHotelEmail(View v){
	    HotelDetailActivity.this.resumeHasRun=true;
		TextView tv=(TextView)findViewById(R.id.hotelDetail_emailTextView);
		// The address is read from the displayed view, which populateHotelInformation filled from
		// the hotel's email.
		String Email=tv.getText().toString();
		Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ Email});      
        this.mContext.startActivity(Intent.createChooser(intent, "Send Email"));
	}

	public void createFacilityIcons(Hotel hotelInfo){
		// Facilities come from the local database by hotel id rather than from the Hotel object; a
		// null result adds no icons.
		ArrayList<Facility> facilities = FacilitiesDBHelper.loadFacilityData(this.mContext.getContentResolver(),hotelInfo.id,null);		
		if (facilities!=null){
			for(int i=0;i<facilities.size();i++)
			{
				View rl_facility = this.layoutInflater.inflate(R.layout.facility_item,null);				
				final ImageView iconFacility=(ImageView)rl_facility.findViewById(R.id.image1);
				
				iconFacility.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) { 
						// The tag set below holds the readable facility name shown in the tooltip.
						String tipText = (String) v.getTag();
						
						// Only one tooltip shows at a time; any open tooltip is removed before the
						// new one is shown.
						if (HotelDetailActivity.this.mOrangeToolTipView != null) {
							HotelDetailActivity.this.mOrangeToolTipView.remove();
							HotelDetailActivity.this.mOrangeToolTipView = null;

						}
						
						// The tooltip is anchored in the frame inside the tapped icon's own row.
						HotelDetailActivity.this.mToolTipFrameLayout = (ToolTipRelativeLayout) rl_facility.findViewById(R.id.activity_main_tooltipframelayout);
						ToolTip tip=new ToolTip().withText(tipText);				
						HotelDetailActivity.this.mOrangeToolTipView=HotelDetailActivity.this.mToolTipFrameLayout.showToolTipForView(tip, v);			

					}
				});
				
				// The icon name is taken from the last path segment; for example,
				// "icons/no_pool.png" gives "no_pool.png", then "no_pool", and the tag "no pool".
				String[] separated=facilities.get(i).image_url.split("/");

				// A URL such as "/" splits into an empty array, and that facility row is skipped.
				if (separated.length>0){
					// split takes a regex, so the dot matches any character.
					String[] imageName=separated[separated.length-1].split(".png");				
					iconFacility.setTag(imageName[0].replace("_"," "));
					// A name matching none of the cases below still adds the row, keeping the
					// layout's default image.
					if (imageName[0].equalsIgnoreCase("parking")){
						iconFacility.setImageResource(R.drawable.fi_parking);
					}
					else if (imageName[0].equalsIgnoreCase("no_parking")){
						iconFacility.setImageResource(R.drawable.fi_no_parking);
					}
					else if (imageName[0].equalsIgnoreCase("internet_complementary")){
						iconFacility.setImageResource(R.drawable.fi_internet_complementary);	
					}
					else if (imageName[0].equalsIgnoreCase("no_internet_complementary")){
						iconFacility.setImageResource(R.drawable.fi_no_internet_complementary);	
					}
					else if (imageName[0].equalsIgnoreCase("pool")){
						iconFacility.setImageResource(R.drawable.fi_pool);
					}
					else if (imageName[0].equalsIgnoreCase("no_pool")){
						iconFacility.setImageResource(R.drawable.fi_no_pool);
					}
					else if (imageName[0].equalsIgnoreCase("fitness_center")){
						iconFacility.setImageResource(R.drawable.fi_fitness_center);
					}
					else if (imageName[0].equalsIgnoreCase("no_fitness_center")){
						iconFacility.setImageResource(R.drawable.fi_no_fitness_center);
					}
					else if (imageName[0].equalsIgnoreCase("restaurant")){
						iconFacility.setImageResource(R.drawable.fi_restaurant);
					}
					else if (imageName[0].equalsIgnoreCase("no_restaurant")){
						iconFacility.setImageResource(R.drawable.fi_no_restaurant);
					}
					else if (imageName[0].equalsIgnoreCase("phys_challenged")){
						iconFacility.setImageResource(R.drawable.fi_phys_challenged);
					}
					else if (imageName[0].equalsIgnoreCase("no_phys_challenged")){
						iconFacility.setImageResource(R.drawable.fi_no_phys_challenged);
					}
					else if (imageName[0].equalsIgnoreCase("room_service")){
						iconFacility.setImageResource(R.drawable.fi_room_service);
					}
					else if (imageName[0].equalsIgnoreCase("no_room_service")){
						iconFacility.setImageResource(R.drawable.fi_no_room_service);
					}
					else if (imageName[0].equalsIgnoreCase("pets_allowed")){
						iconFacility.setImageResource(R.drawable.fi_pets_allowed);
					}
					else if (imageName[0].equalsIgnoreCase("no_pets_allowed")){
						iconFacility.setImageResource(R.drawable.fi_no_pets_allowed);
					}
					else if (imageName[0].equalsIgnoreCase("golf")){
						iconFacility.setImageResource(R.drawable.fi_golf);
					}
					else if (imageName[0].equalsIgnoreCase("no_golf")){
						iconFacility.setImageResource(R.drawable.fi_no_golf);
					}

					// Only rows with a usable file name reach the container.
					this.lin_facilityContainer.addView(rl_facility);
					this.lin_facilityContainer.invalidate();	
				}
			}
		}
	}

	// Matching images (icons) for weather forcast	
	private int geticon(String icon){
		// Maps an icon name to a drawable resource of this app's package.
		String uri = "drawable/"+icon;  
		int imageResource = -1;
		try{
			// Any exception is swallowed and -1 is returned.
			imageResource = getResources().getIdentifier(uri, null, this.mContext.getPackageName());;
		}
		catch(Exception e){ 
		}

		return imageResource;	
	}

	/*Favorite Button Click*/
	public void btnFavoriteClicked(View v)
	{		 		
		// The selected state means the hotel is currently a favorite; a click removes it from the
		// database, and otherwise stores it.
		if (v.isSelected()){
			Drawable drawableTop =  getResources().getDrawable(R.drawable.ic_not_favorite);								
			// The selected state is flipped before the database calls, and the top drawable is
			// swapped afterwards.
			v.setSelected(false);

			//delete favorite from database with respect to id
			Hotel info=(Hotel)v.getTag();
			// The favorite row, its images and its facilities are deleted by hotel id.
			FavoritesDBHelper.deleteFavorite(this.mContext.getContentResolver(),info.id);
			FacilitiesDBHelper.deleteFacility(this.mContext.getContentResolver(),info.id);
			//delete images from database with respect to id
			ImagesDBHelper.deleteImages(this.mContext.getContentResolver(), info.id);		
			((Button)v).setCompoundDrawablesWithIntrinsicBounds(null,drawableTop, null, null);
			
		}
		else{
			Drawable drawableTop =  getResources().getDrawable(R.drawable.ic_favorite);
			v.setSelected(true);

			//insert to favorite table
			Hotel info=(Hotel)v.getTag();
			// Adding a favorite stores the hotel row, then each of its photos, then each of its
			// facilities, so createFacilityIcons can later find the facilities by hotel id.
			FavoritesDBHelper.addFavourite(this.mContext.getContentResolver(),info);

			//insert images of hotel to db
			for(int i=0;i<info.photos.size();i++){
				ImagesDBHelper.addImages(this.mContext.getContentResolver(), info.photos.get(i))	;
			}

			//insert facilities of this hotel to db
			for(int j=0;j<info.facilities.size();j++){
				FacilitiesDBHelper.addFacility(this.mContext.getContentResolver(),info.facilities.get(j));
			}


			((Button)v).setCompoundDrawablesWithIntrinsicBounds(null,drawableTop, null, null);	
		}
	}	

	
	/**
	 * Sends the hotel's trustcode to the booking screen.
	 */
	public void btnBookroomClicked(View v){
		HotelDetailActivity.this.resumeHasRun=true;	    
		Intent intent = new Intent(mContext,BookroomActivity.class);
		intent.putExtra("trustcode",this.hotelDetail.trustcode);
		this.startActivity(intent);   
	}
	
	public void btnCallTaxiClicked(View v){
		HotelDetailActivity.this.resumeHasRun=true;	
		// The URL-encoded country code and city code fill the taxi search template.
		String URL_TAXI=AppConstant.getApiUrl(AppConstant.URL_TAXI_SEARCH);
		try {
			// UTF-8 is available on every Java platform; if encoding did throw, the unformatted
			// template would be sent.
			URL_TAXI=String.format(URL_TAXI, URLEncoder.encode(this.hotelDetail.country_code, "utf-8"),URLEncoder.encode(this.hotelDetail.city_code, "utf-8"));
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}

		Intent taxi = new Intent(this,TaxiSearchResultActivity.class);
		taxi.putExtra("URL_TAXI", URL_TAXI);
		this.startActivity(taxi);	
	}	

	
	/**
	 * Implementation of AsyncTask to get weather  detail against specific WOEID and displaying data in UI    
	 * */
	private class WeatherTaskLoader extends AsyncTask<Void, Void, Boolean> {
		
		/**
		 * Null until a weather reply is parsed; onPostExecute shows the panel only when it is set.
		 */
		Weather data;

		//before making http calls	
		@Override
		protected void onPreExecute() {
			// A fresh dialog is built on each refresh.
			pdlg = new ProgressDialog(mContext);
			pdlg.setTitle(mContext.getString(R.string.loading));
			pdlg.setMessage(mContext.getString(R.string.pleaseWait));
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			// The weather lookup takes two requests: the URL-encoded city is resolved to a
			// location id, then that id and the unit "c" fill the weather query.
			String UrlWeather=AppConstant.URL_WEATHER_WOEID;
			UrlWeather=String.format(UrlWeather,Uri.encode(hotelDetail.city));
			user_woeid=WeatherService.getWeatherDetail(mContext,UrlWeather);   

			// With no location id, the task reports success with data still null, so there is
			// neither a toast nor a panel.
			if (user_woeid!=null && user_woeid.length > 0 && user_woeid[0] != null) {

				try {
					data = loadXmlFromNetwork(String.format(AppConstant.WEATHER_QUERY,user_woeid[0],"c"));
				} catch (Exception e) {
					// A failure here becomes false, and onPostExecute shows the unable-to-load
					// toast.
					return false;
				}						
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// The refresh indicator is stopped on every outcome below.
			if (result == false) {
				Toast.makeText(mContext,mContext.getString(R.string.unable_load_data), Toast.LENGTH_LONG).show();
			}
			else {
				if(data!=null)
				{
					showWeatherOverly(data);
				}
			}
						
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);			
			
		}
	}

	/**
	 * Downloads the WEATHER XML from the API and parses it with SAXXWeatherParser.
	 * 
	 * data= Weather class instance
	 *               
	 * */
	private Weather loadXmlFromNetwork(String urlString) throws XmlPullParserException, IOException {	
		// Starts with a new Weather so that a download or parse error returns that empty object
		// instead of throwing.
		Weather weatherXML=new Weather();
		try {
			//Call the SAXXParse
			weatherXML=SAXXWeatherParser.parse(downloadUrl(urlString));		
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return weatherXML;		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The settings item is given the camera icon and serves as the gallery button.
		getMenuInflater().inflate(R.menu.weather_menu, menu);
				
		if (menu!=null) {
			MenuItem settingsItem = menu.findItem(R.id.menu_setting);
			settingsItem.setIcon(R.drawable.ic_camera);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The gallery item returns true only when a connection exists and the task starts; offline
		// it does nothing and returns false.
		boolean callviews=false;
		 switch (item.getItemId()) {
		              
		    case R.id.menu_setting: //Gallery Click	
		    	if (AppConstant.checkInternetConnection(this.mContext)) {
		    		GalleryImagesWebTask loadImages=new GalleryImagesWebTask();
		    		loadImages.execute();
		    		callviews=true;
		    	}

		      break;

		    default:
		    	// Any other item, including the up arrow, closes this screen before the default
		    	// handling runs.
		    	mContext.finish();
		    	callviews=super.onOptionsItemSelected(item);	    
		      break;
		  }
		  return callviews;
	}
	
	public class GalleryImagesWebTask extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			// Like the review task, the dialog is also stored in the outer progressDialog so
			// onDestroy can close it.
			this.dlg = ProgressDialog.show(mContext,mContext.getString(R.string.pleaseWait), mContext.getString(R.string.loading));		
			progressDialog=this.dlg;

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String Url=AppConstant.getApiUrl(AppConstant.URL_GET_PHOTOS);
			// The hotel id fills the photo URL template.
			Url=String.format(Url,hotelDetail.id);	

			photos=new ArrayList<Photo>();
			// The service result replaces the empty list created on the line before.
			photos=PhotoService.getGalleryImages(mContext,Url);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			//lets show data here to screen
			if (result==true) {

				// An empty gallery opens nothing, and the dialog below is still closed.
				if (photos.size() > 0) {
					HotelDetailActivity.this.resumeHasRun=true;
					Intent intent = new Intent(getApplicationContext(),GalleryActivity.class);
					Bundle bundle = new Bundle();
					// The photo list is passed to GalleryActivity as a Serializable extra under
					// the key "gallery".
					bundle.putSerializable("gallery", (Serializable) photos);
					intent.putExtras(bundle);  
					startActivity(intent);	
				}
			}
			else {
				Toast.makeText(mContext,mContext.getString(R.string.unable_load_data), Toast.LENGTH_LONG).show();				
			}

			// Closes the dialog after the result is handled, whether or not the gallery opened.
			if (this.dlg!=null) {
				dlg.hide();
				dlg.dismiss();
			}

		}	
	}
}
