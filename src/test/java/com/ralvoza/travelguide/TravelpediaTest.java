/*
 * Checks Travelpedia from both ways in: a city's hotel list passes a City through its Travelpedia
 * button, while the nearby path passes only a city and country name. Each category button starts
 * one TravelpediaDetailActivity per entry, or toasts when the category has none. Berlin and
 * Frankfurt am Main are expected to have entries; Vienna's culture, Atlantis and a null city give
 * none.
 */
package com.ralvoza.travelguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Travelpedia;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TravelpediaTest {

	@Before
	public void setUp() {
		StubServer.start();
		StartApp.wifi();
	}

	/** Travelpedia as a city's hotel list opens it from its Travelpedia button, with the city's entries. */
	private static TravelpediaActivity fromHotelList(String city, String country) throws Exception {
		City cityInfo = new City(1, null, city, 1, "", country);
		// create() is enough here, because the test only needs the button and the Intent it
		// starts.
		HotelListingActivity hotels = Robolectric
				.buildActivity(HotelListingActivity.class, new Intent().putExtra("cityInfo", cityInfo)).create().get();
		hotels.findViewById(R.id.hotelListing_Btn_Travelpedia).performClick();
		return Robolectric.buildActivity(TravelpediaActivity.class, StartApp.nextStarted(hotels)).setup().get();
	}

	/** Taps a category button and gives the descriptions of the entries it opened, in the order started. */
	private static List<String> opened(TravelpediaActivity travelpedia, int button) {
		travelpedia.findViewById(button).performClick();
		List<String> opened = new ArrayList<>();
		// Drains every Intent the click recorded. getNextStartedActivity gives the newest first,
		// so inserting at index 0 restores the order they were started in.
		for (Intent next; (next = shadowOf(travelpedia).getNextStartedActivity()) != null;) {
			assertEquals(TravelpediaDetailActivity.class.getName(), next.getComponent().getClassName());
			opened.add(0, ((Travelpedia) next.getSerializableExtra("selected_item")).description);
		}
		return opened;
	}

	@Test
	public void aCitysHotelListOpensTravelpediaAndEachCategoryOpensItsEntries() throws Exception {
		TravelpediaActivity travelpedia = fromHotelList("Berlin", "Germany");

		assertEquals(List.of("Berlin grew from two trading towns on the Spree and was divided by a wall from 1961 to 1989.",
				"The Brandenburg Gate was finished in 1791."), opened(travelpedia, R.id.travelPedia_Btn_history));
		assertEquals(List.of("The Reichstag's glass dome lets visitors walk above the parliament."),
				opened(travelpedia, R.id.travelPedia_Btn_archi));
		travelpedia.findViewById(R.id.travelPedia_Btn_culture).performClick();
		Intent culture = shadowOf(travelpedia).getNextStartedActivity();
		// A category that has entries must not toast.
		assertNull(ShadowToast.getLatestToast());

		TravelpediaDetailActivity detail = Robolectric.buildActivity(TravelpediaDetailActivity.class, culture)
				.setup().get();
		assertEquals("culture", detail.getSupportActionBar().getTitle());
		assertEquals("culture", ((TextView) detail.findViewById(R.id.travelpediaDetail_title)).getText().toString());
		assertEquals("Museum Island holds five museums, and the city has three opera houses.",
				((TextView) detail.findViewById(R.id.travelpediaDetail_detail)).getText().toString());
	}

	@Test
	public void aCategoryWithoutEntriesSaysSo() throws Exception {
		TravelpediaActivity travelpedia = fromHotelList("Vienna", "Austria");
		assertEquals(List.of(), opened(travelpedia, R.id.travelPedia_Btn_culture));
		assertEquals("No information found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fromNearbyHotelsTravelpediaFetchesTheEntriesOfTheCityItself() throws Exception {
		assertEquals(List.of("The book fair each October is the largest of its kind."),
				opened(fromNearby("Frankfurt am Main", "Germany"), R.id.travelPedia_Btn_culture));

		// a city without entries, or no address resolved yet (nothing to fetch): the buttons say so
		for (TravelpediaActivity none : List.of(fromNearby("Atlantis", "Greece"), fromNearby(null, null))) {
			// No loading dialog may stay open in either case, including the null city where
			// nothing is fetched.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Clearing earlier toasts means the check below sees only the toast from this button
			// press.
			ShadowToast.reset();
			assertEquals(List.of(), opened(none, R.id.travelPedia_Btn_history));
			assertEquals("No information found", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Travelpedia as NearbyFragment opens it: only the city and country of the device's address. */
	private static TravelpediaActivity fromNearby(String city, String country) throws Exception {
		TravelpediaActivity travelpedia = Robolectric.buildActivity(TravelpediaActivity.class,
				new Intent().putExtra("city", city).putExtra("country", country)).setup().get();
		// A null city fetches nothing, so TravelpediaList would never be set, and the wait ends at
		// once.
		StartApp.idleUntil(() -> travelpedia.TravelpediaList != null || city == null);
		return travelpedia;
	}
}
