/*
 * Stand-in for the app's web services (the hotel chain's CMS and blog, Facebook, Yahoo weather,
 * the currency converter, flightview/flightstats, Yelp, the loyalty service), which can't be had
 * here. One JDK HttpServer on 127.0.0.1 at a free port answers every host by the first path
 * segment: http://127.0.0.1:PORT/<original host>/<original path>. Answers come from the small data
 * files in stubs/server/data, chosen by each request's parameters.
 */
package stubserver;

import com.org.utilities.Utils;
import com.ralvoza.travelguide.constants.AppConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {

	/** One request: the path below the host segment, and its query and form parameters. */
	public static final class Request {
		public final String host;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();

		Request(String host, String path) {
			this.host = host;
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}
	}

	/** Answers one route; null means 404. */
	public interface Handler {
		String handle(Request request) throws Exception;
	}

	private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

	/** Routes are "host/path" of the original URL, matched as prefixes. */
	static void route(String hostAndPath, Handler handler) {
		ROUTES.put(hostAndPath, handler);
	}

	static {
		Hotels.register();
		Feeds.register();
		Countries.register();
		Loyalty.register();
		Yahoo.register();
		WeatherCurrency.register();
		HotelDetail.register();
		TodoTravelpedia.register();
		TaxiFlight.register();
	}

	private static StubServer instance;

	private final HttpServer server;
	public final String base;

	private StubServer() throws IOException {
		// Plain HTTP on loopback only, so an https URL setting is answered over http here too.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/**
	 * Starts the server once for this class loader and points the app's URL settings at it. Call
	 * it before SplashActivity or BlogDetailFragment load: they copy the feed URLs when their class
	 * loads.
	 */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			instance.pointAppAt();
		}
		return instance;
	}

	/** Every public static http(s) URL setting of the app becomes base + host + path. */
	private void pointAppAt() {
		pointAt(AppConstant.class);
		pointAt(Utils.class);
	}

	private void pointAt(Class<?> settings) {
		for (Field field : settings.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
				continue;
			}
			try {
				String value = (String) field.get(null);
				if (value != null && value.matches("https?://.*")) {
					field.set(null, local(value));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** http(s)://host/path becomes this server's URL for it. */
	public String local(String url) {
		return base + url.replaceFirst("^https?://", "");
	}

	/** A data file of stubs/server/data, with {base} replaced by this server's base URL. */
	public static String data(String name) throws IOException {
		return new String(bytes(name), StandardCharsets.UTF_8).replace("{base}", instance.base);
	}

	private static byte[] bytes(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
			if (in == null) {
				throw new IOException("no data file " + name);
			}
			return in.readAllBytes();
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String rawPath = exchange.getRequestURI().getRawPath().substring(1);
		int slash = rawPath.indexOf('/');
		Request request = new Request(slash < 0 ? rawPath : rawPath.substring(0, slash),
				slash < 0 ? "" : URLDecoder.decode(rawPath.substring(slash), StandardCharsets.UTF_8));
		parse(exchange.getRequestURI().getRawQuery(), request.params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(body);
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			parse(body.toString(StandardCharsets.UTF_8), request.params);
		}

		byte[] reply = null;
		String type = "text/plain";
		try {
			// Every image path and every static map gets the same placeholder.png, whatever was
			// asked for, before any route is looked at.
			if (request.path.matches("(?i).*\\.(png|jpe?g|gif)") || request.path.contains("staticmap")) {
				reply = bytes("placeholder.png");
				type = "image/png";
			} else {
				Handler handler = find(request.host + request.path);
				String text = handler == null ? null : handler.handle(request);
				if (text != null) {
					reply = text.getBytes(StandardCharsets.UTF_8);
					type = text.startsWith("<") ? "text/xml" : text.matches("(?s)\\s*[\\[{].*") ? "application/json" : type;
				}
			}
		} catch (Exception e) {
			// A throwing handler, a missing data file or a missing or bad parameter all end here,
			// and the caller gets an empty 404.
			e.printStackTrace();
		}
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		}
		exchange.close();
	}

	private static Handler find(String hostAndPath) {
		for (Map.Entry<String, Handler> route : ROUTES.entrySet()) {
			if (hostAndPath.startsWith(route.getKey())) {
				return route.getValue();
			}
		}
		return null;
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
