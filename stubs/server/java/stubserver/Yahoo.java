package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Yahoo: the place (WOEID) lookup by city name and the forecast RSS of a WOEID, from the places of
 * yahoo_places.json, whose temperatures are Celsius; u=f (Yahoo's default) converts them.
 */
final class Yahoo {

	static void register() {
		StubServer.route("where.yahooapis.com/v1/places.q(", Yahoo::places);
		StubServer.route("weather.yahooapis.com/forecastrss", Yahoo::forecast);
	}

	/** /v1/places.q('City'): the places of that name. */
	private static String places(StubServer.Request request) throws Exception {
		String city = request.path.substring(request.path.indexOf('(') + 1, request.path.lastIndexOf(')'))
				.replace("'", "").trim();
		JSONArray found = new JSONArray();
		JSONArray places = new JSONArray(StubServer.data("yahoo_places.json"));
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			if (place.getString("name").equalsIgnoreCase(city)) {
				found.put(new JSONObject().put("woeid", place.getString("woeid")).put("name", place.getString("name"))
						.put("country", place.getString("country")));
			}
		}
		return new JSONObject().put("places", new JSONObject().put("place", found).put("start", 0)
				.put("count", found.length()).put("total", found.length())).toString();
	}

	/** forecastrss?w=WOEID&u=c|f: today's condition and the days' forecasts. */
	private static String forecast(StubServer.Request request) throws Exception {
		JSONArray places = new JSONArray(StubServer.data("yahoo_places.json"));
		boolean f = !"c".equals(request.param("u"));
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			if (!place.getString("woeid").equals(request.param("w"))) {
				continue;
			}
			JSONObject now = place.getJSONObject("condition");
			StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>\n")
					.append(String.format("<title>Yahoo! Weather - %s, %s</title>\n", place.getString("name"), place.getString("country")))
					.append(String.format("<yweather:location city=\"%s\" country=\"%s\"/>\n", place.getString("name"), place.getString("country")))
					.append(String.format("<yweather:units temperature=\"%s\"/>\n<item>\n", f ? "F" : "C"))
					.append(String.format("<yweather:condition text=\"%s\" code=\"%d\" temp=\"%d\" date=\"%s\"/>\n",
							now.getString("text"), now.getInt("code"), degrees(now.getInt("temp"), f), now.getString("date")));
			JSONArray days = place.getJSONArray("forecast");
			for (int d = 0; d < days.length(); d++) {
				JSONObject day = days.getJSONObject(d);
				rss.append(String.format("<yweather:forecast day=\"%s\" date=\"%s\" low=\"%d\" high=\"%d\" text=\"%s\" code=\"%d\"/>\n",
						day.getString("day"), day.getString("date"), degrees(day.getInt("low"), f),
						degrees(day.getInt("high"), f), day.getString("text"), day.getInt("code")));
			}
			return rss.append("</item></channel></rss>\n").toString();
		}
		return null;
	}

	private static int degrees(int celsius, boolean fahrenheit) {
		return fahrenheit ? Math.round(celsius * 9 / 5f + 32) : celsius;
	}
}
