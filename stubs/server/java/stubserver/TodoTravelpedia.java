package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Yelp's business search (places of one category around a point, nearest first, each with its
 * distance from that point) and the CMS's Travelpedia entries of a city. Distances and the radius
 * are in kilometres, the unit the app shows.
 */
final class TodoTravelpedia {

	static void register() {
		StubServer.route("api.yelp.com/business_review_search", TodoTravelpedia::places);
		StubServer.route("cms.backend.example/api/v1/cities/information", TodoTravelpedia::travelpedia);
	}

	/**
	 * Any request is answered without the ywsid key that Yelp's v1 search required.
	 */
	private static String places(StubServer.Request request) throws Exception {
		double lat = Double.parseDouble(request.param("lat"));
		double lng = Double.parseDouble(request.param("long"));
		// The radius and the distances set below are in kilometres, where Yelp's v1 search took
		// and gave miles.
		double radius = Double.parseDouble(request.param("radius"));
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = new JSONArray(StubServer.data("todo_places.json"));
		for (int i = 0; i < all.length(); i++) {
			JSONObject place = all.getJSONObject(i);
			double distance = StubServer.km(lat, lng, place.getDouble("latitude"), place.getDouble("longitude"));
			if (distance <= radius && inCategory(place, request.param("category"))) {
				found.add(place.put("distance", distance));
			}
		}
		found.sort(Comparator.comparingDouble(place -> place.optDouble("distance")));
		JSONArray businesses = new JSONArray(found.subList(0,
				Math.min(found.size(), Integer.parseInt(request.param("limit")))));
		return new JSONObject().put("message", new JSONObject().put("text", "OK").put("code", 0))
				.put("businesses", businesses).toString();
	}

	private static boolean inCategory(JSONObject place, String category) throws Exception {
		JSONArray categories = place.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			if (categories.getJSONObject(i).getString("category_filter").equals(category)) {
				return true;
			}
		}
		return false;
	}

	private static String travelpedia(StubServer.Request request) throws Exception {
		JSONArray cities = new JSONArray(StubServer.data("travelpedia_cities.json"));
		for (int i = 0; i < cities.length(); i++) {
			JSONObject city = cities.getJSONObject(i);
			if (city.getString("city").equalsIgnoreCase(request.param("city"))
					&& city.getString("country").equalsIgnoreCase(request.param("country"))) {
				return city.getJSONArray("entries").toString();
			}
		}
		return "[]";
	}
}
