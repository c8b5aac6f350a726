/*
 * Shows three swipeable intro pages with a page indicator, plus buttons that open the login or
 * registration screen. LoyaltyProgramIntroPagerAdapter reports three positions and asks
 * IntroFragment.newInstance for each, passing only the position. Each fragment picks its heading,
 * text and background from that number in onCreate and applies them in onCreateView. The indicator
 * is bound to the pager after the adapter is set and refreshed on each page selection.
 */
package com.ralvoza.loyaltygrogram;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.papercloud.pager.SimpleViewPagerIndicator;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

public class LPStartActivity extends ActionBarActivity{
	
	
	ActionBarActivity mActivity;
	
	RelativeLayout container;
	
	ViewPager mPager;
	
	Context	mContext;
	
	LoyaltyProgramIntroPagerAdapter mAdapter;
	
	SimpleViewPagerIndicator pageIndicator;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lpstart_activity); 
		
		getSupportActionBar().hide(); 
		mActivity	= this;
		mContext = this;
		// Built with the support fragment manager; FragmentPagerAdapter keeps created pages there
		// and calls getItem only for positions it has not made yet.
		mAdapter = new LoyaltyProgramIntroPagerAdapter(getSupportFragmentManager());
		
		container 	 = (RelativeLayout) findViewById(R.id.rlMainContainer);
		mPager 		 = (ViewPager)findViewById(R.id.vpIntroduction);

		
		mPager.setAdapter(mAdapter);
		
		
		pageIndicator = (SimpleViewPagerIndicator) findViewById(R.id.page_indicator);
		// Bound after setAdapter so the indicator can read the pager's page count.
		pageIndicator.setViewPager(mPager);
		pageIndicator.notifyDataSetChanged();
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// Redraws the indicator so the highlighted page follows the selection; scroll
				// callbacks are ignored.
				pageIndicator.notifyDataSetChanged();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
		
		Button btnLogin = (Button)findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mActivity, LPLoginActivity.class) ;
				startActivity(i);
				// Login finishes this screen, while Register below does not, so Back from
				// registration returns here.
				mActivity.finish();
			}
		});

		
		Button btnRegister = (Button)findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
		

			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(mActivity,RegistrationActivity.class);
				startActivity(intent);
			}
		
		
		});
		
	}
	/**
	 * Picks the root content view id: the platform's android.R.id.content on API 14 and later, the
	 * support library's own container id below that.
	 */
	public static int getContentViewCompat() {
	    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? android.R.id.content :
	        R.id.action_bar_activity_content;
	}
	
	
	
	/**
	 * Returns true without adding any items, so the menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	
	public static class IntroFragment extends Fragment{
		
		
		TextView tvHeading,tvDesc;
		
		String heading,desc;
		
		Drawable backgroundImage;
		
		/**
		 * Only "num" goes into the arguments, so "heading" and "desc" read in onCreate are null until
		 * the branches below set them.
		 */
		static IntroFragment newInstance(int num) {
			IntroFragment f = new IntroFragment();
			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args); 
			return f;  
		}
		
		
		/**
		 * Runs again when the fragment is recreated; since arguments are kept, num and so the page
		 * content come back without any saved state.
		 */
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Defaults to 0, so a fragment without arguments shows the first page.
			int num = 0; 
			if (getArguments() != null)
				num = getArguments().getInt("num");
			
			
			heading = getArguments().getString("heading");
			desc = getArguments().getString("desc");
			
			
			// Positions other than 0, 1 and 2 leave heading, desc and backgroundImage null; the
			// adapter's count of 3 keeps positions within range.
			if(num == 0){
				heading = getResources().getString(R.string.page1_heading);
				desc = getResources().getString(R.string.page1_desc);
				backgroundImage = getResources().getDrawable(R.drawable.photo_a);
			}else if(num == 1){
				heading = getResources().getString(R.string.page2_heading);
				desc = getResources().getString(R.string.page2_decs);
				backgroundImage = getResources().getDrawable(R.drawable.photo_b);
			}else if(num == 2){
				heading = getResources().getString(R.string.page3_heading);
				desc = getResources().getString(R.string.page3_desc);
				backgroundImage = getResources().getDrawable(R.drawable.photo_c);
			} 
			
		}
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.intro_fragment, container, false);
			
			
			tvHeading = (TextView) rootView.findViewById(R.id.intro_fragment_heading);
			tvDesc = (TextView) rootView.findViewById(R.id.intro_fragment_decs);
			
			tvHeading.setText(heading);
			tvDesc.setText(desc);
			
			// backgroundImage is null when num fell outside 0 to 2, which clears the background.
			rootView.setBackgroundDrawable(backgroundImage);  
			
			tvHeading.setTypeface(AppConstant.RobotoLight(getActivity()));
			tvDesc.setTypeface(AppConstant.RobotoRegular(getActivity()));
			
			
			return rootView;
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) { 
			// Adds nothing, because everything shown is rebuilt from the "num" argument.
			super.onSaveInstanceState(outState);
		}
		
	}
	
	
	  /**
	   * A non-static inner class, so each instance holds a reference to this activity.
	   */
	  public class LoyaltyProgramIntroPagerAdapter extends FragmentPagerAdapter {
		  
		  /**
		   * Must match the number of num cases handled in IntroFragment.onCreate.
		   */
		  int introPage_count = 3;

		public LoyaltyProgramIntroPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Called only for positions not yet held by the fragment manager; reusing existing
			// pages is left to FragmentPagerAdapter.
			return IntroFragment.newInstance(position);

		}

		@Override
		public int getCount() {

			return introPage_count;
		}
	}
}
