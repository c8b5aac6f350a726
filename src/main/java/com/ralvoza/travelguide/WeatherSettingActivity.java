/*
 * Loads the saved weather settings into the form and keeps the city field disabled while the
 * current-location box is ticked. On Save, it checks the input and writes the values back before
 * closing. When the current location is chosen, saveSettings asks GPSTracker for a fix and an
 * address; the Gps callbacks given to the tracker are empty, so the location is read only at that
 * moment. Every path out of saveSettings that does not commit leaves the screen open and shows a
 * prompt or a toast.
 */
package com.ralvoza.travelguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.helpers.GPSTracker;
import com.ralvoza.travelguide.helpers.Gps;

/**
 * Lets the user type the weather city and pick Celsius or Fahrenheit, or use the current location,
 * and saves the choice in the "weather-settings" preferences that WeatherFragment reads when it
 * resumes.
 */
public class WeatherSettingActivity extends ActionBarActivity {

	Context mContext;
	private ActionBarActivity mActivity;
	SharedPreferences settings;
	EditText cityEditText;
	CheckBox currentLocationCheckBox;
	RadioGroup tempFormatGroup;
	Button saveButton;
	Gps gps;
	GPSTracker gpsTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_setting_activity);

		mActivity = this;
		mContext = this;

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.weather_setting_title);

		// Private file "weather-settings" with three keys: weatherCity, temp-format ("c" or "f")
		// and use-current-location.
		settings = getSharedPreferences("weather-settings", Context.MODE_PRIVATE);

		cityEditText = (EditText) findViewById(R.id.weatherSetting_city);
		currentLocationCheckBox = (CheckBox) findViewById(R.id.weatherSetting_currentLocation);
		tempFormatGroup = (RadioGroup) findViewById(R.id.weatherSetting_tempFormat);
		saveButton = (Button) findViewById(R.id.weatherSetting_save);

		// The screen opens with the saved values, using the same defaults as WeatherFragment.
		cityEditText.setText(settings.getString("weatherCity", ""));
		currentLocationCheckBox.setChecked(settings.getBoolean("use-current-location", true));
		// Brings the field in line with the checkbox at start, since the listener below fires only
		// on later changes.
		cityEditText.setEnabled(!currentLocationCheckBox.isChecked());
		// Any stored value other than "f", including none, selects Celsius.
		if (settings.getString("temp-format", "c").equals("f"))
			tempFormatGroup.check(R.id.weatherSetting_fahrenheit);
		else
			tempFormatGroup.check(R.id.weatherSetting_celsius);

		/**the location is only read when saving, so the tracker's events need no handling here**/
		gps = new Gps() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
			}
		};
		// The tracker is built once here; saveSettings calls getLocation on it again to get a
		// fresh fix.
		gpsTracker = new GPSTracker(mActivity, gps);

		currentLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The typed city matters only when the box is unticked, which is the only branch
				// that reads the field.
				cityEditText.setEnabled(!isChecked);
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveSettings();
			}
		});
	}

	/**
	 * WeatherFragment reads only weatherCity and temp-format after this screen, so with the
	 * current location chosen, the city of that location is saved as weatherCity.
	 */
	private void saveSettings() {
		String city;
		// Celsius unless Fahrenheit is the checked button, so having no button checked also gives
		// "c".
		String tempFormat = "c";
		if (tempFormatGroup.getCheckedRadioButtonId() == R.id.weatherSetting_fahrenheit)
			tempFormat = "f";

		if (currentLocationCheckBox.isChecked()) {
			// Asks for a fresh location before checking whether one can be had.
			gpsTracker.getLocation();
			if (!gpsTracker.canGetLocation()) {
				/***  Display a dialog for turning on GPS**/
				gpsTracker.showSettingsAlert();
				// Nothing is saved, and the screen stays open until the user enables location and
				// taps Save again.
				return;
			}
			city = null;
			Address address = gpsTracker.getAddress();
			// The locality of the address is used as the city name; with no address or no
			// locality, the user is told and nothing is saved.
			if (address != null)
				city = address.getLocality();
			if (city == null || city.equals("")) {
				Toast.makeText(mContext, mContext.getString(R.string.location_unavailable), Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			// Surrounding spaces are removed, so "  Rome " is saved as "Rome" and an entry of only
			// spaces is rejected.
			city = cityEditText.getText().toString().trim();
			if (city.equals("")) {
				Toast.makeText(mContext, mContext.getString(R.string.weather_setting_enter_city), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// All three values go in one commit, so the file never holds a new city alongside an old
		// format.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("weatherCity", city);
		editor.putString("temp-format", tempFormat);
		// Stores the checkbox state, so the screen reopens in the same mode.
		editor.putBoolean("use-current-location", currentLocationCheckBox.isChecked());
		editor.commit();
		// Closes only after a successful commit; every earlier return keeps the screen open.
		mActivity.finish();
	}

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(mContext, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mContext, AppConstant.WEATHER_SETTING);
		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(mContext);
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up leaves without saving.
		if (item.getItemId() == android.R.id.home)
			mActivity.finish();
		// For Up, the activity is already finishing; the call still lets the base class handle any
		// other item.
		return super.onOptionsItemSelected(item);
	}
}
