/*
 * Shows one of three static texts, picked by the "text" string extra: the privacy policy, the
 * terms and conditions, or the about-us text. The matching string resource becomes the action bar
 * title, the heading and the body, and the body is parsed as HTML. Any options item closes the
 * screen.
 */
package com.ralvoza.travelguide;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

public class AboutUsDetailActivity extends ActionBarActivity{
	private ActionBarActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_detail_activity);
		mActivity = this;
		ActionBar mActionBar=getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		//get extras
		String text=getIntent().getStringExtra("text");
		
		TextView title=(TextView)findViewById(R.id.aboutus_detailHeading_TextView);
		TextView detail=(TextView)findViewById(R.id.aboutus_detailTextView);
		// Only "privacy_policy" and "terms_conditions" are matched exactly, so any other value,
		// including the "aboutus" sent by AboutUsFragment, falls through to the about-us branch.
		if(text.equals("privacy_policy")){
			mActionBar.setTitle(R.string.privacy_policy);
			title.setText(R.string.privacy_policy);
			// Html.fromHtml turns the markup in the string resource into styled text, so tags in
			// the resource show as formatting rather than as literal text.
			detail.setText(Html.fromHtml(getString(R.string.privacy_policy_text)));
		}else if(text.equals("terms_conditions")){
			mActionBar.setTitle(R.string.terms_conditions);
			title.setText(R.string.terms_conditions);
			detail.setText(Html.fromHtml(getString(R.string.terms_conditions_text)));
		}else{
			mActionBar.setTitle(R.string.about_us);
			title.setText(R.string.about_us);
			detail.setText(Html.fromHtml(getString(R.string.aboutus_text)));
		}
		title.setTypeface(AppConstant.BaskervilleRegular(mActivity));
		detail.setTypeface(AppConstant.RobotoRegular(mActivity));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the up arrow enabled in onCreate, finishes the activity;
		// there is no check on the item id.
		mActivity.finish();
		return super.onOptionsItemSelected(item);
	}
}
