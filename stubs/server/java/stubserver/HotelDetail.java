package stubserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Stand-in for the CMS's reviews and gallery photos of a hotel, by hotel id, from hoteldetail.json. */
final class HotelDetail {

	static void register() {
		StubServer.route("cms.backend.example/api/v1/hotels/", request -> of(request, "/api/v1/hotels/(\\d+)/reviews", "reviews"));
		StubServer.route("cms.backend.example/api/v3/hotels/", request -> of(request, "/api/v3/hotels/(\\d+)/get_photos", "photos"));
	}

	/** The hotel's list of that kind; an unknown hotel is a 404. */
	private static String of(StubServer.Request request, String path, String kind) throws Exception {
		Matcher hotel = Pattern.compile(path).matcher(request.path);
		JSONObject hotels = new JSONObject(StubServer.data("hoteldetail.json"));
		if (!hotel.matches() || !hotels.has(hotel.group(1))) {
			return null;
		}
		return hotels.getJSONObject(hotel.group(1)).getJSONArray(kind).toString();
	}
}
