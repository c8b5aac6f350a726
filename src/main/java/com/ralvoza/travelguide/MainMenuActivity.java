/*
 * Main menu screen of the travel guide. Each time it resumes, it reads a cached list of BlogItem
 * objects from saveblog.ser in the cache directory and shows them in a ViewPager through the inner
 * blogAdapter. It then starts a timer that flips the pager automatically, and onPause cancels that
 * timer. If there are no blogs, a placeholder layout stays visible instead. Each button handler
 * logs a Flurry event and opens NavigationDrawerActivity with an integer "item" extra, except the
 * loyalty button, which opens LPStartActivity when no saved login exists. onStart and onStop open
 * and close the Flurry session around the visible lifetime.
 */
package com.ralvoza.travelguide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.org.utilities.Utils;
import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.LPStartActivity;
import com.ralvoza.loyaltygrogram.entity.Login;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.BlogItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainMenuActivity extends ActionBarActivity{
	Context mContext;
	public static int current_blog = 0;
	 ViewPager viewPager;
	 /**
	  * Set only by readBlogFile. It stays null when the cache file is absent or cannot be read,
	  * and keeps its earlier list if a later read fails. The adapter, the timer and BlogClickEvent
	  * all index into it.
	  */
	 List<BlogItem> savedBlogList;
	 protected ImageLoader imageLoader;
	 DisplayImageOptions options;
	 LayoutInflater layoutInflater;
	 /**
	  * A new Timer is built on each resume that has blogs, because a cancelled java.util.Timer
	  * cannot take new tasks.
	  */
	 Timer blogTimer;
	 RelativeLayout rlNoBlog;
	 private Login login;
		/**
		 * Preferences file "LoyaltyProgram"; only its KeepLoggedIn flag is read here.
		 */
		private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		setContentView(R.layout.main_menu_activity);
		sp=getSharedPreferences("LoyaltyProgram",MODE_PRIVATE);
		mContext = this;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ActionBar actionbar = getSupportActionBar();
		actionbar.hide();
		 viewPager = (ViewPager) findViewById(R.id.vp_gallery);
		 // A missing URI or a failed load shows the blog cover drawable. Images are cached on disk
		 // and decoded as RGB_565, two bytes per pixel instead of four. They are scaled exactly to
		 // the view and faded in over 300 ms.
		 options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.blog_overview_cover)
			.showImageOnFail(R.drawable.blog_overview_cover)
			.resetViewBeforeLoading(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
		 rlNoBlog = (RelativeLayout) findViewById(R.id.noBlogMainMenu);
		 // Starts with the placeholder showing and the pager hidden; readBlogFile swaps them once
		 // a list is loaded.
		 viewPager.setVisibility(View.GONE);
		 rlNoBlog.setVisibility(View.VISIBLE);
		 setFont();
		 }

	/**
	 * Deserializes the list, wraps it in a new adapter and shows the pager.
	 * StreamCorruptedException and other IOExceptions are only logged, so the views stay as they
	 * were. ClassNotFoundException from readObject, or a failed cast, reaches the caller. The
	 * FileInputStream is closed in finally, while the ObjectInputStream is closed only on the
	 * success path.
	 */
	public void readBlogFile() throws Exception
	{
		FileInputStream fin = null;
		try {
	         fin = new FileInputStream(mContext.getCacheDir().toString()+"/saveblog.ser");
	         ObjectInputStream ois = new ObjectInputStream(fin);
	         // Unchecked cast: only the List type is checked here, so a wrong element type
	         // surfaces later where items are read as BlogItem.
	         savedBlogList = (List<BlogItem>) ois.readObject();
	         blogAdapter pagerAdapter = new blogAdapter(MainMenuActivity.this);
				pagerAdapter.setImages(savedBlogList);
				viewPager.setAdapter(pagerAdapter);
				
				 ois.close();
				 viewPager.setVisibility(View.VISIBLE);
				 rlNoBlog.setVisibility(View.GONE);
				 
	    }catch(StreamCorruptedException e){
	        e.printStackTrace();
	    }catch(IOException e){
	        e.printStackTrace();
	    }finally{
	        if(fin != null)
	            fin.close();
	    }
    }
	public int time = 0;
