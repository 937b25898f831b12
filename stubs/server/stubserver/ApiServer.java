// Part of the small replacement of the remote hotel SOAP API (and its weather service), for runs and tests on this machine.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubserver.Soap.Fault;
import stubserver.StubData.Place;

/**
 * A small replacement, for runs and tests on this machine, of the remote hotel SOAP API the app
 * was written against (which cannot be reached from here) and of the weather service its
 * reminder uses. It listens on the loopback interface only and keeps all state in memory.
 * <ul>
 * <li>POST any path (but the two below): SOAP 1.1. The operation is the local name of the first
 * element in the Body; fields are found by local name, so prefixes and element order do not
 * matter. Replies are compact XML with unprefixed inner tags (see HotelApi).</li>
 * <li>GET /img/&lt;name&gt;.png: the placeholder images the media URLs point at.</li>
 * <li>GET /ig/api?hl=zh-cn&amp;weather=,,,&lt;latE6&gt;,&lt;lngE6&gt;: the forecast of the
 * city nearest to the position, GBK-encoded and without an XML declaration.</li>
 * </ul>
 * Data: hotels.xml next to this class. Run alone with {@code java stubserver.ApiServer [port]}.
 */
public final class ApiServer {

	private static final Charset GBK = Charset.forName("GBK");
	private static final String[] WEEKDAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private final HttpServer server;
	private final ExecutorService executor;
	private final StubData data;
	private final HotelApi api;
	private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();

	private ApiServer(int port) throws IOException {
		data = StubData.load();
		Map<String, int[]> sizes = new LinkedHashMap<String, int[]>();
		for (String name : data.imageKinds.keySet()) {
			InputStream in = ApiServer.class.getResourceAsStream("img/" + name + ".png");
			if (in != null) {
				byte[] png = readAll(in);
				images.put(name, png);
				sizes.put(name, new int[] { readInt(png, 16), readInt(png, 20) }); // IHDR width, height
			}
		}
		api = new HotelApi(data, sizes);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-api-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::soap);
		server.createContext("/img/", this::image);
		server.createContext("/ig/api", this::weather);
		server.start();
	}

	/** Starts a server on 127.0.0.1; port 0 picks any free port. */
	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The SOAP endpoint, for HRSContant.API_URL. */
	public String apiUrl() {
		return "http://localhost:" + port() + "/";
	}

	/** The weather service; the app appends "&lt;latE6&gt;,&lt;lngE6&gt;". */
	public String weatherUrl() {
		return "http://localhost:" + port() + "/ig/api?hl=zh-cn&weather=,,,";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("SOAP API: " + s.apiUrl());
		System.out.println("Weather:  " + s.weatherUrl() + "<latE6>,<lngE6>");
		System.out.println("Images:   http://localhost:" + s.port() + "/img/<name>.png");
	}

	// ---------------------------------------------------------------- handlers

	private void soap(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "POST");
				send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP envelope here\n".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			String host = ex.getRequestHeaders().getFirst("Host");
			int status = 200;
			String reply;
			try {
				Soap.Request r = Soap.parse(body, host == null || host.isEmpty() ? "localhost:" + port() : host);
				reply = Soap.envelope(r.name, r.namespace, api.handle(r));
			} catch (Fault f) {
				status = 500;
				reply = Soap.fault(f);
			} catch (RuntimeException e) {
				status = 500;
				reply = Soap.fault(new Fault(ApiErrors.INTERNAL, "internal error: " + e, false));
			}
			send(ex, status, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void image(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring("/img/".length()).replaceAll("\\.png$", "");
			byte[] png = images.get(name);
			if (!"GET".equals(ex.getRequestMethod()) || png == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no image " + name + "\n").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "image/png", png);
			}
		} finally {
			ex.close();
		}
	}

	/**
	 * The forecast of the city nearest to latE6,lngE6 (or of the city named in the first field),
	 * from today on, one forecast_conditions per day of the city's forecast list.
	 */
	private void weather(HttpExchange ex) throws IOException {
		try {
			String q = ex.getRequestURI().getRawQuery();
			String weather = null;
			for (String pair : q == null ? new String[0] : q.split("&")) {
				if (pair.startsWith("weather=")) {
					weather = URLDecoder.decode(pair.substring(8), "UTF-8");
				}
			}
			Place city = weather == null ? null : cityFor(weather);
			if (city == null) {
				send(ex, 400, "text/xml; charset=GBK",
						"<xml_api_reply version=\"1\"><weather><problem_cause data=\"unknown place\"/></weather></xml_api_reply>".getBytes(GBK));
				return;
			}
			LocalDate today = LocalDate.now();
			StringBuilder sb = new StringBuilder("<xml_api_reply version=\"1\"><weather><forecast_information>");
			sb.append(attr("city", city.label)).append(attr("forecast_date", today.toString()))
					.append(attr("unit_system", "SI")).append("</forecast_information>");
			String[] now = forecast(city, today);
			sb.append("<current_conditions>").append(attr("condition", now[0]))
					.append(attr("temp_c", String.valueOf((Integer.parseInt(now[1]) + Integer.parseInt(now[2])) / 2)))
					.append("</current_conditions>");
			for (int i = 0; i < city.forecast.size(); i++) {
				LocalDate d = today.plusDays(i);
				String[] f = forecast(city, d);
				sb.append("<forecast_conditions>").append(attr("day_of_week", WEEKDAYS[d.getDayOfWeek().getValue() - 1]))
						.append(attr("low", f[1])).append(attr("high", f[2])).append(attr("condition", f[0]))
						.append("</forecast_conditions>");
			}
			sb.append("</weather></xml_api_reply>");
			send(ex, 200, "text/xml; charset=GBK", sb.toString().getBytes(GBK));
		} finally {
			ex.close();
		}
	}

	private Place cityFor(String weather) {
		String[] parts = weather.split(",", -1);
		if (parts.length >= 2) {
			try {
				double lat = Long.parseLong(parts[parts.length - 2].trim()) / 1e6;
				double lng = Long.parseLong(parts[parts.length - 1].trim()) / 1e6;
				return data.nearestCity(lat, lng);
			} catch (NumberFormatException e) {
				// not a position: try a city name below
			}
		}
		for (Place p : api.matchPlaces(parts[0].trim().isEmpty() ? "-" : parts[0].trim())) {
			return p.isCity() ? p : data.places.get(p.parent);
		}
		return null;
	}

	/** {condition, low, high} of a city for a date; the list repeats from the epoch day. */
	private static String[] forecast(Place city, LocalDate d) {
		return city.forecast.get((int) Math.floorMod(d.toEpochDay(), (long) city.forecast.size()));
	}

	private static String attr(String name, String value) {
		return "<" + name + " data=\"" + Soap.escape(value) + "\"/>";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static int readInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}
}
