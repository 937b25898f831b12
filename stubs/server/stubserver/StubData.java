// Part of the small replacement of the remote hotel SOAP API (and its weather service), for runs and tests on this machine.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The read-only data of the stand-in server, loaded from hotels.xml next to this class: client
 * settings, corporate customer keys, currency rates, seed users, places (cities and districts
 * with position and forecast), images and hotels with their offers.
 */
final class StubData {

	static final class Place {
		String id, type, name, full, alias, label, region, parent, match;
		double lat, lng;
		List<String[]> forecast = new ArrayList<String[]>(); // {condition, low, high}

		boolean isCity() {
			return "city".equals(type);
		}
	}

	static final class Offer {
		String id, label, breakfast, desc;
		BigDecimal single, dbl, breakfastPrice;
		boolean guarantee, negotiated, hotDeal, exclusive, cancelable;

		BigDecimal price(String roomType) {
			return "double".equals(roomType) ? dbl : single;
		}
	}

	static final class Hotel {
		String key, cityId, district, name, street, postal, phone, email, chain, atmosphere, specials;
		int category, ratingCount, roomsLeft;
		String rating;
		double lat, lng;
		boolean soldOut, guaranteeOnly, video;
		List<String> cards, media;
		Map<String, List<String>> equipment = new LinkedHashMap<String, List<String>>();
		List<Offer> offers = new ArrayList<Offer>();

		double ratingValue() {
			return Double.parseDouble(rating);
		}

		Offer offer(String id) {
			for (Offer o : offers) {
				if (o.id.equals(id)) {
					return o;
				}
			}
			return null;
		}
	}

	String clientType, clientKey, clientPassword;
	final List<String> corporateKeys = new ArrayList<String>();
	final Map<String, BigDecimal> ratesPerCny = new LinkedHashMap<String, BigDecimal>();
	final List<Map<String, String>> seedUsers = new ArrayList<Map<String, String>>();
	final Map<String, Place> places = new LinkedHashMap<String, Place>();
	final Map<String, String> imageKinds = new LinkedHashMap<String, String>();
	final Map<String, Hotel> hotels = new LinkedHashMap<String, Hotel>();

