/*
 * Shows weather for a city on a pull-to-refresh screen: current conditions, one row per forecast
 * day, and a background cover that can cycle through downloaded photos. onResume picks the city,
 * either from the locality of the device location or from the "weather-settings" preferences, and
 * opens WeatherSettingActivity when it finds none. It then starts a WeatherTaskLoader, whose
 * background step asks WeatherService for a lookup pair for the city, the photo list and the
 * forecast XML; its onPostExecute passes the parsed Weather to UpdateData on the UI thread.
 * UpdateData fills the views and, when photos exist, starts a timer that every 15 seconds may
 * launch a DownloadBackgroundImage for the next photo, using isImageDownloaded so a new one starts
 * only after the last has posted. Scrolling darkens an overlay above the cover in steps.
 */
package com.ralvoza.travelguide;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ScrollChangeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Weather;
import com.ralvoza.travelguide.entities.WeatherPhoto;
import com.ralvoza.travelguide.helpers.GPSTracker;
import com.ralvoza.travelguide.helpers.Gps;
import com.ralvoza.travelguide.helpers.SAXXWeatherParser;
import com.ralvoza.travelguide.services.WeatherService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

public class WeatherFragment extends Fragment {
	/**
	 * countryName is overwritten in the loader by the second element of the city lookup and then
	 * goes into the photo request.
	 */
	private String cityName,countryName;
	Context mContext;
	TextView tv_max, tv_min, currentTemp, currentHumidity, currentCity,weather_time,tv_temperature,tv_condition;
	ImageView currentConditionIcon,icon_condition,weatherCover,weatherTransparentOverly;
	LinearLayout parentContainer, lin_vertical_container;
	public int time=0;
	/**
	 * previousY holds the scroll position at the last overlay step; Increment is the overlay
	 * alpha, kept in multiples of 30 from 0 to 180.
	 */
	private int previousY=0,Increment=0;
	ScrollView mScrollView;
    RelativeLayout background;
	String weathercurrentCity,tempFormat;
	/**
	 * When true, the next onResume compares the saved city and temperature format with the ones in
	 * use instead of locating again; it is set when the settings menu is opened or when no city
	 * could be found.
	 */
	Boolean resumeFromSetting;
	Timer backgroundTimer;
	TextView weather_cityName,tv_heading_forcast;
	private ProgressDialog pdlg;
	private ActionBarActivity mActivity;
	WeatherTaskLoader loader;
	LayoutInflater layoutInflater;
	/**
	 * Becomes true once onResume has started a load, after which later resumes do nothing; it is
	 * cleared whenever the user is sent to settings or no load could start.
	 */
	private boolean resumeHasRun = false;
	private Boolean useCurrentLocation;
	Gps gps;
	GPSTracker gpsTracker;
	View view_seprator_forecast;
	PullToRefreshScrollView scroll;
	/**
	 * Result of the city lookup: element 0 goes into the weather query and element 1 replaces
	 * countryName.
	 */
	private String[] user_woeid;
    View rootView=null;
    DownloadBackgroundImage weatherBackGround;
	
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	SharedPreferences settings;
	/**
	 * Replaced by the loader with the photos from WeatherService; an empty list keeps the cover on
	 * the condition drawable and runs no rotation timer.
	 */
	ArrayList<WeatherPhoto> photoList;
    /**
     * Index of the next photo to show; the timer wraps it to 0 when it reaches photoList.size().
     */
    public int backgroundCount=0;
	/**
	 * flag to indicate that no background image download is running
	 */
	boolean isImageDownloaded;
	
 
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Starts true so the first timer tick may begin a download.
		isImageDownloaded=true;
		rootView = inflater.inflate(R.layout.weather_fragment_new, container, false);
		mContext = getActivity();
		photoList=new ArrayList<WeatherPhoto>();
		imageLoader = ImageLoader.getInstance();
		// Image loader options: nothing shown for empty or failed URIs, disc caching, exact
		// scaling, RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(null).showImageOnFail(null)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
 
