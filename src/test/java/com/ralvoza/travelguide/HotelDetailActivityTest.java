/*
 * Tests HotelDetailActivity. Every test builds a Hotel with hotel(), opens the detail screen with
 * it as the "selected_item" extra, and checks what it shows and which screens its views start.
 * Started intents are read from the Robolectric shadow and, where needed, the next activity is
 * built from them. Reviews, images, weather and photos come from the StubServer, whose base
 * prefixes the URLs, so checks wait with StartApp.idleUntil or by idling the main looper.
 * Favorites and facilities are read and written through the app's ContentResolver with the
 * database helpers.
 */
package com.ralvoza.travelguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.ralvoza.travelguide.db.FacilitiesDBHelper;
import com.ralvoza.travelguide.db.FavoritesDBHelper;
import com.ralvoza.travelguide.entities.Facility;
import com.ralvoza.travelguide.entities.Hotel;
import com.ralvoza.travelguide.entities.Photo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailActivityTest {

	private StubServer server;
	/**
	 * JUnit makes a new instance for every test, so this resolver always belongs to the current
	 * test's application.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Before
	public void setUp() {
		server = StubServer.start();
		StartApp.wifi();
	}

	/** A hotel as the lists send it; one read from the cache has isFav null. */
	private Hotel hotel(int id, String city) {
		// The name keeps its escaped ampersand: the title bar shows it decoded, while the map
		// marker title keeps it raw.
		Hotel hotel = new Hotel();
		hotel.id = id;
		hotel.name = "Hotel Spree &amp; Garden";
		hotel.city = city;
		hotel.city_code = "BER";
		hotel.country_code = "DE";
		hotel.telephone_no = "+49 30 123 456";
		hotel.email = "stay@spree.example";
		hotel.star_rating = "4";
		hotel.image_url = server.base + "cms.backend.example/uploads/hotels/2/facade.jpg";
		hotel.latitude = 52.52;
		hotel.longitude = 13.37;
		hotel.trustcode = "SPR01";
		for (String icon : new String[] { "pool", "no_parking" }) {
			Facility facility = new Facility();
			facility.hotel_id = id;
			// Ids count up from 7, so the pool facility gets 7 and no_parking gets 8, both tied to
			// this hotel's id.
			facility.facility_id = hotel.facilities.size() + 7;
			facility.image_url = "http://cms.backend.example/icons/" + icon + ".png";
			hotel.facilities.add(facility);
		}
		return hotel;
	}

	private ActivityController<HotelDetailActivity> open(Hotel hotel) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class);
		// setup() runs the activity through create, start, resume and visible, so the screen has
		// started its loads when this returns.
		return Robolectric.buildActivity(HotelDetailActivity.class, intent.putExtra("selected_item", hotel)).setup();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The image a view shows came from the network (not from a resource such as the placeholder). */
	private static boolean loaded(View image) {
		// getCreatedFromResId is -1 for a drawable not made from a resource, which rules out
		// placeholders and other drawables from resources.
		return ((ImageView) image).getDrawable() != null
				&& shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId() == -1;
	}

	@Test
	public void detailShowsTheHotelItsFacilitiesAndItsReviewsOnce() throws Exception {
		Hotel cached = hotel(2, "Berlin");
		// Only the pool facility is stored, and the single facility row checked below shows that
		// the detail screen lists facilities from the database, not from the Hotel passed in.
		FacilitiesDBHelper.addFacility(resolver, cached.facilities.get(0));
		ActivityController<HotelDetailActivity> controller = open(cached);
		HotelDetailActivity detail = controller.get();
		ViewGroup reviews = (ViewGroup) detail.findViewById(R.id.lin_review_list);
		// The two reviews and both network images arrive on their own schedule, so all three
		// conditions are awaited together.
		StartApp.idleUntil(() -> reviews.getChildCount() == 2 && loaded(detail.findViewById(R.id.hotelDetailImage))
				&& loaded(detail.findViewById(R.id.hotelDetail_mapImage)));
		assertEquals("Hotel Spree & Garden", detail.getSupportActionBar().getTitle().toString());
		assertEquals("+49 30 123 456", text(detail.findViewById(android.R.id.content), R.id.hotelDetail_phoneTextView));
		// A star_rating of "4" is shown with the star_4 drawable.
		assertEquals(R.drawable.star_4,
				shadowOf(((ImageView) detail.findViewById(R.id.img_rating)).getDrawable()).getCreatedFromResId());
		assertEquals("jonas_b", text(reviews.getChildAt(0), R.id.lbl_username));
		assertEquals("The rooftop bar alone is worth the stay.", text(reviews.getChildAt(1), R.id.lbl_content));
		// A review without a user name shows an empty name field rather than a placeholder.
		assertEquals("", text(reviews.getChildAt(1), R.id.lbl_username));

		ViewGroup facilities = (ViewGroup) detail.findViewById(R.id.lin_facility_row);
		assertEquals(1, facilities.getChildCount());
		ImageView pool = (ImageView) facilities.getChildAt(0).findViewById(R.id.image1);
		// The icon address ending in pool.png maps to the fi_pool drawable, and tapping it shows
		// "pool" in the tooltip.
		assertEquals(R.drawable.fi_pool, shadowOf(pool.getDrawable()).getCreatedFromResId());
		pool.performClick();
		assertEquals("pool", text(detail.mOrangeToolTipView, com.nhaarman.supertooltips.R.id.tooltip_contenttv));

		// back from another screen: the reviews are not added again
		controller.pause().stop().restart().start().resume();
		// The sleep and the idle give any reload started on resume time to finish before the
		// review count is checked.
		Thread.sleep(300);
		idle();
		assertEquals(2, reviews.getChildCount());
	}

	/** Drags the page down by 300 px and lets go, as a user pulls to refresh. */
	private static void pull(View view) {
		// Every event uses the same time; the moves go from y 10 to 310 in steps of 20, which is
		// the 300 px drag.
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 30; y <= 310; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 310, 0));
	}

	@Test
	public void pullingDownShowsTheWeatherAtTheHotel() throws Exception {
		HotelDetailActivity detail = open(hotel(2, "Berlin")).get();
		View weather = detail.findViewById(R.id.hotelDetail_rl_weather);
		// The weather panel stays hidden until a refresh has loaded it.
		assertEquals(View.GONE, weather.getVisibility());
		pull(detail.findViewById(R.id.pull_refresh_scrollview));
		StartApp.idleUntil(() -> weather.getVisibility() == View.VISIBLE);
		assertEquals("Berlin", text(weather, R.id.hotelDetail_weatherCity));
		assertTrue(text(weather, R.id.hotelDetail_temperature).startsWith("4"));
		assertEquals(R.drawable.a26,
				shadowOf(((ImageView) weather.findViewById(R.id.hotelDetail_weatherIcon)).getDrawable()).getCreatedFromResId());

		// a city Yahoo doesn't know: the refresh ends and no weather is shown
		HotelDetailActivity nowhere = open(hotel(2, "Atlantis")).get();
		ViewGroup page = (ViewGroup) nowhere.findViewById(R.id.pull_refresh_scrollview);
		pull(page);
		// The scroll view's first child shows while the refresh runs and hides once it ends, even
		// when no weather is found.
		assertEquals(View.VISIBLE, page.getChildAt(0).getVisibility());
		StartApp.idleUntil(() -> page.getChildAt(0).getVisibility() == View.GONE);
		assertEquals(View.GONE, nowhere.findViewById(R.id.hotelDetail_rl_weather).getVisibility());
	}

	@Test
	public void favoriteStoresTheHotelAndPressingAgainRemovesIt() {
		Hotel hotel = hotel(1, "Amsterdam");
		// Set explicitly, since a hotel as built here would otherwise be treated like one read
		// from the cache.
		hotel.isFav = false;
		View favorite = open(hotel).get().findViewById(R.id.hotelDetail_favoriteButton);
		assertFalse(favorite.isSelected());
		favorite.performClick();
		assertTrue(favorite.isSelected());
		assertEquals(1, FavoritesDBHelper.loadFavoritesData(resolver, null, null).get(0).id);
		// A second screen opened for the same hotel shows both facilities, so favoriting stores
		// the hotel's facilities along with it.
		assertEquals(2, ((ViewGroup) open(hotel).get().findViewById(R.id.lin_facility_row)).getChildCount());

		favorite.performClick();
		assertFalse(favorite.isSelected());
		// Both loaders return null when nothing is stored, so removing the favorite also removes
		// its facilities.
		assertNull(FavoritesDBHelper.loadFavoritesData(resolver, null, null));
		assertNull(FacilitiesDBHelper.loadFacilityData(resolver, 1, null));

		// favorited again, it shows each facility once
		favorite.performClick();
		// Two rows and not four: favoriting again does not store the facilities a second time.
		assertEquals(2, ((ViewGroup) open(hotel).get().findViewById(R.id.lin_facility_row)).getChildCount());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void cameraOpensTheGalleryOfTheHotelsPhotos() throws Exception {
		HotelDetailActivity detail = open(hotel(2, "Berlin")).get();
		// On this screen menu_setting starts the gallery, and the hotel's photos travel as a
		// serialized list in the "gallery" extra.
		shadowOf(detail).clickMenuItem(R.id.menu_setting);
		Intent intent = StartApp.nextStarted(detail);
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		List<Photo> photos = (List<Photo>) intent.getSerializableExtra("gallery");
		assertEquals(server.base + "cms.backend.example/uploads/hotels/2/room.jpg", photos.get(1).original_photo_url);

		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp_gallery);
		assertEquals(3, pager.getAdapter().getCount());
		StartApp.idleUntil(() -> loaded(pager.getChildAt(0).findViewById(R.id.gallery_pager_image)));

		// a hotel without photos opens no gallery
		HotelDetailActivity none = open(hotel(3, "Vienna")).get();
		shadowOf(none).clickMenuItem(R.id.menu_setting);
		// Hotel 3 has no photos, so once the loading dialog closes no activity has been started.
		StartApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	/** Opens the hotel in Berlin, clicks the view and starts the screen it asks for. */
	private <T extends Activity> T clickThrough(int id, Class<T> next) {
		HotelDetailActivity detail = open(hotel(2, "Berlin")).get();
		detail.findViewById(id).performClick();
		// Fails with a null pointer here if the click started no activity.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	@Test
	public void mapOpensTheHotelWithOneMarker() {
		MapsActivity maps = clickThrough(R.id.hotelDetail_mapImage, MapsActivity.class);
		List<Marker> markers = ((MapView) maps.findViewById(R.id.map)).getMap().getMarkers();
		assertEquals(1, markers.size());
		assertEquals(52.52, markers.get(0).getPosition().latitude, 0);
		assertEquals(13.37, markers.get(0).getPosition().longitude, 0);
		// The marker title keeps the escaped ampersand that the title bar decodes.
		assertEquals("Hotel Spree &amp; Garden", markers.get(0).getTitle());

		// without a position there is no map
		Hotel nowhere = hotel(2, "Berlin");
		// A latitude of 0 counts as no position, so clicking the map image starts nothing.
		nowhere.latitude = 0;
		HotelDetailActivity other = open(nowhere).get();
		other.findViewById(R.id.hotelDetail_mapImage).performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void callMailToDoAndTaxiStartTheirScreens() {
		HotelDetailActivity detail = open(hotel(2, "Berlin")).get();
		((View) detail.findViewById(R.id.hotelDetail_phoneTextView).getParent()).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+4930123456", call.getDataString());

		((View) detail.findViewById(R.id.hotelDetail_emailTextView).getParent()).performClick();
		// The mail intent is wrapped in a chooser, so the actual intent comes from its
		// EXTRA_INTENT.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("stay@spree.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		detail.findViewById(R.id.hotelDetail_toDoButton).performClick();
		Intent todo = shadowOf(detail).getNextStartedActivity();
		assertEquals(TodoActivity.class.getName(), todo.getComponent().getClassName());
		assertEquals(52.52, todo.getDoubleExtra("latitude", 0), 0);
		assertEquals(13.37, todo.getDoubleExtra("longitude", 0), 0);

		ArrayList<View> taxi = new ArrayList<View>();
		// The taxi view is found by its text, and its URL is built from the hotel's country_code
		// and city_code.
		detail.getWindow().getDecorView().findViewsWithText(taxi, detail.getString(R.string.taxi), View.FIND_VIEWS_WITH_TEXT);
		taxi.get(0).performClick();
		Intent taxis = shadowOf(detail).getNextStartedActivity();
		assertEquals(TaxiSearchResultActivity.class.getName(), taxis.getComponent().getClassName());
		assertEquals(server.base + "cms.backend.example/api/v3/cities/taxi_numbers?country_code=DE&city_code=BER&customer_id=16",
				taxis.getStringExtra("URL_TAXI"));
	}

	private static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based as in DatePicker; pressing the positive button applies the date,
		// and idling lets the screen react.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void pickItem(int item) {
		// The item index is zero-based, so item 1 in the guest list means 2 adults in the booking
		// URL.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	private static void checkGivesToast(Activity booking, int message) {
		booking.findViewById(R.id.bookroom_check).performClick();
		assertEquals(booking.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookARoomShowsTheBookingPageForTheChosenStay() {
		BookroomActivity booking = clickThrough(R.id.hotelDetail_bookARoomButton, BookroomActivity.class);

		// Each check without a required field shows its own caution toast, in the order check-in,
		// adults, children.
		checkGivesToast(booking, R.string.caution_checkin_date);
		booking.findViewById(R.id.bookroom_checkin).performClick();
		pickDate(2027, 0, 30);
		// Picking a check-in fills check-out with the following day as a default.
		assertEquals("2027-01-31", text(booking.findViewById(android.R.id.content), R.id.bookroom_checkout));
		checkGivesToast(booking, R.string.enter_no_adult);
		booking.findViewById(R.id.bookroom_guests).performClick();
		pickItem(1);
		checkGivesToast(booking, R.string.caution_children_no);
		booking.findViewById(R.id.bookroom_child).performClick();
		pickItem(0);
		booking.findViewById(R.id.bookroom_checkout).performClick();
		// A check-out three days after the check-in gives nights=3 in the booking URL.
		pickDate(2027, 1, 2);

		booking.findViewById(R.id.bookroom_check).performClick();
		idle();
		WebView page = (WebView) booking.findViewById(R.id.webView);
		// The check-in date, nights, adults, children and the hotel's trustcode as hotelcode are
		// put into the booking page's query.
		assertEquals(server.base + "reservations.example/tb3/mobile/index.cfm?bf=mBookyourRoomatHotelchain"
				+ "&hotelcode=SPR01&arrivaldate=2027-01-30&nights=3&adults=2&children=0", shadowOf(page).getLastLoadedUrl());
	}
}
