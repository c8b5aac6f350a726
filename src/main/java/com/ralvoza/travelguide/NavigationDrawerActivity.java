/*
 * Hosts a navigation-drawer screen whose menu rows each swap one fragment into the content frame,
 * with the action bar title tracking the current choice. onCreate reads the starting entry and any
 * stored or passed login, builds the drawer list and toggle, and on first creation calls
 * selectItem, which is also the target of every drawer tap. Fragments are created lazily and kept
 * in fields, so reselecting an entry reuses the same instance. A single web-view fragment is
 * shared by several entries, which swap its URL. Lifecycle callbacks pair an analytics session
 * (onStart/onStop) and a broadcast receiver (onResume/onPause).
 */
package com.ralvoza.travelguide;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.LPStartActivity;
import com.ralvoza.loyaltygrogram.entity.Login;
import com.ralvoza.loyaltygrogram.fragments.HomeFragment;
import com.ralvoza.travelguide.adapters.NavigationDrawerAdapter;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.NavigationDrawerItem;
import com.ralvoza.travelguide.services.NavigationDrawerService;

import java.util.List;

public class NavigationDrawerActivity extends ActionBarActivity {
	private DrawerLayout mDrawerLayout;
	private static ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;
	ActionBar mActionBar;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private List<NavigationDrawerItem> navigationItems;
	private NavigationDrawerAdapter mNavigationDrawerAdapter;
	/**
	 * The fragment most recently chosen by selectItem; it keeps its last value between calls, so a
	 * case that does not assign it leaves the previous choice in place.
	 */
	private Fragment fragment = null;
	/**
	 * Lazily created per-entry fragments; each stays null until its entry is first selected and is
	 * then reused on every later selection.
	 */
	private CountryFragment countryFragment = null;
	private WeatherFragment weatherFragment = null;
	private TaxiFragment taxiFragment = null;
	private SixtFragment sixtFragment = null;
	private TippingGuideFragment tippingGuideFragment = null;
    private CurrencyFragment currencyFragment = null;
	private AboutUsFragment aboutusFragment = null;
	private FlightInfoFragment flightInfoFragment = null;
	private CountryCityMapFragment mapFragment = null;
	private WebViewFragment webViewFragment = null;
	private FavoriteFragment favoriteFragment = null;
	private NearbyFragment nearbyFragment = null;
	private BlogDetailFragment blogDetailFragment = null;
	private BlogMenuFragment blogMenuFragment = null;
	private HomeFragment homeFragment = null;
	ActionBarActivity mContext;
	private String source;
	private SharedPreferences sp;
	/**
	 * Login serialized as JSON in the "LoyaltyProgram" preferences; null when none is stored,
	 * which is what case 0 of selectItem tests.
	 */
	private String jsonLogin;
	private Login login;
	private Gson gson;
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extra is shifted by one so that a missing extra (-1) lands on entry 0; for example,
		// an extra of 3 opens position 4, Weather.
		int item = getIntent().getIntExtra("item", -1)+1;
		
		source = getIntent().getStringExtra("source");
		// Arrivals from the loyalty program always open entry 0 and take the login from the
		// intent; setTheme runs before setContentView so the theme applies to the inflated layout.
		if (source!=null && source.equals("LoyaltyProgram")) {
			item = 0;
			login = (Login) getIntent().getSerializableExtra("login");
			setTheme(R.style.MyTheme);
		}
		
		gson = new Gson();
		sp = getSharedPreferences("LoyaltyProgram", 0);
		jsonLogin = sp.getString("LP_Login", null);
		// A stored login overrides any login passed in the intent, since it is read second.
		if (jsonLogin!=null) {
			login = gson.fromJson(jsonLogin, Login.class);
		}
		
		setContentView(R.layout.navigation_drawer_activity);
		
		// Read here and used later by selectItem: -1 means no blog was requested, and case 12 then
		// passes no arguments.
		current_blog = getIntent().getIntExtra("current_blog", -1);
		
		fb_url = getIntent().getStringExtra("fb_url");
		
		mContext = this;
		
        mActionBar=getSupportActionBar();
	
		// Both titles start as the activity title; mTitle is overwritten by each selection, while
		// mDrawerTitle stays fixed and is shown while the drawer is open.
		mTitle = mDrawerTitle = getTitle();
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		
		navigationItems = NavigationDrawerService.getNavigationMenu(getResources());
		
		mNavigationDrawerAdapter = new NavigationDrawerAdapter(this);
		
		mNavigationDrawerAdapter.setData(navigationItems);
				
		mDrawerList.setAdapter(mNavigationDrawerAdapter);
		
		// Taps go to selectItem using the row id the adapter reports, not the raw list position.
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// The same string resource is given for both the open and the close descriptions.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_open){

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				
				// Recreates the options menu so it can reflect the drawer's new state.
				ActivityCompat.invalidateOptionsMenu(mContext);
				