		settings = mContext.getSharedPreferences("weather-settings",
				Context.MODE_PRIVATE);
		// Defaults to "c"; the loader lower-cases it into the weather query.
		tempFormat = settings.getString("temp-format", "c");
		// Defaults to true, so a first launch tries the device location before falling back to a
		// saved city.
		useCurrentLocation = settings.getBoolean("use-current-location", true);

		resumeFromSetting = false;
		resumeHasRun = false;
		 // The host must be an ActionBarActivity, because UpdateData reads the height of its
		 // support action bar.
		 mActivity = (ActionBarActivity) getActivity();
		 // Required for onCreateOptionsMenu to be called, so the settings item appears.
		 setHasOptionsMenu(true);
		 layoutInflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 lin_vertical_container =(LinearLayout) rootView.findViewById(R.id.lin_vertical_list);
		 tv_heading_forcast = (TextView) rootView.findViewById(R.id.tv_heading_forcast);
		 view_seprator_forecast = rootView.findViewById(R.id.view_seprator_forecast);
		 weather_cityName = (TextView) rootView.findViewById(R.id.weather_cityName);
		 weather_time = (TextView) rootView.findViewById(R.id.weather_time);
		 tv_condition = (TextView) rootView.findViewById(R.id.tv_condition);
		 icon_condition = (ImageView) rootView.findViewById(R.id.icon_condition);
		 tv_temperature = (TextView) rootView.findViewById(R.id.tv_temperature);	
		 tv_max = (TextView) rootView.findViewById(R.id.tv_max);
		 tv_min = (TextView) rootView.findViewById(R.id.tv_min);
		 weatherCover = (ImageView) rootView.findViewById(R.id.weatherCover);
		 weatherTransparentOverly = (ImageView) rootView.findViewById(R.id.backgroundTransparentOverly);
		 /**listener for location provider events**/
		 gps = new Gps() {
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					
				    // Each provider status change is reported with a short toast; other codes are
				    // ignored.
				    switch (status) {
				        case LocationProvider.OUT_OF_SERVICE:
				        	Toast.makeText(mActivity, mActivity.getString(R.string.location_out_service), Toast.LENGTH_SHORT).show();
				            break;
				        case LocationProvider.TEMPORARILY_UNAVAILABLE:
				        	Toast.makeText(mActivity, mActivity.getString(R.string.location_unavailable), Toast.LENGTH_SHORT).show();
				            break;
				        case LocationProvider.AVAILABLE:
				        	Toast.makeText(mActivity, mActivity.getString(R.string.location_available), Toast.LENGTH_SHORT).show();
				            break;
				    }
				
				}
				
				@Override
				public void onProviderEnabled(String provider) {
					
				}
				
