/*
 * Hosts the blog list as two pages kept in step with two action-bar tabs. onCreate switches the
 * action bar to tab navigation and gives the pager an adapter that makes one BlogListFragment per
 * page. It then links both directions, so a swipe selects the tab and a tab selects the page.
 * onStart and onStop open and close the Flurry analytics session around the time the screen is
 * visible.
 */
package com.ralvoza.travelguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

/**
 * Blog list in two tabbed pages: page 0 by date, page 1 by city. The page picked when a row is
 * tapped goes back to the reader as "tab_index" (see BlogListFragment).
 */
public class BlogListingActivity extends ActionBarActivity implements
		ActionBar.TabListener {

	ViewPager mViewPager;
	private ActionBar mActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_listing_activity);

		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mViewPager = (ViewPager) findViewById(R.id.blogListing_pager);
		// The adapter is set before the tabs are added, because adding the first tab selects it
		// and onTabSelected then calls setCurrentItem on the pager.
		mViewPager.setAdapter(new BlogPagerAdapter(getSupportFragmentManager()));
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Swipe to tab. onTabSelected handles the reverse direction, tab to page.
						mActionBar.setSelectedNavigationItem(position);
					}
				});

		// Tab order must match page order: the first tab is page 0 (by date) and the second is
		// page 1 (by city).
		mActionBar.addTab(mActionBar.newTab()
				.setText(R.string.blog_list_by_date).setTabListener(this));
		mActionBar.addTab(mActionBar.newTab()
				.setText(R.string.blog_list_by_city).setTabListener(this));
	}

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, AppConstant.FLURRY_KEY);
		// The event is logged after the session starts, so it is counted within that session.
		AppConstant.logFlurryEvents(this, AppConstant.BLOG_LISITNG);
		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes the list without a pick.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab position and page index are the same number, so no mapping is needed.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Page index equals the BlogListFragment section: 0 by date, 1 by city.
	 */
	public class BlogPagerAdapter extends FragmentPagerAdapter {

		public BlogPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
			// the position yet; otherwise it reuses the existing one.
			return BlogListFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// Must stay equal to the number of tabs added in onCreate.
			return 2;
		}
	}
}