	static StubData load() throws IOException {
		InputStream in = ApiServer.class.getResourceAsStream("hotels.xml");
		if (in == null) {
			throw new IOException("hotels.xml is not on the class path next to ApiServer");
		}
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = f.newDocumentBuilder().parse(in);
			StubData d = new StubData();
			d.read(doc.getDocumentElement());
			return d;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("hotels.xml cannot be read: " + e, e);
		} finally {
			in.close();
		}
	}

	private void read(Element root) {
		Element client = first(root, "client");
		clientType = client.getAttribute("type");
		clientKey = client.getAttribute("key");
		clientPassword = client.getAttribute("password");
		for (Element k : all(first(root, "corporateKeys"), "key")) {
			corporateKeys.add(k.getTextContent().trim());
		}
		for (Element r : all(first(root, "currencies"), "rate")) {
			ratesPerCny.put(r.getAttribute("code"), new BigDecimal(r.getAttribute("perCny")));
		}
		for (Element u : all(first(root, "users"), "user")) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (int i = 0; i < u.getAttributes().getLength(); i++) {
				Node a = u.getAttributes().item(i);
				m.put(a.getNodeName(), a.getNodeValue());
			}
			seedUsers.add(m);
		}
		for (Element p : all(first(root, "places"), "place")) {
			Place pl = new Place();
			pl.id = p.getAttribute("id");
			pl.type = p.getAttribute("type");
			pl.name = p.getAttribute("name");
			pl.full = p.getAttribute("full");
			pl.alias = p.getAttribute("alias");
			pl.label = p.getAttribute("label");
			pl.region = p.getAttribute("region");
			pl.parent = p.getAttribute("parent");
			pl.match = p.getAttribute("match");
			pl.lat = Double.parseDouble(p.getAttribute("lat"));
			pl.lng = Double.parseDouble(p.getAttribute("lng"));
			if (p.hasAttribute("forecast")) {
				for (String day : p.getAttribute("forecast").split(";")) {
					pl.forecast.add(day.trim().split("\\s+"));
				}
			}
			places.put(pl.id, pl);
		}
		for (Element i : all(first(root, "images"), "image")) {
			imageKinds.put(i.getAttribute("name"), i.getAttribute("kind"));
		}
		List<Element> defaults = all(first(root, "equipmentDefaults"), "stars");
		for (Element h : all(first(root, "hotels"), "hotel")) {
			Hotel ho = new Hotel();
			ho.key = h.getAttribute("key");
			ho.cityId = h.getAttribute("city");
			ho.district = h.getAttribute("district");
			ho.name = h.getAttribute("name");
			ho.street = h.getAttribute("street");
			ho.postal = h.getAttribute("postal");
			ho.category = Integer.parseInt(h.getAttribute("cat"));
			ho.rating = new BigDecimal(h.getAttribute("rating")).setScale(1).toPlainString();
			ho.ratingCount = Integer.parseInt(h.getAttribute("ratings"));
			ho.lat = Double.parseDouble(h.getAttribute("lat"));
			ho.lng = Double.parseDouble(h.getAttribute("lng"));
			ho.phone = h.getAttribute("phone");
			ho.email = h.hasAttribute("email") ? h.getAttribute("email")
					: "reservation." + ho.key + "@example.com";
			ho.chain = h.hasAttribute("chain") ? h.getAttribute("chain") : "independent";
			ho.cards = split(h.getAttribute("cards"));
			ho.media = split(h.getAttribute("media"));
			ho.soldOut = Boolean.parseBoolean(h.getAttribute("soldOut"));
			ho.roomsLeft = h.hasAttribute("roomsLeft") ? Integer.parseInt(h.getAttribute("roomsLeft")) : Integer.MAX_VALUE;
			ho.guaranteeOnly = Boolean.parseBoolean(h.getAttribute("guarantee"));
			ho.video = Boolean.parseBoolean(h.getAttribute("video"));
			ho.atmosphere = h.getAttribute("desc");
			ho.specials = h.getAttribute("specials");
			for (Element def : defaults) {
				if (ho.category >= Integer.parseInt(def.getAttribute("min"))) {
					for (String cat : new String[] { "hotelConfiguration", "roomConfiguration", "service" }) {
						ho.equipment.put(cat, split(h.hasAttribute(cat) ? h.getAttribute(cat) : def.getAttribute(cat)));
					}
					break;
				}
			}
			for (Element o : all(h, "offer")) {
				Offer of = new Offer();
				of.id = o.getAttribute("id");
				of.negotiated = Boolean.parseBoolean(o.getAttribute("negotiated"));
				of.label = of.negotiated ? "企业房价" : o.getAttribute("label");
				of.single = new BigDecimal(o.getAttribute("single"));
				of.dbl = new BigDecimal(o.getAttribute("double"));
				of.breakfast = o.getAttribute("breakfast");
				of.breakfastPrice = new BigDecimal(o.hasAttribute("breakfastPrice") ? o.getAttribute("breakfastPrice") : "0");
				of.guarantee = ho.guaranteeOnly || Boolean.parseBoolean(o.getAttribute("guarantee"));
				of.hotDeal = Boolean.parseBoolean(o.getAttribute("hotDeal"));
				of.exclusive = Boolean.parseBoolean(o.getAttribute("exclusive"));
				of.cancelable = !"false".equals(o.getAttribute("cancelable"));
				of.desc = o.getAttribute("desc");
				ho.offers.add(of);
			}
			hotels.put(ho.key, ho);
		}
	}

	Place city(Hotel h) {
		return places.get(h.cityId);
	}

	/** The city nearest to a position (used by the weather service). */
	Place nearestCity(double lat, double lng) {
		Place best = null;
		for (Place p : places.values()) {
			if (p.isCity() && (best == null || distanceKm(lat, lng, p.lat, p.lng) < distanceKm(lat, lng, best.lat, best.lng))) {
				best = p;
			}
		}
		return best;
	}

	/** Great-circle distance in kilometres. */
	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0088;
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	static List<String> split(String csv) {
		if (csv == null || csv.trim().isEmpty()) {
			return Collections.emptyList();
		}
		List<String> out = new ArrayList<String>();
		for (String s : Arrays.asList(csv.split(","))) {
			if (!s.trim().isEmpty()) {
				out.add(s.trim());
			}
		}
		return out;
	}

	static Element first(Element parent, String name) {
		List<Element> l = all(parent, name);
		if (l.isEmpty()) {
			throw new IllegalStateException("hotels.xml lacks <" + name + ">");
		}
		return l.get(0);
	}

	static List<Element> all(Element parent, String name) {
		List<Element> out = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				out.add((Element) n);
			}
		}
		return out;
	}

	/** Upper-case ISO code if the data has a rate for it, else CNY. */
	String currency(String iso) {
		String c = iso == null ? "" : iso.trim().toUpperCase(Locale.ROOT);
		return ratesPerCny.containsKey(c) ? c : "CNY";
	}
}
