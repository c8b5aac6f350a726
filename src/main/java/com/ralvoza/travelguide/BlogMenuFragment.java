/*
 * Shows a menu of three rows, blog, Facebook and Twitter, each of which replaces whatever is in
 * R.id.content_frame with a new fragment and sets the action bar title. The host activity and its
 * action bar are stored in onCreateView and used later by the click handlers. Every transaction is
 * pushed on the back stack, so Back returns to this menu. A Flurry session runs from onStart to
 * onStop.
 */
package com.ralvoza.travelguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

public class BlogMenuFragment extends Fragment {
	
	View rootView = null;
	
	/**
	 * The host must be an ActionBarActivity, or the cast in onCreateView fails.
	 */
	private ActionBarActivity mActivity;
	private ActionBar mActionBar;
	/**
	 * Holds the last web fragment shown; only the Facebook and Twitter handlers assign it.
	 */
	private Fragment fragment=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.blog_menu_fragment, container, false);
		mActivity = (ActionBarActivity) getActivity();
		mActionBar = mActivity.getSupportActionBar();
		// This fragment adds no items to the options menu.
		setHasOptionsMenu(false);
		// Both helpers look up views by id, so they need the inflated blog_menu_fragment layout,
		// not any other view.
		setClickListeners(rootView);
		setFonts(rootView);
		return rootView;
	}
	
	public void setFonts(View rootView){
		TextView menuBlog_blogs = (TextView) rootView.findViewById(R.id.blogMenu_blog_title);
		menuBlog_blogs.setTypeface(AppConstant.BaskervilleRegular(mActivity));
		
		TextView menuBlog_fb = (TextView) rootView.findViewById(R.id.blogMenu_facebook_title);
		menuBlog_fb.setTypeface(AppConstant.BaskervilleRegular(mActivity));
		
		TextView menuBlog_twitter= (TextView) rootView.findViewById(R.id.blogMenu_twitter_title);
		menuBlog_twitter.setTypeface(AppConstant.BaskervilleRegular(mActivity));
	}
	
	public void setClickListeners(View rootView){
		
		RelativeLayout rl_blogs = (RelativeLayout) rootView.findViewById(R.id.blogMenu_blog_row);
		rl_blogs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Fragment blogDetail = new BlogDetailFragment();
				
				FragmentTransaction transaction = 
						getFragmentManager().beginTransaction();
				// replace removes whatever the content frame currently shows, and the back stack
				// entry added below lets Back undo it.
				transaction.replace(R.id.content_frame, blogDetail);	
				
				mActionBar.setTitle(mActivity.getString(R.string.blog_overview));
				transaction.addToBackStack(null);
				transaction.commit();
				
			}
		});
		
		RelativeLayout rl_facebook = (RelativeLayout) rootView.findViewById(R.id.blogMenu_facebook_row);
		rl_facebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewFragment webViewFragment = new WebViewFragment();
				fragment = webViewFragment;
				// The page address is handed to the fragment before the transaction commits.
				webViewFragment.setURL("https://www.facebook.com/SampleBrandPage");
				mActionBar.setTitle(mActivity.getString(R.string.facebook));
				FragmentTransaction transaction = 
						getFragmentManager().beginTransaction();
				transaction.replace(R.id.content_frame, fragment);	
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		
		RelativeLayout rl_twitter = (RelativeLayout) rootView.findViewById(R.id.blogMenu_twitter_row);
		rl_twitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewFragment webViewFragment = new WebViewFragment();
				fragment = webViewFragment;
				webViewFragment.setURL("https://twitter.com/SampleBrandPage");
				mActionBar.setTitle(mActivity.getString(R.string.twitter));
				FragmentTransaction transaction = 
						getFragmentManager().beginTransaction();
				transaction.replace(R.id.content_frame, fragment);	
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}
	
	@Override
	public void onStart() {
		// Pairs with onEndSession in onStop. The event is logged on every start, including a
		// return to this menu from the back stack.
		FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mActivity, AppConstant.SOCIAL_FEED);
	    super.onStart();
	}
	
	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mActivity);
		super.onStop();
	}

}