				AppConstant.logFlurryEvents(mContext, AppConstant.SLIDING_MENU);
				// Restores the title of the current selection, which onDrawerOpened replaced with
				// mDrawerTitle.
				setTitle(mTitle);
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				ActivityCompat.invalidateOptionsMenu(mContext);
				
				
				mActionBar.setTitle(mDrawerTitle);
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// open the requested item on first creation
		if (savedInstanceState == null) {
			// Skipped on recreation, because the fragment manager restores the fragment that was
			// already shown.
			selectItem(item);
		}
		

		
	}
	
	/**
	 * Closes the drawers after a 500 ms pause on a background thread; the close itself is posted
	 * to the UI thread, since views may only be touched there.
	 */
	public void hideDrawer(){
		new Thread(){
			@Override
			public void run() {
				SystemClock.sleep(500);
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mDrawerLayout.closeDrawers();
						
					}
				});
			}
		}.start();
	}
	@Override
	protected void onStart() {
		// Starts the analytics session that onStop ends; the two must stay paired across every
		// start/stop cycle.
		FlurryAgent.onStartSession(mContext, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mContext, AppConstant.SLIDING_MENU);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(mContext);
		super.onStop();
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle's indicator with the drawer's restored open/closed state, which is only
		// known after onCreate has finished.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes configuration changes to the toggle so that its indicator is reloaded for the new
		// configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stores the title so that onDrawerClosed can restore it after the drawer has shown
		// mDrawerTitle.
		mTitle = title;
		mActionBar.setTitle(mTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem((int) id);
		}
	}

	/**
	 * Maps a drawer position to a fragment and title, then replaces the content frame with it; any
	 * position outside 0–18 finishes the activity.
	 */
	public void selectItem(int position) {

		switch (position) {
		case 0: // Home (Loyalty Program)
			boolean keepLoggedIn = sp.getBoolean("KeepLoggedIn", false);
			// Both halves reduce to a stored login existing, so the profile is shown whenever
			// jsonLogin is non-null, whatever KeepLoggedIn holds.
			if ((keepLoggedIn && jsonLogin!=null) || (!keepLoggedIn && jsonLogin!=null)) {
				if (homeFragment==null) {
					homeFragment = new HomeFragment();
					Bundle args = new Bundle();
					args.putSerializable("login", login);
					homeFragment.setArguments(args);
				}
				fragment = homeFragment;
				setTitle("Profile");
			} else {
				// With no stored login, the loyalty start screen is opened instead and this
				// activity is finished; the early return skips the fragment transaction.
				Intent loyaltyProgram = new Intent(this, LPStartActivity.class);
				startActivity(loyaltyProgram);
				mContext.finish();
				return;
			}
			break;
		case 1: // Search Country
			if (countryFragment == null) {
				countryFragment = new CountryFragment();
			}
			fragment = countryFragment;
			setTitle(R.string.search_country);
			break;
		case 2: // Nearby Hotel
			if (nearbyFragment == null) {
				nearbyFragment = new NearbyFragment();
			}
			fragment = nearbyFragment;
			setTitle(R.string.nearby_hotel);
			break;
		case 3: // My Booking(WebView Required)
			// The web-view fragment is shared with entries 13, 14, 17 and 18, so selecting any of
			// them repoints the same instance to a new URL.
			if (webViewFragment == null) {
				webViewFragment = new WebViewFragment();

				fragment = webViewFragment;
				webViewFragment.setURL("https://www.trustinternational.com/mb/examplehotels/c");
				setTitle(R.string.my_booking);
				AppConstant.logFlurryEvents(mContext, AppConstant.MY_BOOKING);
				FlurryAgent.logEvent("Hotel Booking");
				
			} else { // reuse if already instantiated
				fragment = webViewFragment;
				webViewFragment.setURL("https://www.trustinternational.com/mb/examplehotels/c");
				mDrawerList.setItemChecked(position, true);
				mDrawerLayout.closeDrawer(mDrawerList);
				setTitle(R.string.my_booking);
				AppConstant.logFlurryEvents(mContext, AppConstant.MY_BOOKING);

			}
			break;
		case 4: // Weather
			if (weatherFragment == null) {
				weatherFragment = new WeatherFragment();
			}
			fragment = weatherFragment;
			setTitle(R.string.weather);
			break;
		case 5: // Taxi
			if (taxiFragment == null) {
				taxiFragment = new TaxiFragment();
			}
			fragment = taxiFragment;
			setTitle(R.string.taxi);
			break;
		case 6: // Sixt
			if (sixtFragment == null) {
				sixtFragment = new SixtFragment();
			}
			fragment = sixtFragment;
			setTitle(R.string.sixtt);
			break;
		case 7: // Currency Converter
			if (currencyFragment == null) {
				currencyFragment = new CurrencyFragment();
			}
			fragment = currencyFragment;
			setTitle(R.string.currency_converter);
			break;
		case 8: // Tipping Guide
			if (tippingGuideFragment == null) {
				tippingGuideFragment = new TippingGuideFragment();
			}
			fragment = tippingGuideFragment;
			setTitle(R.string.tipping_guide);
			break;
		case 9://flight info
			if(flightInfoFragment == null){
				flightInfoFragment = new FlightInfoFragment();
			}
			fragment = flightInfoFragment;
			setTitle(R.string.flight_info);
			break;
		case 10://Socials
			if (blogMenuFragment == null) {
				blogMenuFragment = new BlogMenuFragment();
			}
			fragment = blogMenuFragment;
			setTitle(R.string.socials);
			break;
		case 11://Favorites
			if (favoriteFragment==null) {
				favoriteFragment = new FavoriteFragment();
			}
			fragment = favoriteFragment;
			setTitle(R.string.favorites);
			break;
		case 12:
			if (blogDetailFragment==null) {
				blogDetailFragment = new BlogDetailFragment();
				// Arguments are attached only when the fragment is first created, so a later
				// current_blog value does not reach an existing instance.
				if (current_blog!=-1) {
					Bundle mBundle = new Bundle();
					mBundle.putInt("current_blog", current_blog);
					blogDetailFragment.setArguments(mBundle);
				}
			}
			fragment = blogDetailFragment;
			setTitle(R.string.blog);
			break;
		case 13://facebook
			
			if (webViewFragment == null) {
				webViewFragment = new WebViewFragment();
				fragment = webViewFragment;
				webViewFragment.setURL("https://www.facebook.com/ExampleHotelsPage");
				setTitle(R.string.facebook);
			} else { // reuse if already instantiated
				fragment = webViewFragment;
				webViewFragment.setURL("https://www.facebook.com/ExampleHotelsPage");
				mDrawerList.setItemChecked(position, true);
				mDrawerLayout.closeDrawer(mDrawerList);
				setTitle(R.string.facebook);

			}
			break;
		case 14://twitter
			if (webViewFragment == null) {
				webViewFragment = new WebViewFragment();
				fragment = webViewFragment;
				webViewFragment.setURL("https://twitter.com/ExampleHotelsPage");
				setTitle(R.string.twitter);
			} else { // reuse if already instantiated
				fragment = webViewFragment;
				webViewFragment.setURL("https://twitter.com/ExampleHotelsPage");
				mDrawerList.setItemChecked(position, true);
				mDrawerLayout.closeDrawer(mDrawerList);
				setTitle(R.string.twitter);

			}
			break;
		case 15://About Us
			if(aboutusFragment == null){
				aboutusFragment = new AboutUsFragment();
			}
			fragment = aboutusFragment;
			setTitle(R.string.about_us);
			break;
		case 16:
			if (mapFragment==null) {
				mapFragment = new CountryCityMapFragment();
			}
			fragment = mapFragment;
			// No setTitle call here, so the previous entry's title stays in the action bar.
			break;
		case 17:
			if (webViewFragment==null) {
				webViewFragment = new WebViewFragment();
				fragment = webViewFragment;
				webViewFragment.setURL(fb_url);
				setTitle(R.string.facebook);
			} else { // reuse if already instantiated
				// On reuse this branch returns before the transaction, so only the URL, checked
				// row and title change; no fragment is replaced.
				webViewFragment.setURL(fb_url);
				mDrawerList.setItemChecked(position, true);
				mDrawerLayout.closeDrawer(mDrawerList);
				setTitle(R.string.facebook);
				return;

			}
			break;
		case 18: 
			if (webViewFragment == null) {
				webViewFragment = new WebViewFragment();

				fragment = webViewFragment;
				webViewFragment.setURL("http://www.wooga.com/labs/");
				setTitle("Wooga");
			} else { // reuse if already instantiated
				webViewFragment.setURL("http://www.wooga.com/labs/");
				mDrawerList.setItemChecked(position, true);
				mDrawerLayout.closeDrawer(mDrawerList);
				setTitle("Wooga");
				return;

			}
			break;
		default:
			// Didn't find Fragment
			NavigationDrawerActivity.this.finish();
		}
		// Only position 0 keeps the action bar's existing up-button state and background; every
		// other position enables the up button and sets a dark background.
		if (fragment != null) {					
			if (position != 0) {
				mActionBar.setDisplayHomeAsUpEnabled(true);
				mActionBar.setHomeButtonEnabled(true);
				mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#222222")));
				supportInvalidateOptionsMenu();
			} 
			FragmentManager fragmentManager = getSupportFragmentManager();
			// replace removes whatever fragment is currently in content_frame; nothing is added to
			// the back stack, so Back does not return to the previous entry.
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();

			// Marks the chosen row and closes the drawer once the new content is committed.
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}
	
	int current_blog;
	/**
	 * URL loaded by entry 17; it is overwritten in onCreate with the intent extra, which is null
	 * when the extra is absent.
	 */
	private String fb_url = "";
	
	@Override
	protected void onResume() {
		// The receiver only listens while the activity is in the foreground, from onResume to
		// onPause.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.SendBroadcast");
		
		registerReceiver(receiver, filter);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Must mirror the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		
		super.onPause();
	}
	
	
	/**
	 * Handles the broadcast action registered in onResume by building a short "received" toast.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@SuppressLint("ShowToast")
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(getApplicationContext(), "received", Toast.LENGTH_SHORT);
        }
    };
}
