package stubserver;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the CMS's cities and taxi numbers, flightview's airline type-ahead and flightstats' flight status. */
final class TaxiFlight {

	static void register() {
		StubServer.route("cms.backend.example/api/ralvoza/v3/countries/get_cities",
				request -> select("cities.json", request, "country_code"));
		StubServer.route("cms.backend.example/api/v3/cities/taxi_numbers",
				request -> select("taxi_numbers.json", request, "country_code", "city_code"));
		StubServer.route("www.flightview.com/lib/TypeAhead/", TaxiFlight::airlines);
		StubServer.route("api.flightstats.com/flex/flightstatus/rest/v2/json/flight/status/", TaxiFlight::status);
	}

	/** The rows of a data file whose named fields equal the request's parameters of those names. */
	private static String select(String file, StubServer.Request request, String... fields) throws Exception {
		JSONArray rows = new JSONArray(StubServer.data(file));
		JSONArray found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			boolean match = true;
			for (String field : fields) {
				match &= rows.getJSONObject(i).getString(field).equals(request.param(field));
			}
			if (match) {
				found.put(rows.getJSONObject(i));
			}
		}
		return found.toString();
	}

	/** Lines "n CODE Name" of the airlines whose name starts with the typed text, any case. */
	private static String airlines(StubServer.Request request) throws Exception {
		StringBuilder lines = new StringBuilder();
		String sofar = request.param("sofar").toLowerCase();
		for (String line : StubServer.data("flight_airlines.txt").split("\n")) {
			if (line.split(" ", 3)[2].toLowerCase().startsWith(sofar)) {
				lines.append(line).append("\r\n");
			}
		}
		return lines.toString();
	}

	/** .../status/CARRIER/NUMBER/dep/YYYY/M/D: one status per leg of that flight, on that date. */
	private static String status(StubServer.Request request) throws Exception {
		String[] path = request.path.split("/");
		String carrier = path[8];
		String number = path[9];
		String date = String.format("%04d-%02d-%02d", Integer.parseInt(path[11]), Integer.parseInt(path[12]),
				Integer.parseInt(path[13]));
		JSONObject schedule = new JSONObject(StubServer.data("flight_schedule.json"));
		JSONArray statuses = new JSONArray();
		JSONArray airports = new JSONArray();
		Set<String> seen = new HashSet<>();
		JSONArray airlines = new JSONArray();
		JSONArray equipments = new JSONArray();
		JSONArray flights = schedule.getJSONArray("flights");
		for (int i = 0; i < flights.length(); i++) {
			JSONObject flight = flights.getJSONObject(i);
			if (!flight.getString("carrier").equals(carrier) || !flight.getString("number").equals(number)) {
				continue;
			}
			equipments.put(new JSONObject().put("name", flight.getString("equipment")));
			JSONArray legs = flight.getJSONArray("legs");
			for (int j = 0; j < legs.length(); j++) {
				JSONObject leg = legs.getJSONObject(j);
				// Both times take the requested date, so an overnight leg keeps that date for its
				// arrival, where flightstats gives the day it lands.
				statuses.put(new JSONObject().put("carrierFsCode", carrier).put("flightNumber", number)
						.put("departureAirportFsCode", leg.getString("from"))
						.put("arrivalAirportFsCode", leg.getString("to"))
						.put("departureDate", new JSONObject().put("dateLocal", date + "T" + leg.getString("dep") + ":00.000"))
						.put("arrivalDate", new JSONObject().put("dateLocal", date + "T" + leg.getString("arr") + ":00.000"))
						.put("flightDurations", new JSONObject().put("scheduledBlockMinutes", leg.getInt("minutes"))));
				for (String fs : new String[] { leg.getString("from"), leg.getString("to") }) {
					if (seen.add(fs)) {
						airports.put(named(schedule.getJSONArray("airports"), fs));
					}
				}
			}
			airlines.put(named(schedule.getJSONArray("airlines"), carrier));
		}
		JSONObject asked = new JSONObject().put("airline", new JSONObject().put("fsCode", carrier))
				.put("flight", new JSONObject().put("requested", number))
				.put("date", new JSONObject().put("interpreted", date));
		return new JSONObject().put("request", asked)
				.put("appendix", new JSONObject().put("airports", airports).put("airlines", airlines)
						.put("equipments", equipments))
				.put("flightStatuses", statuses).toString();
	}

	/** The {fs, name} entry with this fs code. */
	private static JSONObject named(JSONArray entries, String fs) throws Exception {
		for (int i = 0; i < entries.length(); i++) {
			if (entries.getJSONObject(i).getString("fs").equals(fs)) {
				return entries.getJSONObject(i);
			}
		}
		return null;
	}
}