public void scheduleBlogTimer(){
	 // TimerTask runs on the timer's own thread, so the pager change is posted with runOnUiThread;
	 // views must be touched on the main thread.
	 blogTimer = new Timer();
	// Advances the blog pager every 10 seconds, wrapping around after the last item
	blogTimer.scheduleAtFixedRate(new TimerTask() {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {

					// Wraparound: with 3 blogs, index 2 goes back to 0, and indexes 0 and 1 step
					// forward by one. The first tick comes 500 ms after scheduling.
					if (viewPager.getCurrentItem() == savedBlogList
							.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
					time = 0;
					time = time + 7;
				}
			});
		}
		
	}, 500, 10000);
}
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Checking existence first means a first run with no cache skips reading instead of
			// logging a FileNotFoundException.
			File file = new File(mContext.getCacheDir(), "saveblog.ser");
			if(file.exists())
			readBlogFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// readBlogFile already shows the pager on success; this check also guards the timer, which
		// needs a non-empty list.
		if(savedBlogList!=null && savedBlogList.size() > 0)
		{
			scheduleBlogTimer();
			viewPager.setVisibility(View.VISIBLE);
			rlNoBlog.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPause() {
		// blogTimer is null until the first resume with blogs. Cancelling stops further ticks, so
		// the pager is not advanced while the activity is paused.
		if(blogTimer!=null)
			{
			blogTimer.cancel();
			}
		super.onPause();
	}
	@Override
	protected void onStart() {

		// The session is started before the event is logged; onStop ends it.
		FlurryAgent.onStartSession(mContext, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mContext,
				AppConstant.MAIN_MENU);
		super.onStart();
	}
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(mContext);
		super.onStop();
	}

	/**
	 * Acts on the page currently shown. Type "facebook", in any letter case, opens item 16 with
	 * the item's Link as fb_url. Type "blog" opens item 11 with the page index as current_blog.
	 * Any other type does nothing.
	 */
	public void BlogClickEvent(View v) {
		if(savedBlogList.size() > 0)
		{
			FlurryAgent.logEvent("Blog");
		if(savedBlogList.get(viewPager.getCurrentItem()).Type.equalsIgnoreCase("facebook"))
		{
		Intent i = new Intent(MainMenuActivity.this, NavigationDrawerActivity.class);
		i.putExtra("item", 16);
		i.putExtra("fb_url", savedBlogList.get(viewPager.getCurrentItem()).Link);
		startActivity(i);
		}else if(savedBlogList.get(viewPager.getCurrentItem()).Type.equalsIgnoreCase("blog"))
		{
			Intent j = new Intent(MainMenuActivity.this, NavigationDrawerActivity.class);
			j.putExtra("item", 11);
			j.putExtra("current_blog", viewPager.getCurrentItem());
			startActivity(j);
		}
		}
	}
	public void PeakPointButtonClick(View v) {
			FlurryAgent.logEvent("Loyalty Program");
		Intent i;
		
		
		// Defaults to false when the flag was never stored.
		boolean keepLoggedIn = sp.getBoolean("KeepLoggedIn", false);
		// Reads a saved profile object; a null result means no stored login.
		login = (Login) Utils.readProfile("login.obj");
		// Both halves of the condition require login != null and together cover either flag value,
		// so it is true whenever a saved login exists. That case opens item 0 with the login and a
		// "LoyaltyProgram" source.
		if (keepLoggedIn && login != null||!keepLoggedIn && login != null) {
			i = new Intent(getApplicationContext(),
					NavigationDrawerActivity.class);
			i.putExtra("item", 0);
			i.putExtra("source", "LoyaltyProgram");
			i.putExtra("login", login);
			i.putExtra("window", "LP_LoginScreen");
			startActivity(i);
   	} else {
 // Without a saved login, the loyalty program's own start screen is opened.
 i = new Intent(this, LPStartActivity.class);
   	startActivity(i);
		}
	}

	/**
	 * Same pattern as the handlers below: log an event named for the button, then open the drawer
	 * activity with a fixed item code. Here the codes are 4 (taxi), 5, 8 (flight), 6 (currency), 3
	 * (weather), 7 (tipping), 0 (search), 14 (about), 1 (nearby) and 2 (bookings).
	 */
	public void TaxiButtonClickEvent(View v) {
		FlurryAgent.logEvent("Taxi Search");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 4);
		startActivity(i);
	}
public void SixtTaxiClick(View v) {
	FlurryAgent.logEvent("Sixt Taxi Search");
	Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 5);
		startActivity(i);
	}
public void FlightInfoButtonClick(View v) {
		FlurryAgent.logEvent("Flight Info");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 8);
		startActivity(i);
	}
	public void CurrencyButtonClickEvent(View v) {
		FlurryAgent.logEvent("Currency Converter");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 6);
		startActivity(i);
	}
public void WeatherButtonClick(View V) {
		FlurryAgent.logEvent("Weather");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 3);
		startActivity(i);
	}
