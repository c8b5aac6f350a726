package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Yahoo: the WOEID lookup by place name (places.q('name')) from the server's place list, and the
 * forecast RSS for a WOEID, in Celsius or, with u=f, in Fahrenheit converted from its Celsius data.
 */
final class Yahoo {

	private static final Pattern DEGREES = Pattern.compile("(temp|low|high)=\"(-?\\d+)\"");

	static void register() {
		StubServer.route("where.yahooapis.com/v1/places.q(", Yahoo::places);
		StubServer.route("weather.yahooapis.com/forecastrss", Yahoo::forecast);
	}

	/** {"places":{"place":[{"woeid":..,"country":..}]}} of every place of that name. */
	private static String places(StubServer.Request request) throws IOException {
		String name = request.path.substring(request.path.indexOf("('") + 2, request.path.lastIndexOf("')"));
		List<String> found = new ArrayList<>();
		for (String[] place : WeatherCurrency.lines("yahoo_places.txt")) {
			if (place[0].equalsIgnoreCase(name)) {
				found.add("{\"woeid\":\"" + place[1] + "\",\"country\":\"" + place[2] + "\"}");
			}
		}
		return "{\"places\":{\"place\":[" + String.join(",", found) + "]}}";
	}

	private static String forecast(StubServer.Request request) throws IOException {
		String rss = StubServer.data("yahoo_forecast_" + request.param("w").replaceAll("\\D", "") + ".xml");
		// Anything but u=f gives the Celsius file, a missing u too, where Yahoo defaulted to
		// Fahrenheit.
		if (!"f".equals(request.param("u"))) {
			return rss;
		}
		Matcher m = DEGREES.matcher(rss.replace("temperature=\"C\"", "temperature=\"F\""));
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			// The rounded Celsius value is converted, so 21 gives round(69.8) = 70.
			m.appendReplacement(out, m.group(1) + "=\"" + Math.round(Integer.parseInt(m.group(2)) * 9 / 5.0 + 32) + "\"");
		}
		return m.appendTail(out).toString();
	}
}
