package com.ralvoza.travelguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.ralvoza.travelguide.entities.TodoItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

	@Before
	public void setUp() {
		StubServer.start();
		StartApp.wifi();
	}

	/** The to-do screen as the hotel detail's button opens it for a hotel in Berlin Mitte. */
	private TodoActivity todo() {
		// These coordinates are the ones that reappear as lat and long in every category's search
		// URL.
		Intent fromHotel = new Intent().putExtra("latitude", 52.52).putExtra("longitude", 13.405);
		return Robolectric.buildActivity(TodoActivity.class, fromHotel).setup().get();
	}

	/** What tapping a category on the to-do screen starts. */
	private Intent category(int button) {
		TodoActivity todo = todo();
		todo.findViewById(button).performClick();
		// Gives the Intent the click recorded without running that activity. listing() builds the
		// activity from it.
		return shadowOf(todo).getNextStartedActivity();
	}

	private TodoListingActivity listing(int button) {
		return Robolectric.buildActivity(TodoListingActivity.class, category(button)).setup().get();
	}

	/**
	 * Renders each row fresh with a null convertView and joins title, rating and distance, e.g.
	 * Kiez Kaffee | 3 Rating | 1.5 KM.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row.findViewById(R.id.lbl_title)) + " | " + text(row.findViewById(R.id.lbl_rating)) + " | "
					+ text(row.findViewById(R.id.lbl_distance)));
		}
		return rows;
	}

	@Test
	public void eachCategoryButtonOpensTheListingOfItsCategoryAroundTheHotel() {
		TodoActivity todo = todo();
		// The three arrays are parallel: index i holds a button, the category its URL must end
		// with, and the title passed as an extra.
		int[] buttons = { R.id.btn_SightSeeing, R.id.btn_EatingOut, R.id.btn_NightLife, R.id.btn_Theatres,
				R.id.btn_Coffee, R.id.btn_Activity, R.id.btn_Shopping };
		String[] categories = { "amusementparks", "food", "nightlife", "arts", "coffee", "active", "shopping" };
		String[] titles = { "Sightseeing", "Eating Out", "Nightlife", "Theatres", "Coffee", "Leisure Activities",
				"Shopping" };
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) todo.findViewById(buttons[i]);
			assertEquals(titles[i].toUpperCase(), button.getText().toString());
			button.performClick();
			Intent next = shadowOf(todo).getNextStartedActivity();
			assertEquals(TodoListingActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(titles[i], next.getStringExtra("title"));
			String url = next.getStringExtra("qype_url");
			// Passing url as the message prints the real URL when the check fails.
			assertTrue(url, url.contains("api.yelp.com/business_review_search?")
					&& url.contains("&lat=52.52&long=13.405&") && url.endsWith("&category=" + categories[i]
							+ "&ywsid=YOUR_YELP_WSID"));
		}
	}

	@Test
	public void theListingShowsTheNearbyPlacesNearestFirstAndTheirMap() throws Exception {
		TodoListingActivity listing = listing(R.id.btn_Coffee);
		ListView list = (ListView) listing.findViewById(R.id.todo_list);
		// The adapter appears only after the places load, so its presence ends the wait.
		StartApp.idleUntil(() -> list.getAdapter() != null);
		// the coffee places of Potsdam and Vienna are out of the 10 km radius
		assertEquals(List.of("Spree Coffee Roasters | 4 Rating | 0.5 KM", "Kiez Kaffee | 3 Rating | 1.5 KM"),
				rows(list));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent detail = shadowOf(listing).getNextStartedActivity();
		assertEquals(TodoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Kiez Kaffee", ((TodoItem) detail.getSerializableExtra("selected_item")).title);

		// The map item adds a fragment in android.R.id.content, and the wait covers the fragment
		// transaction being applied.
		shadowOf(listing).clickMenuItem(R.id.menu_map);
		StartApp.idleUntil(() -> listing.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
		PlacesMapFragment fragment = (PlacesMapFragment) listing.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		GoogleMap map = ((MapView) fragment.getView().findViewById(R.id.map)).getMap();
		// Markers follow the list order: marker 0 is the nearest place, and marker 1 opens the
		// same detail as row 1.
		assertEquals("Spree Coffee Roasters", map.getMarkers().get(0).getTitle());
		assertEquals(2, map.getMarkers().size());
		map.performInfoWindowClick(map.getMarkers().get(1));
		detail = shadowOf(listing).getNextStartedActivity();
		assertEquals(TodoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Kiez Kaffee", ((TodoItem) detail.getSerializableExtra("selected_item")).title);

		// the same item takes the list back
		shadowOf(listing).clickMenuItem(R.id.menu_map);
		// Toggling again removes the fragment, so the wait ends when the content slot is empty.
		StartApp.idleUntil(() -> listing.getSupportFragmentManager().findFragmentById(android.R.id.content) == null);
	}

	@Test
	public void aRecycledRowReboundToAPlaceWithoutPhotoKeepsTheDefaultPicture() throws Exception {
		ListView list = (ListView) listing(R.id.btn_Coffee).findViewById(R.id.todo_list);
		StartApp.idleUntil(() -> list.getAdapter() != null);
		// Row 0 is rendered twice. One view is kept to be reused, and the other's image load tells
		// when row 0's photo has arrived. Rebinding the kept view to row 1, which has no photo,
		// must still show the default picture after that load.
		View recycled = list.getAdapter().getView(0, null, list);
		ImageView other = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.todoPlace_profilePic);
		list.getAdapter().getView(1, recycled, list);
		StartApp.idleUntil(() -> other.getDrawable() != null);
		assertEquals(R.drawable.place_default, shadowOf(((ImageView) recycled.findViewById(R.id.todoPlace_profilePic))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void offlineTheListingAsksForANetworkAndLoadsOnTheNextResumeAnEmptyCategoryShowsNoRecord()
			throws Exception {
		// The category Intent is taken while online. Only the listing itself starts without an
		// active network.
		Intent next = category(R.id.btn_Shopping);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<TodoListingActivity> listing = Robolectric.buildActivity(TodoListingActivity.class, next)
				.setup();
		// Without a network, the listing shows the network alert instead of loading.
		assertEquals(listing.get().getString(R.string.alertTitle_Network),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		StartApp.wifi();
		// After the network returns, a pause and resume are enough to make the listing load.
		listing.pause().resume();
		View noRecord = listing.get().findViewById(R.id.view_noRecord);
		StartApp.idleUntil(() -> noRecord.getVisibility() == View.VISIBLE);
		assertEquals("No record found", text(listing.get().findViewById(R.id.noRecord_message)));
		// An empty result also hides the map item, so there is no map without places.
		assertFalse(((Toolbar) listing.get().findViewById(R.id.action_bar)).getMenu().findItem(R.id.menu_map)
				.isVisible());
	}

	@Test
	public void thePlaceShowsItsDetailsAndItsActionsCallOpenMapAndShare() throws Exception {
		TodoListingActivity listing = listing(R.id.btn_Coffee);
		ListView list = (ListView) listing.findViewById(R.id.todo_list);
		StartApp.idleUntil(() -> list.getAdapter() != null);
		// Row 0 has a phone, a web page and reviews. Row 1 is the bare place checked at the end.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TodoDetailActivity place = Robolectric
				.buildActivity(TodoDetailActivity.class, shadowOf(listing).getNextStartedActivity()).setup().get();

		assertEquals("Spree Coffee Roasters", text(place.findViewById(R.id.todoDetail_title)));
		assertEquals("Rosenthaler Str. 12 Hinterhof", text(place.findViewById(R.id.todoDetail_address_value)).trim());
		assertEquals("Coffee & Tea,Breakfast & Brunch", text(place.findViewById(R.id.todoDetail_category_value)));
		assertEquals("0.5KM", text(place.findViewById(R.id.todoDetail_distance_value)));
		assertEquals("030-2345-678", text(place.findViewById(R.id.todoDetail_phone_value)));
		// A rating of 4 shows as the star_4 drawable.
		assertEquals(R.drawable.star_4, shadowOf(((ImageView) place.findViewById(R.id.todoDetail_rating_img))
				.getDrawable()).getCreatedFromResId());
		LinearLayout reviews = (LinearLayout) place.findViewById(R.id.lin_review_list);
		assertEquals(2, reviews.getChildCount());
		assertEquals("Small, busy, worth the wait.", text(reviews.getChildAt(1).findViewById(R.id.lbl_content)));
		assertEquals("Jonas B.", text(reviews.getChildAt(1).findViewById(R.id.lbl_username)));
		assertEquals("2026-08-02", text(reviews.getChildAt(1).findViewById(R.id.commentDateTextView)));

		place.findViewById(R.id.rel_phone).performClick();
		Intent call = shadowOf(place).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The shown number 030-2345-678 is dialled with its dashes removed.
		assertEquals("tel:0302345678", call.getDataString());

		place.findViewById(R.id.rel_qype).performClick();
		// The web action is started through a wrapping Intent, so the real one is its
		// EXTRA_INTENT.
		Intent browser = shadowOf(place).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.yelp.com/biz/spree-coffee-roasters-berlin", browser.getDataString());

		place.findViewById(R.id.placeDetail_mapImage).performClick();
		Intent map = shadowOf(place).getNextStartedActivity();
		assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
		// A delta of 0 requires the coordinates to pass through unchanged.
		assertEquals(52.5226, map.getDoubleExtra("lat", 0), 0);
		assertEquals(13.4112, map.getDoubleExtra("long", 0), 0);
		assertEquals("Spree Coffee Roasters", map.getStringExtra("title"));
		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
		assertEquals("Spree Coffee Roasters",
				((MapView) maps.findViewById(R.id.map)).getMap().getMarkers().get(0).getTitle());

		shadowOf(place).clickMenuItem(R.id.menu_setting);
		Intent share = shadowOf(place).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://www.yelp.com/biz/spree-coffee-roasters-berlin", share.getStringExtra(Intent.EXTRA_TEXT));

		// a place without phone, web page or reviews hides those rows and the share item
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		TodoDetailActivity bare = Robolectric
				.buildActivity(TodoDetailActivity.class, shadowOf(listing).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, bare.findViewById(R.id.rel_phone).getVisibility());
		assertEquals(View.GONE, bare.findViewById(R.id.rel_qype).getVisibility());
		assertEquals(0, ((LinearLayout) bare.findViewById(R.id.lin_review_list)).getChildCount());
		// Without a web page, the share item is not added at all, so findItem returns null.
		assertNull(((Toolbar) bare.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menu_setting));
	}

	/**
	 * Casts to TextView, so an id that points at another view type fails with ClassCastException.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
