package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the CMS's hotels of a city and the hotels near a place. */
final class Hotels {

	/** How far the nearby search reaches, in km. */
	private static final double NEARBY_KM = 50;

	static void register() {
		StubServer.route("cms.backend.example/api/v2/customers/16/hotels", request -> {
			JSONArray found = new JSONArray();
			for (JSONObject hotel : hotels()) {
				if (hotel.getJSONObject("city").getString("code").equals(request.param("city_code"))
						&& hotel.getJSONObject("country").getString("code").equals(request.param("country_code"))) {
					found.put(hotel);
				}
			}
			return found.toString();
		});
		StubServer.route("cms.backend.example/api/v2/hotels/nearby", request -> {
			double lat = Double.parseDouble(request.param("latitude"));
			double lng = Double.parseDouble(request.param("longitude"));
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject hotel : hotels()) {
				double km = StubServer.km(lat, lng, hotel.getDouble("latitude"), hotel.getDouble("longitude"));
				if (km <= NEARBY_KM) {
					found.add(hotel.put("distance", String.format(Locale.ROOT, "%.2f", km)));
				}
			}
			found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
			return new JSONArray(found).toString();
		});
	}

	private static List<JSONObject> hotels() throws Exception {
		JSONArray all = new JSONArray(StubServer.data("hotels.json"));
		List<JSONObject> hotels = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			hotels.add(all.getJSONObject(i));
		}
		return hotels;
	}
}
