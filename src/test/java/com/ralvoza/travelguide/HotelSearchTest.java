/*
 * Drives the travel guide's country, city, hotel, nearby and favourites screens the way a user
 * would, under Robolectric, against the stub server. setUp seeds four countries into the content
 * provider, and each test then builds activities through small helpers. drawer opens
 * NavigationDrawerActivity at a menu item, pick taps a list row and opens the activity that tap
 * started, search types into the action bar's SearchView, and menuMap switches between a list and
 * its map. Assertions read what the adapters draw (rows) and the titles the map holds (markers),
 * so they check screen output rather than internal state. The state the tests share is the
 * resolver cr and the connectivity that offline and StartApp.wifi switch, with StartApp.idleUntil
 * polling until asynchronous loads show up.
 */
package com.ralvoza.travelguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.CountriesDBHelper;
import com.ralvoza.travelguide.db.FacilitiesDBHelper;
import com.ralvoza.travelguide.db.FavoritesDBHelper;
import com.ralvoza.travelguide.db.HotelDBHelper;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Country;
import com.ralvoza.travelguide.entities.Facility;
import com.ralvoza.travelguide.entities.Hotel;
import com.ralvoza.travelguide.services.HotelService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StartApp;
import stubserver.StubServer;

/**
 * Robolectric's shadows of the Android framework are what make the shadowOf calls on the
 * connectivity manager, location manager, activities and dialogs work here.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

	/**
	 * The application's resolver; setUp and the tests write countries, hotels, favourites and
	 * facilities through it, so the screens read the same rows the test seeded.
	 */
	private ContentResolver cr;

	@Before
	public void setUp() {
		// Starts the stub that the screens' requests go to and puts the device online, which is
		// the state every test starts from; offline() undoes the second step.
		StubServer.start();
		StartApp.wifi();
		cr = RuntimeEnvironment.getApplication().getContentResolver();
		// the countries the CMS serves, as the splash stores them
		String[][] countries = { { "NL", "Netherlands", "52.37", "4.89" }, { "DE", "Germany", "52.52", "13.40" },
				{ "AT", "Austria", "48.21", "16.37" }, { "FR", "France", "48.86", "2.35" } };
		// The loop index becomes the country's first constructor argument, so ids run 0 to 3 in
		// array order (NL 0, DE 1, AT 2, FR 3); the Belgium intent later uses 4, which follows
		// them.
		for (int i = 0; i < countries.length; i++) {
			Country c = new Country(i, null, countries[i][1], countries[i][0]);
			// The coordinates are stored as strings in the table and parsed here; a malformed
			// entry would throw and fail setUp before any test runs.
			c.Latitude = Double.parseDouble(countries[i][2]);
			c.Longitude = Double.parseDouble(countries[i][3]);
			CountriesDBHelper.addCountry(cr, c);
		}
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, connectivity checks see no connection, so the screens fall
		// back to what the provider holds.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Drawer row "item" (as the main menu sends it: row - 1). */
	private static ActivityController<NavigationDrawerActivity> drawer(int item) {
		// The "item" extra picks the drawer's screen; these tests use 0 for countries, 1 for
		// nearby and 10 for favourites, and setup() takes the activity through to resumed.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class).putExtra("item", item);
		return Robolectric.buildActivity(NavigationDrawerActivity.class, i).setup();
	}

	/** The country screen, read from the provider while offline, then back online. */
	private static NavigationDrawerActivity countries() throws Exception {
		// Going offline first makes the list show exactly the four countries seeded in setUp; the
		// network comes back only after all four are drawn, so screens opened from here talk to
		// the stub.
		offline();
		NavigationDrawerActivity nav = drawer(0).get();
		StartApp.idleUntil(() -> rows(nav, R.id.listView, R.id.countryCity_title).size() == 4);
		StartApp.wifi();
		return nav;
	}

	/** Picks a row of a list like a user and gives the screen it starts. */
	private static <T extends Activity> T pick(Activity from, int list, String row, Class<T> next) throws Exception {
		AdapterView<?> view = (AdapterView<?>) from.findViewById(list);
		// Hotel lists draw their names in hotel_lbl_name and every other list uses
		// countryCity_title, so the row is looked up by the text the user would read.
		int title = list == R.id.list_hotel ? R.id.hotel_lbl_name : R.id.countryCity_title;
		// The position comes from the drawn order, so the click lands on the row with that text
		// whatever order the list sorts into.
		int pos = rows(from, list, title).indexOf(row);
		view.performItemClick(null, pos, pos);
		// The started intent is read back and its target checked before the next activity is built
		// from it.
		Intent intent = StartApp.nextStarted(from);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return open(next, intent);
	}

	/**
	 * Used both for screens a click started and to reopen a screen with an earlier screen's
	 * intent, as the offline and cache checks do.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// as on a device, the window (and the action bar's menu) shows before the server answers
		return Robolectric.buildActivity(type, intent).create().start().postCreate(null).visible().resume().get();
	}

	/** The text of one view of every row, as the adapter draws it. */
	private static List<String> rows(Activity a, int list, int text) {
		// Every row is drawn fresh with no recycled view, so no text can carry over from one row
		// to the next.
		List<String> rows = new ArrayList<>();
		AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
		// A missing list or adapter gives an empty list instead of an exception, which lets
		// idleUntil conditions poll before the screen has bound its list.
		for (int i = 0; view != null && view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			rows.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(text)).getText().toString());
		}
		return rows;
	}

	/**
	 * Depth-first search of the view tree that returns the first match in child order, or null
	 * when nothing matches.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void search(Activity a, String query) {
		// The SearchView sits in the action bar's menu rather than the content layout, hence the
		// search from the decor view; passing true submits the query as well as setting it.
		find(a.getWindow().getDecorView(), SearchView.class).setQuery(query, true);
	}

	private static void menuMap(Activity a) throws Exception {
		// The same menu item switches to the map and back again, so the tests call this twice to
		// return to the list.
		shadowOf(a).clickMenuItem(R.id.menu_map);
		// The always-true condition waits for no particular state; the call is only there for the
		// idling it does before the caller checks the new fragment.
		StartApp.idleUntil(() -> true);
	}

	private static GoogleMap map(Activity a) {
		// Only valid while the map is on screen; after switching back, the tests assert that the
		// map view is gone.
		return ((MapView) a.findViewById(R.id.map)).getMap();
	}

	private static List<String> markers(Activity a) {
		List<String> titles = new ArrayList<>();
		for (Marker m : map(a).getMarkers()) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	private static Intent tapInfoWindow(Activity a, String title) throws Exception {
		// Clicks every marker with this title, then returns the intent the info-window click
		// started.
		for (Marker m : map(a).getMarkers()) {
			if (m.getTitle().equals(title)) {
				map(a).performInfoWindowClick(m);
			}
		}
		return StartApp.nextStarted(a);
	}

	private static Fragment content(ActionBarActivity a) {
		// Tests use the class of this fragment to tell the list screen from the map screen.
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void countriesShowInListAndTilesAreSearchedAndShownOnAMap() throws Exception {
		NavigationDrawerActivity nav = countries();
		ActionBar bar = nav.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(2, bar.getTabCount());
		assertEquals(Arrays.asList("Austria", "France", "Germany", "Netherlands"),
				rows(nav, R.id.countryCityGridView, R.id.countryCity_title));

		// "ER" matches Germany and Netherlands but not Austria or France only if the filter
		// ignores case, since no name holds those capitals; both the list tab and the grid tab are
		// checked.
		search(nav, "ER");
		assertEquals(Arrays.asList("Germany", "Netherlands"), rows(nav, R.id.listView, R.id.countryCity_title));
		assertEquals(Arrays.asList("Germany", "Netherlands"), rows(nav, R.id.countryCityGridView, R.id.countryCity_title));

		// leaving the tabs for the map keeps the app alive and drops the tabs
		menuMap(nav);
		assertTrue(content(nav) instanceof CountryCityMapFragment);
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
		// All four markers appear even though the "ER" search had narrowed the lists, so the map
		// is built from the full set of countries.
		assertEquals(Arrays.asList("Austria", "France", "Germany", "Netherlands"), markers(nav));
		Intent cities = tapInfoWindow(nav, "France");
		assertEquals(CityActivity.class.getName(), cities.getComponent().getClassName());
		// The info window hands over the whole Country object; FR is the code seeded for France.
		assertEquals("FR", ((Country) cities.getSerializableExtra("countryInfo")).Code);

		// the map's way back is the country list
		menuMap(nav);
		assertTrue(content(nav) instanceof CountryFragment);
		// The list refills asynchronously after the switch back, so the test polls for four rows
		// before checking that the tabs have returned.
		StartApp.idleUntil(() -> rows(nav, R.id.listView, R.id.countryCity_title).size() == 4);
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
	}

	@Test
	public void aCountrysCitiesComeFromTheCmsAreSearchedMappedAndCachedWithTheirCountry() throws Exception {
		CityActivity cities = pick(countries(), R.id.listView, "Netherlands", CityActivity.class);
		// The test waits on the list, then reads the grid, which shows the same three cities.
		StartApp.idleUntil(() -> rows(cities, R.id.listView, R.id.countryCity_title).size() == 3);
		assertEquals(Arrays.asList("Amsterdam", "Rotterdam", "Utrecht"), rows(cities, R.id.countryCityGridView, R.id.countryCity_title));
		search(cities, "rot");
		assertEquals(Arrays.asList("Rotterdam"), rows(cities, R.id.listView, R.id.countryCity_title));

		menuMap(cities);
		assertEquals(Arrays.asList("Amsterdam", "Rotterdam", "Utrecht"), markers(cities));
		City utrecht = (City) tapInfoWindow(cities, "Utrecht").getSerializableExtra("cityInfo");
		// The three fields are joined so that one assertion checks that a city from the map
		// carries its own code plus its country's code and name.
		assertEquals("UTC NL Netherlands", utrecht.Code + " " + utrecht.CountryCode + " " + utrecht.CountryName);
		menuMap(cities);
		assertTrue(content(cities) instanceof CityListingFragment);
		StartApp.idleUntil(() -> rows(cities, R.id.listView, R.id.countryCity_title).size() == 3);

		// offline the next time: the cached cities still carry their country's name
		offline();
		// Reopening with the first screen's intent while offline makes the three cities come from
		// the cache written during the online visit.
		CityActivity cached = open(CityActivity.class, cities.getIntent());
		StartApp.idleUntil(() -> rows(cached, R.id.listView, R.id.countryCity_title).size() == 3);
		HotelListingActivity hotels = pick(cached, R.id.listView, "Rotterdam", HotelListingActivity.class);
		assertEquals("Netherlands", ((City) hotels.getIntent().getSerializableExtra("cityInfo")).CountryName);
	}

	@Test
	public void aCountryWithoutCitiesMapsNoneAndCitiesMayArriveWhenTheScreenIsAwayOrGone() throws Exception {
		Intent belgium = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class)
				.putExtra("countryInfo", new Country(4, null, "Belgium", "BE"));
		// Belgium (id 4) has no cities from the stub, so its map must show zero markers rather
		// than fail.
		CityActivity none = open(CityActivity.class, belgium);
		StartApp.idleUntil(() -> content(none) instanceof CityListingFragment);
		menuMap(none);
		assertEquals(0, markers(none).size());

		// the download ends while one screen is in the background and after another is gone
		List<Runnable> held = new ArrayList<>();
		// AsyncTask work is queued in held instead of running, so the downloads finish only when
		// the test runs the queue.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		// Copying the Belgium intent keeps its target, and putExtra replaces the country with the
		// Netherlands.
		Intent nl = new Intent(belgium).putExtra("countryInfo", new Country(0, null, "Netherlands", "NL"));
		ActivityController<CityActivity> away = Robolectric.buildActivity(CityActivity.class, nl).setup().pause().stop();
		ActivityController<CityActivity> gone = Robolectric.buildActivity(CityActivity.class, nl).setup();
		// Taken before destroy, so the assertion checks that destroying this screen closed the
		// dialog its setup opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		gone.pause().stop().destroy();
		assertFalse(dialog.isShowing());
		// The queued downloads finish now, after one screen has been stopped and the other
		// destroyed; an exception from either would fail the test.
		held.forEach(Runnable::run);
		StartApp.idleUntil(() -> true);
		// The stopped screen comes back to the foreground and must show the three cities that
		// arrived while it was away.
		away.restart().start().resume();
		StartApp.idleUntil(() -> rows(away.get(), R.id.listView, R.id.countryCity_title).size() == 3);
	}

	private HotelListingActivity hotels(String country, String city) throws Exception {
		CityActivity cities = pick(countries(), R.id.listView, country, CityActivity.class);
		// Waits for the city's own row, not a count, because each country has a different number
		// of cities.
		StartApp.idleUntil(() -> rows(cities, R.id.listView, R.id.countryCity_title).contains(city));
		return pick(cities, R.id.listView, city, HotelListingActivity.class);
	}

	@Test
	public void aCitysHotelsAreListedWithFavoritesMappedAndOpened() throws Exception {
		Hotel fav = new Hotel();
		fav.id = 2;
		fav.name = "Canal House Hotel";
		// Only the id and name are set; the icon then appears on Canal House Hotel and not on
		// Museum Quarter Hotel, so the listing matches favourites to its hotels by id.
		FavoritesDBHelper.addFavourite(cr, fav);

		HotelListingActivity hotels = hotels("Netherlands", "Amsterdam");
		StartApp.idleUntil(() -> rows(hotels, R.id.list_hotel, R.id.hotel_lbl_name).size() == 2);
		assertEquals(Arrays.asList("Museum Quarter Hotel", "Canal House Hotel"), rows(hotels, R.id.list_hotel, R.id.hotel_lbl_name));
		AdapterView<?> list = (AdapterView<?>) hotels.findViewById(R.id.list_hotel);
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.hotel_img_fav).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.hotel_img_fav).getVisibility());
		// Opening the listing also cached both hotels under city AMS and country NL.
		assertEquals(2, HotelDBHelper.loadHotelData(cr, "AMS", "NL", null).size());

		menuMap(hotels);
		assertEquals(Arrays.asList("Museum Quarter Hotel", "Canal House Hotel"), markers(hotels));
		assertEquals(1, ((Hotel) tapInfoWindow(hotels, "Museum Quarter Hotel").getSerializableExtra("selected_item")).id);
		menuMap(hotels);
		// The second switch returns to the list and removes the map view from the layout.
		assertNull(hotels.findViewById(R.id.map));

		Intent detail = StartApp.nextStarted(pickRow(hotels, 1));
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Canal House Hotel", ((Hotel) detail.getSerializableExtra("selected_item")).name);

		HotelListingActivity none = hotels("Germany", "Munich");
		StartApp.idleUntil(() -> none.findViewById(R.id.view_noRecord).getVisibility() == View.VISIBLE);
		assertEquals("No hotel found", ((TextView) none.findViewById(R.id.noRecord_message)).getText().toString());
		assertEquals(View.GONE, none.findViewById(R.id.hotelListing_rel_travelPedia).getVisibility());

		// a hotel cached for Munich stays when the CMS's refresh brings none
		Hotel cached = new Hotel();
		cached.id = 9;
		cached.name = "Isar Hotel";
		cached.city_code = "MUC";
		cached.country_code = "DE";
		HotelDBHelper.addHotel(cr, cached);
		HotelListingActivity again = open(HotelListingActivity.class, none.getIntent());
		// The reopened screen shows a dialog while it refreshes; once that closes, the empty
		// answer must have left the cached hotel in the list.
		StartApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("Isar Hotel"), rows(again, R.id.list_hotel, R.id.hotel_lbl_name));
	}

	/**
	 * Returns the activity so the call can feed StartApp.nextStarted directly.
	 */
	private static Activity pickRow(Activity a, int pos) {
		((AdapterView<?>) a.findViewById(R.id.list_hotel)).performItemClick(null, pos, pos);
		return a;
	}

	@Test
	public void nearbyAsksTheCmsForTheHotelsWithin50kmAndMapsThem() throws Exception {
		DeviceLocation.at(52.3676, 4.9041, null, null);
		NavigationDrawerActivity nav = drawer(1).get();
		assertTrue(content(nav) instanceof NearbyFragment);
		StartApp.idleUntil(() -> rows(nav, R.id.list_hotel, R.id.hotel_lbl_name).size() == 3);
		assertEquals(Arrays.asList("Canal House Hotel", "Museum Quarter Hotel", "Dom Tower Hotel"),
				rows(nav, R.id.list_hotel, R.id.hotel_lbl_name));
		// Distances are shown with one decimal and " KM", and the rows run nearest first (1.1,
		// 1.9, 34.2), all within the 50 km the test name names.
		assertEquals(Arrays.asList("1.1 KM", "1.9 KM", "34.2 KM"), rows(nav, R.id.list_hotel, R.id.hotel_lbl_distance));

		menuMap(nav);
		assertEquals(Arrays.asList("Canal House Hotel", "Museum Quarter Hotel", "Dom Tower Hotel"), markers(nav));
		menuMap(nav);
		assertNull(nav.findViewById(R.id.map));

		// the location helper passes the GPS's events on to the screen
		LocationManager lm = (LocationManager) nav.getSystemService(Context.LOCATION_SERVICE);
		// Turning GPS off after the screen is up must reach the screen through the location helper
		// as a disabled-GPS alert.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		StartApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(nav.getString(R.string.gps_disabled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void nearbyOnANetworkFixResumesAgainAndStopsListeningOnceLeft() throws Exception {
		LocationManager lm = DeviceLocation.on();
		// With GPS off, only the network provider can deliver, which is why the simulated fix
		// comes from NETWORK_PROVIDER.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityController<NavigationDrawerActivity> controller = drawer(1);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(52.3676);
		fix.setLongitude(4.9041);
		shadowOf(lm).simulateLocation(fix);
		StartApp.idleUntil(() -> rows(controller.get(), R.id.list_hotel, R.id.hotel_lbl_name).size() == 3);
		// A pause and resume after the fix has been used must pick location up again without error
		// before the screen is destroyed.
		controller.pause().resume();
		controller.pause().stop().destroy();

		// left before any fix: nothing listens any more
		drawer(1).pause().stop().destroy();
		// Counts the listeners left on the shared manager, covering both the screen that got a fix
		// and the one left before any fix.
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	@Test
	public void nearbyListsCachedHotelsNearestFirstAndKeepsThemAfterAHotel() throws Exception {
		// the hotels a user saw in Rotterdam's and Amsterdam's listings
		for (String city : new String[] { "RTM", "AMS" }) {
			// The listing URL format takes the city code first, then the country code.
			String url = String.format(AppConstant.getApiUrl(AppConstant.URL_HOTEL_LISTING), city, "NL");
			for (Hotel h : HotelService.getHotelList(RuntimeEnvironment.getApplication(), url)) {
				HotelDBHelper.addHotel(cr, h);
			}
		}
		DeviceLocation.at(52.3676, 4.9041, null, null);
		ActivityController<NavigationDrawerActivity> controller = drawer(1);
		NavigationDrawerActivity nav = controller.get();
		List<String> near = Arrays.asList("Canal House Hotel", "Museum Quarter Hotel");
		// Read with no waiting, so these are the rows drawn from the cache before any answer from
		// the network; the cached Rotterdam hotels are not among them.
		assertEquals(near, rows(nav, R.id.list_hotel, R.id.hotel_lbl_name));
		assertEquals(Arrays.asList("1.1 KM", "1.9 KM"), rows(nav, R.id.list_hotel, R.id.hotel_lbl_distance));

		// the sync stores the CMS's nearby hotels for the next visit
		StartApp.idleUntil(() -> HotelDBHelper.loadHotelData(cr, "UTC", "NL", null) != null);
		Intent detail = StartApp.nextStarted(pickRow(nav, 0));
		assertEquals("Canal House Hotel", ((Hotel) detail.getSerializableExtra("selected_item")).name);
		controller.pause().resume();
		// After a hotel has been opened and the screen resumed, the list still shows the two
		// cached rows rather than the CMS's three.
		assertEquals(near, rows(nav, R.id.list_hotel, R.id.hotel_lbl_name));
	}

	@Test
	public void favoritesAreListedOpenedAndGoneOnceRemoved() throws Exception {
		for (int id = 1; id <= 2; id++) {
			Hotel h = new Hotel();
			h.id = id;
			h.name = id == 1 ? "Museum Quarter Hotel" : "Canal House Hotel";
			FavoritesDBHelper.addFavourite(cr, h);
		}
		// The favourite that is opened below (id 2) has a stored facility row.
		Facility pool = new Facility();
		pool.hotel_id = 2;
		pool.name = "Pool";
		FacilitiesDBHelper.addFacility(cr, pool);

		ActivityController<NavigationDrawerActivity> controller = drawer(10);
		NavigationDrawerActivity nav = controller.get();
		assertTrue(content(nav) instanceof FavoriteFragment);
		assertEquals(Arrays.asList("Museum Quarter Hotel", "Canal House Hotel"), rows(nav, R.id.list_hotel, R.id.hotel_lbl_name));
		Intent detail = StartApp.nextStarted(pickRow(nav, 1));
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, ((Hotel) detail.getSerializableExtra("selected_item")).id);

		// both removed on the hotel screen
		FavoritesDBHelper.deleteFavorite(cr, 1);
		FavoritesDBHelper.deleteFavorite(cr, 2);
		// The pause and resume round trip makes the screen reread favourites, and with none left
		// it shows the no-record view.
		controller.pause().resume();
		assertEquals(0, rows(nav, R.id.list_hotel, R.id.hotel_lbl_name).size());
		assertEquals(View.VISIBLE, nav.findViewById(R.id.view_noRecord).getVisibility());
	}
}
