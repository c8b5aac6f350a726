package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the CMS's weather photos of a city and the currency converter. */
final class WeatherCurrency {

	static void register() {
		StubServer.route("cms.backend.example/api/v1/weather_infos/get_images", WeatherCurrency::images);
		StubServer.route("currencyconverter.p.mashape.com/", WeatherCurrency::convert);
	}

	/** The photos of weather[city] in weather[country], as a JSON array. */
	private static String images(StubServer.Request request) throws Exception {
		List<String> found = new ArrayList<>();
		for (String[] p : lines("weather_images.txt")) {
			if (p[0].equalsIgnoreCase(request.param("weather[city]")) && p[1].equalsIgnoreCase(request.param("weather[country]"))) {
				found.add(String.format("{\"city\":\"%s\",\"country\":\"%s\",\"latitude\":\"%s\",\"longitude\":\"%s\",\"image_url\":\"%s\"}",
						(Object[]) p));
			}
		}
		return "[" + String.join(",", found) + "]";
	}

	/** from_amount of from in to, at the rates per US dollar; 404 for a code it doesn't know. */
	private static String convert(StubServer.Request request) throws Exception {
		Double from = null, to = null;
		for (String[] r : lines("currency_rates.txt")) {
			if (r[0].equals(request.param("from"))) {
				from = Double.valueOf(r[1]);
			}
			if (r[0].equals(request.param("to"))) {
				to = Double.valueOf(r[1]);
			}
		}
		if (from == null || to == null) {
			return null;
		}
		// Rates come fixed from currency_rates.txt: with rate 1 for from and 0.9 for to,
		// from_amount 100 gives 100 / 1 * 0.9 = 90.0.
		return "{\"to_amount\":\"" + Double.parseDouble(request.param("from_amount")) / from * to + "\"}";
	}

	/** The "|"-separated lines of a data file, without its # comments. */
	static List<String[]> lines(String name) throws IOException {
		List<String[]> lines = new ArrayList<>();
		for (String line : StubServer.data(name).split("\n")) {
			if (!line.isBlank() && !line.startsWith("#")) {
				lines.add(line.trim().split("\\|"));
			}
		}
		return lines;
	}
}
