package com.ralvoza.travelguide.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.ralvoza.travelguide.SplashActivity;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Country;
import com.ralvoza.travelguide.entities.Currency;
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

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

	private ContentResolver cr;

	@Before
	public void setUp() {
		StubServer.start();
		StartApp.wifi();
		cr = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@Test
	public void theSplashFillsTheCountriesFromTheServerOnAFreshInstall() throws Exception {
		assertNull(CountriesDBHelper.loadCountriesData(cr, null, null));
		Robolectric.buildActivity(SplashActivity.class).setup();
		StartApp.idleUntil(() -> CountriesDBHelper.loadCountriesData(cr, null, null) != null);

		List<String> countries = new ArrayList<String>();
		for (Country country : CountriesDBHelper.loadCountriesData(cr, null, null)) {
			countries.add(country.Code + " " + country.Title);
		}
		assertEquals(List.of("AT Austria", "FR France", "DE Germany", "NL Netherlands"), countries);
	}

	@Test
	public void theCurrenciesArePreloaded() {
		ArrayList<Currency> currencies = CurrenciesDBHelper.loadCurrenciesData(cr, null, null);
		assertEquals(AppConstant.SCRIPT_CURRIENCIES.length, currencies.size());
		boolean euro = false;
		for (Currency currency : currencies) {
			euro |= currency.Code.equals("EUR") && currency.Title.equals("Euro");
		}
		assertTrue(euro);
	}

	@Test
	public void aFavoriteIsAddedReadBackAndDeleted() {
		Hotel hotel = new Hotel();
		hotel.id = 7;
		hotel.name = "Grand Berlin";
		hotel.city_code = "BER";
		hotel.latitude = 52.52;
		hotel.longitude = 13.4;
		FavoritesDBHelper.addFavourite(cr, hotel);
		// the images table has no photo_url column: that row is refused, the favourite stays
		ImagesDBHelper.addImages(cr, new Photo("1", "front", "a.png", "a_s.png", "a_o.png", 7, false));

		ArrayList<Hotel> favorites = FavoritesDBHelper.loadFavoritesData(cr, null, null);
		assertEquals(1, favorites.size());
		assertEquals(7, favorites.get(0).id);
		assertEquals("Grand Berlin", favorites.get(0).name);
		assertEquals("BER", favorites.get(0).city_code);
		assertEquals(52.52, favorites.get(0).latitude, 0);

		FavoritesDBHelper.deleteFavorite(cr, 7);
		assertNull(FavoritesDBHelper.loadFavoritesData(cr, null, null));
	}
}
