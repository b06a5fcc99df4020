/*
 * A stand-in, not the real thing: a small server in place of the SDK's search server and of the
 * place-search service that CNMKNewPoiMsg asks. Every answer is computed from the request's values
 * and a CSV of places (id, name, category, city, district, address, lat, lng).
 * By hand: java -cp target/test-classes searchserver.SearchServer 8080 stubs/places.csv
 */
package searchserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class SearchServer {
	private static final double EARTH_RADIUS = 6371000;

	/** The plain fixed offset, in degrees, that stands in for encryption. */
	static final double ENCRYPTION_OFFSET = 0.01;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static HttpServer start(int port, String dataFile) throws IOException {
		List<String[]> places = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("id,")) {
				places.add(line.split(","));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			int status = 200;
			try {
				body = answer(places, exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
			} catch (RuntimeException e) {
				status = 400;
				body = e.toString().getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String answer(List<String[]> places, URI uri) {
		Map<String, String> q = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		String path = uri.getPath();
		if (!path.contains("/gis/")) {
			return placeSearch(places, q);
		}
		String kind = path.substring(path.indexOf("/gis/") + 5).replace(".xml", "");
		List<String[]> hits = new ArrayList<String[]>();
		for (String[] p : places) {
			if (matches(p, q)) {
				hits.add(p);
			}
		}
		if (kind.equals("geocoding/reverse") || kind.equals("admin/point")) {
			hits = Collections.singletonList(Collections.min(places,
					Comparator.comparingDouble(p -> metres(p[6], p[7], q.get("lat"), q.get("lng")))));
		}
		List<String> items = new ArrayList<String>();
		String extra = "";
		if (kind.startsWith("route/")) {
			items.add(poi(q.get("start"), "", q.get("slat"), q.get("slng")));
			items.add(poi(q.get("end"), "", q.get("elat"), q.get("elng")));
			extra = "<distance>" + Math.round(metres(q.get("slat"), q.get("slng"), q.get("elat"), q.get("elng"))) + "</distance>";
		} else if (kind.startsWith("encryption/")) {
			items.add(poi("", "", String.valueOf(Double.parseDouble(q.get("lat")) + ENCRYPTION_OFFSET),
					String.valueOf(Double.parseDouble(q.get("lng")) + ENCRYPTION_OFFSET)));
		} else if (kind.startsWith("category/") || kind.startsWith("city/") || kind.startsWith("admin/")) {
			// category, city or district: a city's districts when a city is named
			int column = kind.startsWith("category/") ? 2 : (kind.startsWith("city/") && q.get("city").isEmpty()) ? 3 : 4;
			LinkedHashSet<String> names = new LinkedHashSet<String>();
			for (String[] p : hits) {
				names.add(p[column]);
			}
			for (String name : names) {
				items.add("<poi><name>" + escape(name) + "</name></poi>");
			}
		} else {
			for (String[] p : hits) {
				items.add(poi(p[1], p[5], p[6], p[7]));
			}
		}
		int total = items.size();
		if (q.containsKey("size")) {
			int size = Integer.parseInt(q.get("size"));
			int from = Math.min(total, Integer.parseInt(q.get("page")) * size);
			items = items.subList(from, Math.min(total, from + size));
		}
		return "<response><total>" + total + "</total>" + extra + String.join("", items) + "</response>";
	}

	/**
	 * Key in the name, id, city, address, rectangle and circle, each only when the request names it.
	 */
	static boolean matches(String[] p, Map<String, String> q) {
		double lat = Double.parseDouble(p[6]);
		double lng = Double.parseDouble(p[7]);
		return (!q.containsKey("key") || p[1].contains(q.get("key")))
				&& (!q.containsKey("id") || p[0].equals(q.get("id")))
				&& (!q.containsKey("city") || q.get("city").isEmpty() || p[3].equals(q.get("city")))
				&& (!q.containsKey("address") || p[5].contains(q.get("address")))
				&& (!q.containsKey("minlat") || (lat >= Double.parseDouble(q.get("minlat")) && lat <= Double.parseDouble(q.get("maxlat"))
						&& lng >= Double.parseDouble(q.get("minlng")) && lng <= Double.parseDouble(q.get("maxlng"))))
				&& (!q.containsKey("radius") || metres(p[6], p[7], q.get("lat"), q.get("lng")) <= Double.parseDouble(q.get("radius")));
	}

	/**
	 * query, location=lat,lng and radius in; PlaceSearchResponse out.
	 */
	static String placeSearch(List<String[]> places, Map<String, String> q) {
		String[] location = q.get("location").split(",");
		Map<String, String> criteria = new HashMap<String, String>();
		criteria.put("key", q.get("query"));
		criteria.put("lat", location[0]);
		criteria.put("lng", location[1]);
		criteria.put("radius", q.get("radius"));
		StringBuilder sb = new StringBuilder("<PlaceSearchResponse><results>");
		for (String[] p : places) {
			if (matches(p, criteria)) {
				sb.append("<result><name>").append(escape(p[1])).append("</name><lat>").append(p[6]).append("</lat><lng>")
						.append(p[7]).append("</lng><address>").append(escape(p[5])).append("</address></result>");
			}
		}
		return sb.append("</results></PlaceSearchResponse>").toString();
	}

	/**
	 * Great-circle distance in metres.
	 */
	static double metres(String lat1, String lng1, String lat2, String lng2) {
		double phi1 = Math.toRadians(Double.parseDouble(lat1));
		double phi2 = Math.toRadians(Double.parseDouble(lat2));
		double dPhi = phi2 - phi1;
		double dLambda = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
		double a = Math.pow(Math.sin(dPhi / 2), 2) + Math.cos(phi1) * Math.cos(phi2) * Math.pow(Math.sin(dLambda / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	static String poi(String name, String address, String lat, String lng) {
		return "<poi><name>" + escape(name) + "</name><address>" + escape(address) + "</address><lat>" + lat + "</lat><lng>" + lng
				+ "</lng></poi>";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