				@Override
				public void onProviderDisabled(String provider) {
					// When a provider is turned off, this offers to open the system location
					// settings; cancel just closes the dialog.
					new AlertDialog.Builder(mActivity)
					.setTitle(mActivity.getString(R.string.location_service_required))
					.setMessage(mActivity.getString(R.string.gps_disabled))
	
					// On pressing Settings button
					.setPositiveButton(mActivity.getString(R.string.enable),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(intent);
								}
							})
	
					// on pressing cancel button
					.setNegativeButton(mActivity.getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
				}
				
				@Override
				public void onLocationChanged(Location location) {
					
				}
			};
		   
			/**Creating GPS tracker for getting current location****/
			gpsTracker = new GPSTracker(mActivity, gps);
		    scroll = (PullToRefreshScrollView) rootView.findViewById(R.id.scroll);
			scroll.setMyOverScrollListener(new ScrollChangeListener() {
				
				@Override
				public void onOverScrollChanged(int deltaX, int deltaY, int scrollX, int scrollY,
						int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
						boolean isTouchEvent) {
					
					/***using overscroll listener for transparency**/	
						/**darkening the overlay in steps according to the scroll position**/
						Log.e("Scrolling Y", "Scrolling Y: " + scrollY+ " scrollRangeY: "+scrollRangeY);
						
						/**checking for scrolling with respect to overscroll prevention**/
						if(scrollY>=0 && scrollY<= scrollRangeY){
							/**checking for direction of scrolling and handling dark color background accordingly**/
							if(deltaY>0 && scrollY>=(previousY+30)){
								// Only positions inside 0..scrollRangeY count, so overscroll
								// bounces leave the overlay alone. Each further 30 px scrolled
								// down from previousY adds 30 to Increment, up to 180; each 30 px
								// scrolled up removes 30, down to 0.
								previousY=scrollY;
								if(Increment<180){
								Increment=Increment+30;
								// The alpha goes in front of six zeros to form ARGB black: for
								// Increment 30, toHexString gives "1e", so the color is #1e000000,
								// and at the 180 cap it is #b4000000. Each step from 30 to 180 has
								// two hex digits, which keeps the string eight digits long.
								weatherTransparentOverly.setBackgroundColor(Color.parseColor("#"+Integer.toHexString(Increment)+"000000"));
								}
							}
							else if(deltaY<0 && scrollY <=(previousY-30)){
								previousY=scrollY;
								if(Increment>=30)
									Increment=Increment-30;
								// At zero the overlay is made fully transparent, since
								// toHexString(0) is a single digit and would not form an
								// eight-digit color.
								if(Increment==0)
									weatherTransparentOverly.setBackgroundColor(Color.parseColor("#00000000"));
								else
									weatherTransparentOverly.setBackgroundColor(Color.parseColor("#"+Integer.toHexString(Increment)+"000000"));
								
							}	
						}
						
																			
					
				}
			});
		 /*Reloading the weather data on pull to refresh, without progress dialog*/
			scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
							// Pull-to-refresh loads with showProgress false, so no dialog appears;
							// onPostExecute ends the refresh indicator.
							loader = new WeatherTaskLoader(mContext,false);
							loader.execute();
						
				}
			});
			// The inner ScrollView that the pull-to-refresh view wraps.
			mScrollView = scroll.getRefreshableView();

		return rootView;
	}

	@Override
	public void onResume() {
		// All loading logic runs only while resumeHasRun is false, so after a load has started,
		// returning to the fragment reloads nothing until the settings menu clears the flag.
		if (!resumeHasRun){
			// Without a connection nothing loads and resumeHasRun stays false, so the next resume
			// tries again.
			if (AppConstant.checkInternetConnection(mActivity)) {
				if(resumeFromSetting==false){
					// Location branch: the city comes from the address of the current fix.
					if(useCurrentLocation==true){
						/**getting the location from GPS and taking city name from its address...**/
						gpsTracker.getLocation();
						
						if(gpsTracker.canGetLocation()){
							// With no address, weathercurrentCity keeps any earlier value, which
							// may be null.
							Address address=gpsTracker.getAddress();
							if(address!=null){
								cityName=address.getLocality();
								weathercurrentCity=cityName;
								countryName=address.getCountryName();
							}
							
						
						// A non-empty locality is saved as "weatherCity" so the settings branch
						// can compare against it later.
						if(weathercurrentCity!=null && !weathercurrentCity.equals("")){
							SharedPreferences.Editor editor = settings
									.edit();
							editor.putString("weatherCity", weathercurrentCity);
							editor.putBoolean("use-current-location", true);
							editor.commit();
							loader = new WeatherTaskLoader(mContext,true);
							loader.execute();
						    resumeHasRun=true;
							
						}
						else{
							// No city from the location: location use is switched off in
							// preferences and settings are opened; resumeFromSetting makes the
							// next resume read what the user chose.
							resumeHasRun=false;
							resumeFromSetting=true;
							settings.edit().putBoolean("use-current-location", false).commit();
							Intent intent = new Intent(
									mActivity,
									WeatherSettingActivity.class);
							startActivity(intent);
						}	
				
						}//end of if-gpsTracker.canGetLocation()
						else{
							/***  Display a dialog for turning on GPS**/
							 gpsTracker.showSettingsAlert();
			        		 // Location unavailable: the tracker shows its enable dialog and the
			        		 // next resume tries again.
			        		 resumeHasRun=false;
			        	}
						
					}
					else{
						// Saved-city branch: reads "weatherCity" and, if it is empty, opens
						// settings with location use switched off.
						resumeFromSetting=false;
						
						weathercurrentCity = settings.getString(
								"weatherCity", "");
						cityName=weathercurrentCity;
						if(weathercurrentCity!=null && !weathercurrentCity.equals("")){
							/**Starting weather data loader to get weather datafrom the online service**/
							loader = new WeatherTaskLoader(mContext,true);
							loader.execute();
							resumeHasRun=true;
						
						}
						else{
							resumeHasRun=false;
							SharedPreferences.Editor editor = settings
									.edit();
							editor.putBoolean("use-current-location", false);
							editor.commit();
							Intent intent = new Intent(
									mActivity,
									WeatherSettingActivity.class);
							startActivity(intent);
							
						}

					}

				}
				else{
					// Returning from settings: this reloads only when the saved city or format
					// differs, and a city change takes the new format too, so changing both
					// reloads once. resumeHasRun stays false here, so each later resume repeats
					// this comparison.
					String city = settings.getString("weatherCity", "");
					String temp =  settings.getString("temp-format", "c");
					if (!city.equals(weathercurrentCity)) {
						// city changed in the settings
						weathercurrentCity = city;
						tempFormat = temp;
						
						loader = new WeatherTaskLoader(
										mContext,true);
						loader.execute();
					
					} else {
						if (!temp.equals(tempFormat)) {
							tempFormat = temp;
							
							loader = new WeatherTaskLoader(
											mContext,true);
							loader.execute();
						
						}
					}
					
				}
				
			} else {
				resumeHasRun=false;
			
			}
		} // end of resume run
		

		 // super.onResume runs after any load has been started.
		 super.onResume();
	}

	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.weather_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Clearing resumeHasRun and setting resumeFromSetting makes the onResume after the
		// settings screen compare its saved values and reload if needed.
		case R.id.menu_setting:
			resumeHasRun = false;
			resumeFromSetting = true;
			Intent intent = new Intent(mActivity,
					WeatherSettingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onStart() {
		
		// The analytics session opens here and closes in onStop, and a weather event is logged on
		// each start.
		FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mActivity, AppConstant.WEATHER);
		super.onStart();
	}

	@Override
	public void onStop() {
	
		FlurryAgent.onEndSession(mActivity);
		super.onStop();
	}
	
	/**
	 * Any failure to download or parse is printed and swallowed, returning the freshly constructed
	 * Weather, so the caller sees success rather than an exception.
	 */
	private Weather loadXmlFromNetwork(String urlString)
			throws XmlPullParserException, IOException {
		Weather weatherXML = new Weather();
		try {
			InputStream stream = downloadUrl(urlString);
			weatherXML = SAXXWeatherParser.parse(stream);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherXML;
	}
	
	/**
	 * Runs on the UI thread from the loader's onPostExecute and redraws every section from one
	 * parsed Weather.
	 */
	private void UpdateData(Weather weatherXML){
		String [] splittedDate;
		
		// Both branches cancel any running photo timer and show the background drawable for the
		// condition, found by using w_code as an index into AppConstant.weathreBG; only when
		// photos exist is a new timer started. With a null photoList neither branch runs.
		if(photoList!=null && photoList.size()<1){
			/**cancelling photo change timer and resetting all data**/
        	if(backgroundTimer!=null){
        		backgroundTimer.cancel();
        	}
        	if(weatherXML.w_code!=null){
        		int id=geticon(AppConstant.weathreBG[Integer.parseInt(weatherXML.w_code)]);
        		if(id!=-1)
        		weatherCover.setImageResource(id);
        	}
			
		}else if(photoList!=null && photoList.size()>0){
			
        	if(backgroundTimer!=null){
        		backgroundTimer.cancel();
        	}
        	if(weatherXML.w_code!=null){
        		int id=geticon(AppConstant.weathreBG[Integer.parseInt(weatherXML.w_code)]);
        		if(id!=-1)
        		weatherCover.setImageResource(id);
        	}
        	// Restarts rotation after each load; the first photo appears after the timer's 15 s
        	// delay.
        	scheduleBackgroundTimer();
		}

		/**set city name**/
		weather_cityName.setText(weathercurrentCity);
		
		/**setting details of current weatherinfo into all TextViews**/
		if(weatherXML.w_condition!=null){
			tv_condition.setText(weatherXML.w_condition);
			tv_condition.setTypeface(AppConstant.HelvaticalNeueUL(mContext));
		}
		
		if(weatherXML.w_code!=null){
			// Condition icons are drawables named "a" plus the code, e.g. code 32 resolves
			// drawable/a32.
			int id=geticon("a"+weatherXML.w_code);
			if(id!=-1)
			icon_condition.setImageResource(id);
		}
		
		if(weatherXML.w_temperature!=null){
			tv_temperature.setText(weatherXML.w_temperature+"\u00b0");
			tv_temperature.setTypeface(AppConstant.HelvaticalNeueUL(mContext));
		}
		if(weatherXML.w_date!=null){
			// The last three space-separated tokens become the displayed time; the first token,
			// with its comma removed, is matched against each forecast day's w_day to find today's
			// max and min.
			splittedDate = weatherXML.w_date.split(" ");
			if(splittedDate.length >0)
				weather_time.setText(splittedDate[splittedDate.length-3]+" "+splittedDate[splittedDate.length-2]+" "+splittedDate[splittedDate.length-1]);
		
		// The forecast list is rebuilt on each load; this block sits inside the w_date check, so
		// no rows are drawn when w_date is null.
		if (lin_vertical_container.getChildCount() > 0) {
			lin_vertical_container.removeAllViews();
		}
		if(weatherXML.daysData!=null && weatherXML.daysData.size()>0){
		for (int i = 0; i < weatherXML.daysData.size(); i++) {
			View forecastDayView = layoutInflater.inflate(R.layout.forecastday, null);
			// Case is ignored, so a first token "Mon," matches a w_day of "MON".
			if(weatherXML.daysData.get(i).w_day.equalsIgnoreCase(splittedDate[0].replace(",", ""))){
				if(weatherXML.daysData.get(i).tempMax!=null){
					tv_max.setText(weatherXML.daysData.get(i).tempMax+"\u00b0");
				}
				if(weatherXML.daysData.get(i).tempMin!=null){
					tv_min.setText(weatherXML.daysData.get(i).tempMin+"\u00b0");
				}
				
			}
			// Every day gets a row, today included, with its name from getDayName.
			TextView tv_temp_max=(TextView) forecastDayView.findViewById(R.id.tv_temp_max);
			tv_temp_max.setText(weatherXML.daysData.get(i).tempMax+"\u00b0");
			TextView tv_temp_min=(TextView) forecastDayView.findViewById(R.id.tv_temp_min);
			tv_temp_min.setText(weatherXML.daysData.get(i).tempMin+"\u00b0");
			TextView tv_weekday=(TextView) forecastDayView.findViewById(R.id.tv_weekday);
			tv_weekday.setText(getDayName(weatherXML.daysData.get(i).w_date));
			if(weatherXML.daysData.get(i).w_code!=null){
				ImageView forecastIcon=(ImageView) forecastDayView.findViewById(R.id.forecastIcon);
				int id=geticon("a"+weatherXML.daysData.get(i).w_code);
				if(id!=-1)
				forecastIcon.setImageResource(id);
				
			}
			lin_vertical_container.addView(forecastDayView);
			lin_vertical_container.invalidate();
				}
			// The heading and separator appear only when at least one row exists.
			tv_heading_forcast.setVisibility(View.VISIBLE);
			view_seprator_forecast.setVisibility(View.VISIBLE);
			}
		}
		icon_condition.setVisibility(View.VISIBLE);
		ImageView arrowUp=(ImageView)rootView.findViewById(R.id.img_up);
		arrowUp.setVisibility(View.VISIBLE);
		ImageView arrowDown=(ImageView)rootView.findViewById(R.id.img_down);
		arrowDown.setVisibility(View.VISIBLE);
		/**auto dimensions of empty view dynamically**/
		RelativeLayout rl_current_min=(RelativeLayout) rootView.findViewById(R.id.rl_minimum);
		/**getting screen size dynamically**/
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		/**getting Actionbar height dynamically**/
		int actionBarHegiht=mActivity.getSupportActionBar().getHeight();
		/**estimating height of Status bar from the screen density**/
		int statusbarHeight = (int) Math.ceil(25 * metrics.density+10);
		// The sum adds the condition, temperature and min/max heights plus the action bar and the
		// estimated status bar (density 2.0 gives ceil(25*2.0+10)=60 px), minus the city and time
		// heights. top_empty_view gets the screen height minus this sum, e.g. 1920 px minus 700 px
		// gives 1220 px.
		int contentLayoutHeight=(tv_condition.getHeight()+tv_temperature.getHeight()+rl_current_min.getHeight()+actionBarHegiht+statusbarHeight)-weather_cityName.getHeight()-weather_time.getHeight();
		
		View top_empty_view=rootView.findViewById(R.id.top_empty_view);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height-contentLayoutHeight);
		top_empty_view.setLayoutParams(params);
	
		// The progress dialog is dismissed here on success; onPostExecute dismisses it in any case,
		// also when this method throws.
		if(pdlg!=null)
			pdlg.dismiss();
		
	}
	
   /**
    * Opens a GET with a 15 s connect timeout and a 10 s read timeout, and hands the stream to the
    * parser.
    */
   private InputStream downloadUrl(String urlString) throws IOException {
        System.out.println("Weather URL: "+urlString);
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



 /**
  * Maps the day of week of the parsed date to an English name, whatever the device locale.
  */
 private String getDayName(String date) {
		String dayName = "";
		// Dates must look like "dd MMM yyyy" with English month names; a date that does not parse
		// gives an empty day name.
		SimpleDateFormat inFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		Date dateNew = new Date();
		try {
			dateNew = inFormat.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateNew);
			 int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		        if (Calendar.MONDAY == dayOfWeek) {
		        	dayName ="Monday";
		        }else if (Calendar.TUESDAY == dayOfWeek) {
		        	dayName ="Tuesday";
		        }else if (Calendar.WEDNESDAY == dayOfWeek) {
		        	dayName ="Wednesday";
		        }else if (Calendar.THURSDAY == dayOfWeek) {
		        	dayName ="Thursday";
		        }else if (Calendar.FRIDAY == dayOfWeek) {
		        	dayName ="Friday";
		        }else if (Calendar.SATURDAY == dayOfWeek) {
		        	dayName ="Saturday";
		        }else if (Calendar.SUNDAY == dayOfWeek) {
		        	dayName ="Sunday";
		        }

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dayName;
	}
	
	/**
	 * Shows its result in weatherCover of the enclosing fragment; the constructor's context is
	 * kept in applicationContext.
	 */
	public class DownloadBackgroundImage extends AsyncTask<String, Void, Bitmap> {
        protected Context applicationContext;

        public DownloadBackgroundImage(Context context) {
            this.applicationContext = context;
        }

        /**
         * Downloading weather background image
         * */
        @Override
        protected Bitmap doInBackground(String... args) {
        	Log.i(null,  args[0]);
            // Runs off the UI thread; a null bitmap leaves the current cover in place.
            return WeatherService.downloadWeatherImage(args[0]);
        }

        /**
         * Placing weather background image
         * */

        @Override
        protected void onPostExecute(Bitmap image) {

            // Reset even when the download failed, so the next timer tick moves on to the
            // following photo.
            isImageDownloaded=true;
            if(image != null){
            	// Clears the previous bitmap before the new one is set.
            	weatherCover.setImageBitmap(null);
            	weatherCover.setImageBitmap(image);
            	
            }
        }

    }
	
/**
 * A new instance is made for each load, since an AsyncTask executes only once.
 */
public class WeatherTaskLoader extends AsyncTask<Void, Void, Boolean> {
		Weather data;
		boolean showProgress;
		/**
		 * The context parameter is not kept; the task uses the fragment's mContext and fields.
		 */
		public WeatherTaskLoader(Context context,boolean showProgress) {
		   this.showProgress=showProgress;
	
			
		}

		@Override
		protected void onPreExecute() {
			if(showProgress){
			// The dialog goes into the fragment's shared pdlg, which both UpdateData and
			// onPostExecute dismiss.
			pdlg = new ProgressDialog(mContext);
			pdlg.setTitle(mContext.getString(R.string.loading));
			pdlg.setMessage(mContext.getString(R.string.pleaseWait));
			pdlg.show();
			}
			
		}

		@Override
		protected Boolean doInBackground(Void... params) {
		 try {
				// /Getting result from this url...
				user_woeid=WeatherService.getWeatherDetail(mContext, String.format(AppConstant.URL_WEATHER_WOEID,Uri.encode(weathercurrentCity)));
				// A null or empty lookup leaves data null, so onPostExecute reports success but
				// skips UpdateData.
				if(user_woeid!=null && user_woeid.length>0){
					countryName = user_woeid[1];
					photoList = WeatherService
							.getWeatherImages(
									mContext,
									String.format(
											AppConstant.getApiUrl(AppConstant.URL_GET_WEATHER_IMAGES),
											Uri.encode(weathercurrentCity), Uri.encode(countryName)));

					// WEATHER_QUERY takes element 0 of the lookup and the lower-cased format, e.g.
					// "C" becomes "c".
					data = loadXmlFromNetwork(String.format(AppConstant.WEATHER_QUERY, user_woeid[0], tempFormat.toLowerCase()));
				}
				
			} catch (Exception e) {
				// Any exception in the three requests returns false, which shows the
				// unable-to-load toast.
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
				if (!result){
					Toast.makeText(mContext,
							mContext.getString(R.string.unable_load_data), Toast.LENGTH_LONG).show();
					if(showProgress && pdlg!=null)
						pdlg.dismiss();
						
				}else{
					if (data != null) {
						try {
							// Exceptions from UpdateData are logged and dropped, so the refresh
							// indicator and dialog are still finished below.
							UpdateData(data);
							
						} catch (Exception e) {
							Log.e("some error", "async task exception");
						}
					}
				}
				// Both run on success and failure so neither the pull-to-refresh indicator nor the
				// progress dialog stays showing.
				scroll.onRefreshComplete();
				if(showProgress && pdlg!=null)
					pdlg.dismiss();
	
		}

	}

/**
 * Each call makes a new Timer; callers cancel the old one first, as UpdateData does.
 */
public void scheduleBackgroundTimer(){

    /** Set up timer, and schedule it for execution**/
	 backgroundTimer = new Timer();
	// Runs on the Timer's own thread every 15 s after a first 15 s delay. Each tick starts a
	// download only if the last one has posted, wraps backgroundCount to 0 past the end, and
	// advances to the next photo.
	backgroundTimer.scheduleAtFixedRate(new TimerTask(){
	     public void run()
	         {
	 		try {
	 			
	      			/*if isImageDownloaded is true then call DownloadBackgroundImage class to download the image*/
  					if(isImageDownloaded)
					{
  						isImageDownloaded=false;
						/*if photoarray is not null then call DownloadBackgroundImage class to download the image*/
						if(photoList!=null && photoList.size()>0){
							if(backgroundCount>=photoList.size())
								backgroundCount=0;
							
							// an AsyncTask can be executed only once
							weatherBackGround = new DownloadBackgroundImage(
									mContext);
	
							if (photoList.get(backgroundCount).image_url.startsWith("http://") == false) {
								weatherBackGround
										.execute("http://"
												+ photoList.get(backgroundCount).image_url);
							} else {
								
								weatherBackGround.execute(photoList.get(backgroundCount).image_url);
							}
							// Advances before the download finishes, so a failed photo is passed
							// over next time.
							backgroundCount++;
							time=0;
							time=time+15;
						}
				 	}
				}
	 		 catch (Exception e) {
	 			e.printStackTrace();
	 		}
	       }
	},15000, 15000);
 }

/**
 * Looks a drawable up by name through getIdentifier in this app's package; -1 comes back only if
 * the lookup throws, while getIdentifier itself returns 0 for an unknown name.
 */
private int geticon(String img){
	
	Resources resource;
	int id=-1;
	String uri = "drawable/" + img;
	try{
		resource = getResources();
		id = resource.getIdentifier(uri, null, mContext.getPackageName());
	}catch(Exception exc){
	}
	return id;
}

@Override
public void onDestroy() {
	
	// Stops the photo timer so no downloads start after destroy.
	if(backgroundTimer!=null){
		backgroundTimer.cancel();
		backgroundTimer.purge();
		backgroundTimer=null;
	}
	if(loader!=null)
		loader=null;
	
	super.onDestroy();
}

}
