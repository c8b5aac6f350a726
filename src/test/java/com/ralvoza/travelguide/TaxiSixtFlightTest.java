/*
 * Drives the drawer's taxi, Sixt and flight screens in Robolectric against the stub server, with
 * two countries stored before each test. The helpers follow the same steps for each interaction:
 * click, idle the main looper so posted work and dialogs run, then read the newest dialog, popup
 * or started Intent through Robolectric shadows. Taxi tests go from the country dialog to the city
 * dialog to TaxiSearchResultActivity. Sixt tests fill suggestions, dates and times and check the
 * page the WebView loads. Flight tests fill airline, number and date and read
 * FlightSearchResultActivity. Validation messages, empty results, rotations and filter threading
 * are covered as well.
 */
package com.ralvoza.travelguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.db.CountriesDBHelper;
import com.ralvoza.travelguide.entities.Country;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaxiSixtFlightTest {

	@Before
	public void setUp() {
		// Germany is stored before Austria, yet the dialog lists Austria first, as germany() and
		// the first taxi test expect, so the dialog does not follow insertion order.
		StubServer.start();
		StartApp.wifi();
		// the countries the start's sync stores from the countries endpoint
		country(1, "DE", "Germany");
		country(2, "AT", "Austria");
	}

	/**
	 * Builds a Country with the given id, code and title and stores it through CountriesDBHelper
	 * using the application's content resolver.
	 */
	private static void country(int id, String code, String name) {
		Country country = new Country();
		country.Id = id;
		country.Code = code;
		country.Title = name;
		country.ImageUrl = "";
		CountriesDBHelper.addCountry(RuntimeEnvironment.getApplication().getContentResolver(), country);
	}

	/** NavigationDrawerActivity as a main-menu button opens it. */
	private static NavigationDrawerActivity drawer(int item) {
		return drawerController(item).get();
	}

	/**
	 * setup() runs the whole lifecycle up to visible, so the activity is already showing its
	 * item's screen. Returning the controller lets a test call recreate() later.
	 */
	private static ActivityController<NavigationDrawerActivity> drawerController(int item) {
		return Robolectric.buildActivity(NavigationDrawerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class).putExtra("item", item))
				.setup();
	}

	/**
	 * Runs the tasks queued on the main looper, so the handlers, dialog shows and list updates a
	 * click posts have all happened before the test looks.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the most recent AlertDialog Robolectric recorded. If the click showed none, this can
	 * be an older dialog.
	 */
	private static AlertDialog click(View view) {
		view.performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks the dialog's list row at that index, e.g. 1 picks Germany in the country dialog.
	 */
	private static void choose(AlertDialog dialog, int item) {
		shadowOf(dialog).clickOnItem(item);
		idle();
	}

	/**
	 * Types into the field and picks a suggestion row. The field opens its drop-down when the filter
	 * publishes, if its window is visible; the host's windows report GONE, so the test opens it.
	 */
	private static void suggest(AutoCompleteTextView field, String typed, int row) throws Exception {
		// A one-element array lets the anonymous observer set a flag that the lambda below reads,
		// since captured locals must be effectively final.
		boolean[] published = new boolean[1];
		field.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				published[0] = true;
			}
		});
		field.requestFocus();
		field.setText(typed);
		// The adapter notifies its observers once the filter results are published. The test waits
		// for that so the drop-down it opens lists the filtered rows.
		StartApp.idleUntil(() -> published[0]);
		field.showDropDown();
		idle();
		// Clicks the row in the newest popup, which writes that suggestion into the field, as the
		// callers then assert.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(row);
		idle();
	}

	/** Sets a date (month 0-11) or time in the picker the view opens, and confirms it. */
	private static void pickDate(View view, int year, int month, int day) {
		view.performClick();
		idle();
		setDate(year, month, day);
	}

	/**
	 * Casts the newest dialog, so a date picker must be the last dialog opened. Any other dialog
	 * type throws ClassCastException.
	 */
	private static void setDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		// The positive button runs the picker's listener, which formats the chosen date into the
		// field.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void pickTime(View view, int hour, int minute) {
		view.performClick();
		idle();
		setTime(hour, minute);
	}

	/**
	 * Kept apart from pickTime so a test can open the picker, recreate the activity and only then
	 * confirm the dialog.
	 */
	private static void setTime(int hour, int minute) {
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks Germany in the country dialog and waits for its cities; gives the dialog's countries. */
	private static CharSequence[] germany(NavigationDrawerActivity drawer) throws Exception {
		// Index 1 is Germany because the dialog lists Austria first.
		AlertDialog countries = click(drawer.findViewById(R.id.countryEditText));
		CharSequence[] items = shadowOf(countries).getItems();
		choose(countries, 1);
		// The city field stays disabled until the chosen country's cities are loaded, so its
		// enabled state ends the wait.
		StartApp.idleUntil(() -> drawer.findViewById(R.id.cityEditText).isEnabled());
		return items;
	}

	/** Picks a city of Germany's and searches; gives the result screen. */
	private static TaxiSearchResultActivity searchTaxis(NavigationDrawerActivity drawer, int city) throws Exception {
		AlertDialog cities = click(drawer.findViewById(R.id.cityEditText));
		// Index 2 is Munich, which has two providers. Index 1 is leipzig, which the second taxi
		// test expects to give no record.
		assertArrayEquals(new CharSequence[] { "Berlin", "leipzig", "Munich" }, shadowOf(cities).getItems());
		choose(cities, city);
		drawer.findViewById(R.id.btnSearchTaxi).performClick();
		// The result activity is built from the exact Intent the search button started, so it gets
		// every extra the drawer added.
		return Robolectric.buildActivity(TaxiSearchResultActivity.class, StartApp.nextStarted(drawer)).setup().get();
	}

	@Test
	public void taxiListsTheCitysProvidersAndATapDialsOne() throws Exception {
		NavigationDrawerActivity drawer = drawer(4);
		assertArrayEquals(new CharSequence[] { "Austria", "Germany" }, germany(drawer));
		TaxiSearchResultActivity result = searchTaxis(drawer, 2);
		ListView list = (ListView) result.findViewById(R.id.taxiSearchResult_listV);
		// The list has no adapter until the providers arrive, so a null adapter means the load is
		// still running.
		StartApp.idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Taxi Munich Central", ((TextView) row.findViewById(R.id.taxiSearchResult_heading)).getText());
		assertEquals("089 555 0102", ((TextView) row.findViewById(R.id.taxiSearchResult_Phone)).getText());

		// Tapping the row dials its number with the spaces removed: 089 555 0102 becomes
		// tel:0895550102.
		list.performItemClick(row, 1, 1);
		Intent call = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0895550102", call.getDataString());
	}

	@Test
	public void taxiAlertsForAMissingCountryOrCityAndShowsNoRecordForACityWithout() throws Exception {
		NavigationDrawerActivity drawer = drawer(4);
		View search = drawer.findViewById(R.id.btnSearchTaxi);
		// A search without a country shows an alert instead of starting the result screen. The
		// country is checked before the city.
		assertEquals("Please select a country", shadowOf(click(search)).getMessage());
		germany(drawer);
		assertEquals("Please select a city", shadowOf(click(search)).getMessage());

		TaxiSearchResultActivity result = searchTaxis(drawer, 1);
		// The content layout shows once loading ends. Only then is it meaningful that the empty
		// list is hidden and the no-record view shown.
		StartApp.idleUntil(() -> result.findViewById(R.id.taxiSearchResult_content_rel).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, result.findViewById(R.id.taxiSearchResult_listV).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.view_noRecord).getVisibility());
		assertEquals("No record found", text(result, R.id.noRecord_message));
	}

	@Test
	public void sixtSuggestsBundledStationsAndOpensTheReservationPage() throws Exception {
		NavigationDrawerActivity drawer = drawer(5);
		AutoCompleteTextView pick = (AutoCompleteTextView) drawer.findViewById(R.id.location_pick);
		// The location adapter is attached asynchronously, so no suggestion can be typed before it
		// exists.
		StartApp.idleUntil(() -> pick.getAdapter() != null);
		// Row 1 is the second suggestion for mun, which the next line shows is Munich Central
		// Station.
		suggest(pick, "mun", 1);
		assertEquals("Munich Central Station", pick.getText().toString());
		// The picker counts months from 0, so month 4 appears as 05 in the field.
		pickDate(drawer.findViewById(R.id.date_pick), 2026, 4, 3);
		pickTime(drawer.findViewById(R.id.time_pick), 9, 5);
		suggest((AutoCompleteTextView) drawer.findViewById(R.id.location_drop), "FRANK", 0);
		pickDate(drawer.findViewById(R.id.date_drop), 2026, 4, 12);
		pickTime(drawer.findViewById(R.id.time_drop), 18, 30);
		// Only the pick-up pair is read as text. The drop-off values appear in the URL below as
		// rda and rti.
		assertEquals("03.05.2026 09:05", text(drawer, R.id.date_pick) + " " + text(drawer, R.id.time_pick));

		drawer.findViewById(R.id.btnSixt).performClick();
		idle();
		WebView page = (WebView) drawer.findViewById(R.id.webView);
		// The expected page is the reservation address mapped through the stub server's local().
		// It carries station codes MUH and FRA, dates as yyyyMMdd and times as HHmm, e.g. 9:05
		// becomes 0905.
		assertEquals(StubServer.start().local(
				"https://m.sixt.de/php/reservation/startmobile?uci=MUH&rci=FRA&uda=20260503&rda=20260512&uti=0905&rti=1830"),
				shadowOf(page).getLastLoadedUrl());
	}

	/** The activity, destroyed while loading, closes its dialog; the new one toasts a failed load. */
	@Test
	public void taxiClosesItsDialogOnARotationAndToastsAFailedLoad() throws Exception {
		// The URL_TAXI extra carries a stub path the test expects to fail to load.
		Intent failing = new Intent(RuntimeEnvironment.getApplication(), TaxiSearchResultActivity.class)
				.putExtra("URL_TAXI", StubServer.start().local("http://cms.backend.example/api/v3/cities/none"));
		ActivityController<TaxiSearchResultActivity> taxis = Robolectric.buildActivity(TaxiSearchResultActivity.class, failing)
				.create().start().resume();
		// Right after resume, the newest dialog is the loading dialog shown while the data is
		// fetched.
		Dialog loading = ShadowDialog.getLatestDialog();
		taxis.pause().stop().destroy();
		// Destroying the first activity must have dismissed its loading dialog, so no dialog
		// outlives the activity's window.
		assertFalse(loading.isShowing());
		Robolectric.buildActivity(TaxiSearchResultActivity.class, failing).setup();
		// The second activity's load fails. The wait ends when its own loading dialog is
		// dismissed, and by then the failure toast has been shown.
		StartApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Unable to load data", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Runs the field's filter step that Android runs on a worker thread (the host runs it on the main
	 * thread): the rows the adapter shows must stay as they are until the results are published.
	 */
	private static void filterKeepsShownRows(AutoCompleteTextView field, String typed) throws Exception {
		// performFiltering is protected, so it is reached through reflection. invoke dispatches to
		// the adapter filter's override of the abstract method.
		Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
		perform.setAccessible(true);
		// Compares the first row by identity before and after filtering: a filter that replaced
		// the adapter's list while filtering would change this object before anything was
		// published.
		Object shown = field.getAdapter().getItem(0);
		perform.invoke(((Filterable) field.getAdapter()).getFilter(), typed);
		assertSame(shown, field.getAdapter().getItem(0));
	}

	@Test
	public void sixtAndAirlineFiltersLeaveTheShownRowsToThePublishStep() throws Exception {
		AutoCompleteTextView pick = (AutoCompleteTextView) drawer(5).findViewById(R.id.location_pick);
		StartApp.idleUntil(() -> pick.getAdapter() != null);
		suggest(pick, "mun", 1);
		filterKeepsShownRows(pick, "fra");
		// The airline field is on the flight screen, which flightInfo opens from the drawer list.
		AutoCompleteTextView airline = (AutoCompleteTextView) flightInfo(drawer(8)).findViewById(R.id.flightCodeEditText);
		suggest(airline, "luf", 0);
		filterKeepsShownRows(airline, "bri");
	}

	@Test
	public void sixtToastsTheFirstMissingValue() throws Exception {
		NavigationDrawerActivity drawer = drawer(5);
		AutoCompleteTextView pick = (AutoCompleteTextView) drawer.findViewById(R.id.location_pick);
		StartApp.idleUntil(() -> pick.getAdapter() != null);
		View book = drawer.findViewById(R.id.btnSixt);
		// With every field empty, the toast names the pick-up location, so validation reports only
		// the first missing value in form order.
		book.performClick();
		assertEquals("Please enter a pick-up location", ShadowToast.getTextOfLatestToast());
		suggest(pick, "Ham", 0);
		// A time is set but no date, so the next check after the location is the date.
		pickTime(drawer.findViewById(R.id.time_pick), 10, 0);
		book.performClick();
		assertEquals("Please select a pick-up date", ShadowToast.getTextOfLatestToast());
		pickDate(drawer.findViewById(R.id.date_pick), 2026, 6, 1);
		book.performClick();
		assertEquals("Please enter a return location", ShadowToast.getTextOfLatestToast());
		// No WebView exists after the failed checks, so no reservation page was loaded.
		assertNull(drawer.findViewById(R.id.webView));
	}

	/** The drawer as the main menu's Flight button opens it (item 8), then its flight row (9) tapped. */
	private static NavigationDrawerActivity flightInfo(NavigationDrawerActivity drawer) {
		ListView rows = (ListView) drawer.findViewById(R.id.left_drawer);
		// Clicks position 9 with the adapter's id for that row, as a real tap would report it.
		rows.performItemClick(null, 9, rows.getAdapter().getItemId(9));
		idle();
		return drawer;
	}

	private static void searchFlight(NavigationDrawerActivity drawer, String number) {
		((TextView) drawer.findViewById(R.id.flightNoEditText)).setText(number);
		drawer.findViewById(R.id.flightSearchButton).performClick();
	}

	@Test
	public void flightSearchShowsTheFlightWithItsStop() throws Exception {
		NavigationDrawerActivity drawer = flightInfo(drawer(8));
		AutoCompleteTextView airline = (AutoCompleteTextView) drawer.findViewById(R.id.flightCodeEditText);
		suggest(airline, "luf", 0);
		// The chosen airline is written into the field with a trailing space.
		assertEquals("Lufthansa ", airline.getText().toString());
		pickDate(drawer.findViewById(R.id.flightDateEditText), 2026, 4, 3);
		// The flight date field uses unpadded month/day/year, unlike the Sixt fields, so month
		// index 4, day 3 shows as 5/3.
		assertEquals("5/3/2026", text(drawer, R.id.flightDateEditText));
		searchFlight(drawer, "2470");

		FlightSearchResultActivity result = Robolectric.buildActivity(FlightSearchResultActivity.class,
				StartApp.nextStarted(drawer)).setup().get();
		// The result title carries the same date as yyyy-MM-dd.
		assertEquals("2026-05-03", result.getSupportActionBar().getTitle());
		assertEquals("LH-2470 07:00 Munich Airport 10:10 London Heathrow Airport Lufthansa Airbus A320 2:45, 1 Stops",
				String.join(" ", text(result, R.id.flightNoTextView), text(result, R.id.departureTimeTextView),
						text(result, R.id.departureAirportTextView), text(result, R.id.arrivalTimeTextView),
						text(result, R.id.arrivalAirportTextView), text(result, R.id.flightAirlineName),
						text(result, R.id.flightAirplaneName), text(result, R.id.flightTotalTimeStops)));
	}

	@Test
	public void flightSearchAlertsForEmptyFieldsToastsAnUnknownFlightAndShowsADirectOne() throws Exception {
		NavigationDrawerActivity drawer = flightInfo(drawer(8));
		View search = drawer.findViewById(R.id.flightSearchButton);
		// Each click reports the first empty field, in the order airline, number, date.
		assertEquals("Please enter an airline", shadowOf(click(search)).getMessage());
		suggest((AutoCompleteTextView) drawer.findViewById(R.id.flightCodeEditText), "LUFTHANSA", 0);
		assertEquals("Please enter a flight number", shadowOf(click(search)).getMessage());
		((TextView) drawer.findViewById(R.id.flightNoEditText)).setText("999");
		assertEquals("Please enter a flight date", shadowOf(click(search)).getMessage());
		pickDate(drawer.findViewById(R.id.flightDateEditText), 2026, 0, 20);

		// Flight 999 has no flight on the picked date, so the search toasts instead of starting a
		// result screen.
		searchFlight(drawer, "999");
		StartApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No flight found on the given date", ShadowToast.getTextOfLatestToast());

		// The same drawer then searches flight 400, a direct flight that shows 0 Stops.
		searchFlight(drawer, "400");
		FlightSearchResultActivity result = Robolectric.buildActivity(FlightSearchResultActivity.class,
				StartApp.nextStarted(drawer)).setup().get();
		assertEquals("10:05 12:45 John F. Kennedy International Airport 8:40, 0 Stops",
				String.join(" ", text(result, R.id.departureTimeTextView), text(result, R.id.arrivalTimeTextView),
						text(result, R.id.arrivalAirportTextView), text(result, R.id.flightTotalTimeStops)));
	}

	@Test
	public void pickersAndAFlightSearchKeepTheFieldsThroughARotationOrACancel() throws Exception {
		ActivityController<NavigationDrawerActivity> sixt = drawerController(5);
		// Opens the time picker, recreates the activity while the picker is open, then confirms.
		// The time must land in the recreated activity's field.
		sixt.get().findViewById(R.id.time_drop).performClick();
		idle();
		sixt.recreate();
		setTime(18, 30);
		assertEquals("18:30", text(sixt.get(), R.id.time_drop));

		ActivityController<NavigationDrawerActivity> flight = drawerController(8);
		flightInfo(flight.get()).findViewById(R.id.flightDateEditText).performClick();
		idle();
		flight.recreate();
		// The date opened before recreate is confirmed after it. A second picker is then
		// cancelled, and the field must keep that first date.
		setDate(2026, 4, 3);
		flight.get().findViewById(R.id.flightDateEditText).performClick();
		idle();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		suggest((AutoCompleteTextView) flight.get().findViewById(R.id.flightCodeEditText), "luf", 0);
		searchFlight(flight.get(), "2470");
		// Rotating between two searches must keep the airline, number and date, as the result
		// title and field show.
		flight.recreate();
		searchFlight(flight.get(), "2470");
		FlightSearchResultActivity result = Robolectric.buildActivity(FlightSearchResultActivity.class,
				StartApp.nextStarted(flight.get())).setup().get();
		assertEquals("5/3/2026 2026-05-03", text(flight.get(), R.id.flightDateEditText) + " " + result.getSupportActionBar().getTitle());
	}
}
