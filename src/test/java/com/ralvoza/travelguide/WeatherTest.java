package com.ralvoza.travelguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.whotels.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class WeatherTest {

	@Before
	public void setUp() {
		StubServer.start();
		StartApp.wifi();
	}

	/** The main menu's button opens the drawer activity with the "item" extra it sends. */
	static ActivityController<NavigationDrawerActivity> open(int button) {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(button).performClick();
		return Robolectric.buildActivity(NavigationDrawerActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("weather-settings", Context.MODE_PRIVATE);
	}

	private static int drawable(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void weatherOfTheDevicesCityInFahrenheitWithForecastPullToRefreshAndPhotos() throws Exception {
		DeviceLocation.at(40.71, -74.0, "New York", "United States");
		settings().edit().putString("temp-format", "f").commit();
		NavigationDrawerActivity activity = open(R.id.btnWeather).get();
		LinearLayout days = (LinearLayout) activity.findViewById(R.id.lin_vertical_list);
		StartApp.idleUntil(() -> days.getChildCount() == 5);

		assertEquals("New York", text(activity, R.id.weather_cityName));
		assertEquals("Sunny", text(activity, R.id.tv_condition));
		assertEquals("50\u00b0", text(activity, R.id.tv_temperature));
		assertEquals("59\u00b0 23\u00b0", text(activity, R.id.tv_max) + " " + text(activity, R.id.tv_min));
		assertEquals("10:50 am EST", text(activity, R.id.weather_time));
		assertEquals(R.drawable.a32, drawable(activity, R.id.icon_condition));
		assertEquals(R.drawable.sunny_bg, drawable(activity, R.id.weatherCover));
		View saturday = days.getChildAt(2);
		assertEquals("Saturday 43\u00b0 32\u00b0", ((TextView) saturday.findViewById(R.id.tv_weekday)).getText() + " "
				+ ((TextView) saturday.findViewById(R.id.tv_temp_max)).getText() + " "
				+ ((TextView) saturday.findViewById(R.id.tv_temp_min)).getText());
		assertEquals(R.drawable.a14, shadowOf(((ImageView) saturday.findViewById(R.id.forecastIcon)).getDrawable())
				.getCreatedFromResId());

		// pulling down loads it again
		days.removeAllViews();
		pullDown(activity.findViewById(R.id.scroll));
		StartApp.idleUntil(() -> days.getChildCount() == 5);

		// after 15 s the first of the city's photos replaces the cover
		Thread.sleep(14000);
		StartApp.idleUntil(() -> drawable(activity, R.id.weatherCover) != R.drawable.sunny_bg);
	}

	@Test
	public void withNoCityTheSettingsOpenAndTheWeatherFollowsThemAsDoesTheSettingsMenu() throws Exception {
		DeviceLocation.on();
		ActivityController<NavigationDrawerActivity> drawer = open(R.id.btnWeather);
		Intent intent = StartApp.nextStarted(drawer.get());
		assertEquals(WeatherSettingActivity.class.getName(), intent.getComponent().getClassName());
		WeatherSettingActivity setting = Robolectric.buildActivity(WeatherSettingActivity.class, intent).setup().get();
		((EditText) setting.findViewById(R.id.weatherSetting_city)).setText("New York");
		setting.findViewById(R.id.weatherSetting_fahrenheit).performClick();
		setting.findViewById(R.id.weatherSetting_save).performClick();
		assertTrue(setting.isFinishing());

		// back on the weather: the new city in the new unit
		drawer.pause().resume();
		StartApp.idleUntil(() -> text(drawer.get(), R.id.weather_cityName).equals("New York"));
		StartApp.idleUntil(() -> text(drawer.get(), R.id.tv_temperature).equals("50\u00b0"));

		// the menu item; the current location is taken, and stored as the city
		DeviceLocation.at(52.52, 13.4, "Berlin", "Germany");
		shadowOf(drawer.get()).clickMenuItem(R.id.menu_setting);
		setting = Robolectric.buildActivity(WeatherSettingActivity.class, StartApp.nextStarted(drawer.get())).setup().get();
		((CheckBox) setting.findViewById(R.id.weatherSetting_currentLocation)).setChecked(true);
		setting.findViewById(R.id.weatherSetting_celsius).performClick();
		setting.findViewById(R.id.weatherSetting_save).performClick();
		assertEquals("Berlin", settings().getString("weatherCity", null));
		assertEquals("c", settings().getString("temp-format", null));
		drawer.pause().resume();
		StartApp.idleUntil(() -> text(drawer.get(), R.id.weather_cityName).equals("Berlin")
				&& text(drawer.get(), R.id.tv_temperature).equals("4\u00b0"));
		assertEquals(R.drawable.cloudy_bg, drawable(drawer.get(), R.id.weatherCover));
	}

	@Test
	public void weatherPickedAgainFromTheDrawerShowsTheSavedCityAgain() throws Exception {
		settings().edit().putString("weatherCity", "Berlin").putBoolean("use-current-location", false).commit();
		NavigationDrawerActivity activity = open(R.id.btnWeather).get();
		StartApp.idleUntil(() -> text(activity, R.id.tv_condition).equals("Cloudy"));

		pick(activity, 8);
		pick(activity, 4);
		StartApp.idleUntil(() -> text(activity, R.id.tv_condition).equals("Cloudy"));
		assertEquals("Berlin", text(activity, R.id.weather_cityName));
	}

	@Test
	public void aPullWhileTheLocationIsOffThenALocatedResumeLoadsTheCity() throws Exception {
		LocationManager location = DeviceLocation.on();
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		ActivityController<NavigationDrawerActivity> drawer = open(R.id.btnWeather);
		pullDown(drawer.get().findViewById(R.id.scroll));
		StartApp.idleUntil(() -> drawer.get().findViewById(R.id.icon_condition).getVisibility() == View.VISIBLE);

		DeviceLocation.at(52.52, 13.4, "Berlin", "Germany");
		drawer.pause().resume();
		StartApp.idleUntil(() -> text(drawer.get(), R.id.tv_condition).equals("Cloudy"));
	}

	@Test
	@Config(qualifiers = "fr")
	public void forecastWeekdaysShowUnderAFrenchLocale() throws Exception {
		settings().edit().putString("weatherCity", "Berlin").putBoolean("use-current-location", false).commit();
		LinearLayout days = (LinearLayout) open(R.id.btnWeather).get().findViewById(R.id.lin_vertical_list);
		StartApp.idleUntil(() -> days.getChildCount() == 3);
		assertEquals("Thursday", ((TextView) days.getChildAt(0).findViewById(R.id.tv_weekday)).getText().toString());
	}

	/** Clicks the drawer row of that item id. */
	private static void pick(Activity activity, int id) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			if (drawer.getAdapter().getItemId(i) == id) {
				drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, id);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
