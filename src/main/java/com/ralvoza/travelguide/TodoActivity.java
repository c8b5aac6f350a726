package com.ralvoza.travelguide;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

public class TodoActivity extends ActionBarActivity{

	/**
	 * Holds this activity; it is assigned in onCreate and used for string lookups and finish.
	 */
	private ActionBarActivity mActivity;

	Double latidude = null, longitude = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo_activity);

		mActivity = this;
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("Todo");

		Intent intent = getIntent();
		// Missing extras default to 0.0, so those zeros go into every category URL.
		latidude = intent.getDoubleExtra("latitude", 0.0);
		longitude = intent.getDoubleExtra("longitude", 0.0);
		setFont();

	}

	public void setFont() {
		// The font is loaded once from assets and shared by all seven buttons.
		Typeface robotoRegularFont = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");

		Button btn_sight = (Button) findViewById(R.id.btn_SightSeeing);
		btn_sight.setTypeface(robotoRegularFont);
		// toUpperCase uses the default locale, so case mapping follows the device language.
		btn_sight.setText(mActivity.getString(R.string.sightseeing)
				.toUpperCase());

		Button btn_EatingOut = (Button) findViewById(R.id.btn_EatingOut);
		btn_EatingOut.setTypeface(robotoRegularFont);
		btn_EatingOut.setText(mActivity.getString(R.string.eating_out)
				.toUpperCase());

		Button btn_NightLife = (Button) findViewById(R.id.btn_NightLife);
		btn_NightLife.setTypeface(robotoRegularFont);
		btn_NightLife.setText(mActivity.getString(R.string.nightlife)
				.toUpperCase());

		Button btn_Theatres = (Button) findViewById(R.id.btn_Theatres);
		btn_Theatres.setTypeface(robotoRegularFont);
		btn_Theatres.setText(mActivity.getString(R.string.theatres)
				.toUpperCase());

		Button btn_Coffee = (Button) findViewById(R.id.btn_Coffee);
		btn_Coffee.setTypeface(robotoRegularFont);
		btn_Coffee.setText(mActivity.getString(R.string.coffee).toUpperCase());

		Button btn_Activity = (Button) findViewById(R.id.btn_Activity);
		btn_Activity.setTypeface(robotoRegularFont);
		btn_Activity.setText(mActivity.getString(R.string.leisure_activities)
				.toUpperCase());

		Button btn_Shopping = (Button) findViewById(R.id.btn_Shopping);
		btn_Shopping.setTypeface(robotoRegularFont);
		btn_Shopping.setText(mActivity.getString(R.string.shopping)
				.toUpperCase());

	}

	public void todoActivityButton_clicked(View v) {
		Intent intent = new Intent(getApplicationContext(),
				TodoListingActivity.class);
		// The template gets latitude, longitude and a category term as its three arguments, in
		// that order.
		String Url = AppConstant.URL_YELP_PLACES;
		// Only the seven category button ids start the listing; any other view falls through to
		// default and nothing happens.
		switch (v.getId()) {
		case R.id.btn_SightSeeing:

			Url = String.format(Url, Double.toString(latidude),
					Double.toString(longitude), "amusementparks");

			// The filled URL goes under key "qype_url", with a localized title under "title".
			intent.putExtra("qype_url", Url);
			intent.putExtra("title",
					mActivity.getString(R.string.sightseeing));
			startActivity(intent);
			break;

		case R.id.btn_EatingOut:

			Url = String.format(Url, Double.toString(latidude),
					Double.toString(longitude), "food");
			intent.putExtra("qype_url", Url);
			intent.putExtra("title",
					mActivity.getString(R.string.eating_out));
			startActivity(intent);
			break;

		case R.id.btn_NightLife:

			Url = String.format(Url, Double.toString(latidude),
					Double.toString(longitude), "nightlife");
			intent.putExtra("qype_url", Url);
			intent.putExtra("title", mActivity.getString(R.string.nightlife));
			startActivity(intent);
			break;

		case R.id.btn_Theatres:

			Url = String.format(Url, Double.toString(latidude),
					Double.toString(longitude), "arts");
			intent.putExtra("qype_url", Url);
			intent.putExtra("title", mActivity.getString(R.string.theatres));
			startActivity(intent);
			break;

		case R.id.btn_Coffee:

			Url = String.format(Url, Double.toString(latidude),
					Double.toString(longitude), "coffee");
			intent.putExtra("qype_url", Url);
			intent.putExtra("title", mActivity.getString(R.string.coffee));
			startActivity(intent);
			break;

		case R.id.btn_Activity:
			Url = String.format(Url, Double.toString(latidude),
					Double.toString(longitude), "active");
			intent.putExtra("qype_url", Url);
			intent.putExtra("title",
					mActivity.getString(R.string.leisure_activities));
			startActivity(intent);
			break;

		case R.id.btn_Shopping:

			Url = String.format(Url, Double.toString(latidude),
					Double.toString(longitude), "shopping");
			intent.putExtra("qype_url", Url);
			intent.putExtra("title", mActivity.getString(R.string.shopping));
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Finishes on every menu item, not only the home/up item enabled in onCreate.
		mActivity.finish();
		return super.onOptionsItemSelected(item);
	}
}
