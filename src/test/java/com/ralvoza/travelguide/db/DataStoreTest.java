package com.ralvoza.travelguide.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvoza.travelguide.SplashActivity;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Country;
import com.ralvoza.travelguide.entities.Currency;
import com.ralvoza.travelguide.entities.Facility;
import com.ralvoza.travelguide.entities.Hotel;
import com.ralvoza.travelguide.entities.Photo;
import com.ralvoza.travelguide.helpers.Utils;
import com.ralvoza.travelguide.services.HotelService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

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
		// the hotel's photo goes to the images table, not to the favourites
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

	@Test
	public void aFacilityPhotoIsStoredAndReadBackAsOne() {
		ImagesDBHelper.addImages(cr, new Photo("1", "pool", "p.png", "p_s.png", "p_o.png", 7, true));

		ArrayList<Photo> photos = ImagesDBHelper.loadImagesData(cr, null, null);
		assertEquals("p_s.png", photos.get(0).photo_url);
		assertTrue(photos.get(0).isFacility);
	}

	@Test
	public void cachedHotelsComeBackInTheGivenSortOrder() {
		for (String name : new String[] { "Hotel B", "Hotel A" }) {
			Hotel hotel = new Hotel();
			hotel.name = name;
			hotel.city_code = "BER";
			hotel.country_code = "DE";
			HotelDBHelper.addHotel(cr, hotel);
		}
		assertEquals("Hotel A", HotelDBHelper.loadHotelData(cr, "BER", "DE", HotelsTable.name + " ASC").get(0).name);
	}

	@Test
	public void updatingOneFacilityKeepsTheHotelsOthers() {
		Facility pool = new Facility();
		pool.hotel_id = 7;
		pool.facility_id = 1;
		pool.name = "pool";
		FacilitiesDBHelper.addFacility(cr, pool);
		Facility restaurant = new Facility();
		restaurant.hotel_id = 7;
		restaurant.facility_id = 2;
		restaurant.name = "restaurant";
		FacilitiesDBHelper.addFacility(cr, restaurant);
		restaurant.name = "bar";
		FacilitiesDBHelper.updateFacility(cr, restaurant);

		List<String> kept = new ArrayList<String>();
		for (Facility facility : FacilitiesDBHelper.loadFacilityData(cr, 7, FacilitiesTable.facility_id)) {
			kept.add(facility.name);
		}
		assertEquals(List.of("pool", "bar"), kept);
	}

	@Test
	public void aHotelWithNoPhotosIsListedWithTheOthers() throws Exception {
		JSONArray hotels = new JSONArray(StubServer.data("hotels.json"));
		hotels.getJSONObject(0).put("photos", new JSONArray());
		byte[] body = hotels.toString().getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			List<Hotel> listed = HotelService.getHotelList(RuntimeEnvironment.getApplication(),
					"http://127.0.0.1:" + server.getAddress().getPort() + "/hotels");
			assertEquals(hotels.length(), listed.size());
			assertNull(listed.get(0).image_url);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anImageUriThatGivesNoFileGivesNoBytes() {
		Uri media = Uri.parse("content://media/external/images/media/5");
		RoboCursor noRows = new RoboCursor();
		noRows.setColumnNames(List.of(MediaStore.Images.Media.DATA));
		noRows.setResults(new Object[0][]);
		shadowOf(cr).setCursor(media, noRows);
		assertNull(Utils.getBytesArray(media, RuntimeEnvironment.getApplication()));
		assertNull(Utils.getBytesArray(Uri.parse("content://com.google.android.gallery3d.provider/picasa/item/5"),
				RuntimeEnvironment.getApplication()));
	}
}
