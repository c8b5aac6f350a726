/*
 * Puts a WebViewFragment straight into the window's content view, with no layout of its own. Both
 * the title and the URL come from the launching intent.
 */
package com.ralvoza.travelguide;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * Shows the page in extra "URL" in a WebViewFragment, with extra "title" as the action-bar title.
 * Up closes it.
 */
public class WebViewActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setTitle(getIntent().getStringExtra("title"));
		mActionBar.setDisplayHomeAsUpEnabled(true);

		// On recreation the fragment manager restores the earlier fragment, so a second one is not
		// added on top of it.
		if (savedInstanceState == null) {
			WebViewFragment fragment = new WebViewFragment();
			fragment.setURL(getIntent().getStringExtra("URL"));
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