public void TippingGuideButtonClick(View V) {
		FlurryAgent.logEvent("Tipping guide");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 7);
		startActivity(i);
	}
	/**
	 * Item 0 is also used by the loyalty path, which adds source, login and window extras.
	 */
	public void SearchHotelClick(View V) {
		FlurryAgent.logEvent("Search Hotel");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 0);
		startActivity(i);
	}
	public void AboutClick(View V) {
		FlurryAgent.logEvent("About Us");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 14);
		startActivity(i);
	}
	public void NearbyHotelsClick(View V) {
		FlurryAgent.logEvent("NearbyHotels");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 1);
		startActivity(i);
	}
	public void MyBookingClick(View V) {
		FlurryAgent.logEvent("My Bookings");
		Intent i = new Intent(this, NavigationDrawerActivity.class);
		i.putExtra("item", 2);
		startActivity(i);
	}
	
	/**
	 * Builds one page per BlogItem. setImages must be called before the pager asks for getCount,
	 * since blogsArray is null until then.
	 */
	public class blogAdapter extends PagerAdapter {
		 
        Context context;
        private List<BlogItem>blogsArray;
 
        blogAdapter(Context context) {
            
            this.context = context;
        }
 public void setImages(List<BlogItem> blogList) {
 blogsArray = blogList;
 // Tells an attached pager to recount and rebuild its pages.
 notifyDataSetChanged();
 }
        @Override
        public int getCount() {
            return blogsArray.size();
        }
 
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated layout roots returned by instantiateItem; the cast expects
            // that root to be a RelativeLayout, as destroyItem does too.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
             
            // Inflated without a parent and added to the container by hand below.
            View rl_blog = layoutInflater.inflate(R.layout.menu_blog_activity, null);
             
            final ImageView imageBlog = (ImageView) rl_blog.findViewById(R.id.blog_pager_image);
		    final ProgressBar spinner = (ProgressBar) rl_blog.findViewById(R.id.blog_pager_loading);
            
            // When image_url is null no load starts and the image view keeps its layout default.
            // Otherwise the spinner shows at load start and hides on failure or completion.
            if(blogsArray.get(position).image_url != null)
            {
            imageLoader.displayImage(blogsArray.get(position).image_url, imageBlog, options,  new SimpleImageLoadingListener() {
					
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
            }
            ImageView blogType = (ImageView)rl_blog.findViewById(R.id.blogType);
            // Any type other than "blog" gets the Facebook icon; "blog" keeps the layout's default
            // icon.
            if(!blogsArray.get(position).Type.equalsIgnoreCase("blog"))
            {
            	blogType.setImageResource(R.drawable.ic_blog_fb);
            }
          
            
            TextView blogTitle = (TextView) rl_blog.findViewById(R.id.blogHeading_headingText_menuPage);
			// fromHtml decodes markup, then toString drops styling; for example "A &amp; B" is
			// shown as "A & B".
			blogTitle.setText(Html.fromHtml(blogsArray.get(position).Title).toString());
			
			TextView blogDateLabel =  (TextView)rl_blog.findViewById(R.id.blogHeading_dateText_menuPage);
            blogDateLabel.setText("Blog / ");
            
            TextView blogDate = (TextView)rl_blog.findViewById(R.id.blogHeading_date_menuPage);
            blogDate.setText(blogsArray.get(position).BlogDate);
            
             blogTitle.setTypeface(AppConstant.BaskervilleRegular(mContext));
            blogDateLabel.setTypeface(AppConstant.BaskervilleSemiBold(mContext));
             blogDate.setTypeface(AppConstant.BaskervilleBold(mContext));
           
            ((ViewPager) container).addView(rl_blog, 0);
             
            return rl_blog;
        }
 
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
       
        }

}
	
	/**
	 * Sets one typeface on the eight menu buttons. It must run after setContentView, because
	 * findViewById needs the inflated layout.
	 */
	public void setFont()
	{
		Button btnsearchhotel = (Button)findViewById(R.id.btnSearchHotel);
		Button btnnearbyhotel = (Button)findViewById(R.id.btnNearbyHotel);
		Button btnWeather = (Button)findViewById(R.id.btnWeather);
		Button btnCurrencyConverter = (Button)findViewById(R.id.btnCurrencyConverter);
		Button btnTaxi = (Button)findViewById(R.id.btnTaxi);
		Button btnTippingGuide = (Button)findViewById(R.id.btnTippingGuide);
		Button btnMyBooking = (Button)findViewById(R.id.btnMyBooking);
		Button btnFlightInfo = (Button)findViewById(R.id.btnFlightInfo);
		
		btnsearchhotel.setTypeface(AppConstant.HelveticaNeue(mContext));
		btnnearbyhotel.setTypeface(AppConstant.HelveticaNeue(mContext));
		btnWeather.setTypeface(AppConstant.HelveticaNeue(mContext));
		btnCurrencyConverter.setTypeface(AppConstant.HelveticaNeue(mContext));
		btnTaxi.setTypeface(AppConstant.HelveticaNeue(mContext));
		btnTippingGuide.setTypeface(AppConstant.HelveticaNeue(mContext));
		btnMyBooking.setTypeface(AppConstant.HelveticaNeue(mContext));
		btnFlightInfo.setTypeface(AppConstant.HelveticaNeue(mContext));
	}
}
