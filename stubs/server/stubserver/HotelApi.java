// Part of the small replacement of the remote hotel SOAP API (and its weather service), for runs and tests on this machine.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import stubserver.Soap.Fault;
import stubserver.Soap.Out;
import stubserver.Soap.Request;
import stubserver.StubData.Hotel;
import stubserver.StubData.Offer;
import stubserver.StubData.Place;

/**
 * The SOAP operations and the in-memory state behind them (sessions, accounts, favourites,
 * reservations, each session's last search). Every reply is computed from the request, the data
 * and this state. All access goes through the synchronized {@link #handle}.
 */
final class HotelApi {

	/** Radius of a position search whose perimeter is empty or 0. */
	static final int DEFAULT_PERIMETER_M = 5000;
	static final int DEFAULT_PAGE_RESULTS = 10;
	private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}).*");
	private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	static final class Session {
		String customerKey;
		boolean corporate;
		Search last;
	}

	static final class Account {
		String user, password, firstName, lastName, mobile, email, iso3Country, newsletter;
		final Set<String> favourites = new LinkedHashSet<String>();
	}

	static final class Booked {
		String reservationKey, roomId, roomType, offerKey;
		Offer offer;
	}

	static final class Reservation {
		String processKey, password, status;
		Account owner;
		Hotel hotel;
		LocalDate from, to;
		final List<Booked> rooms = new ArrayList<Booked>();
	}

	/** One hotel of a search with what the list shows of it. */
	static final class Hit {
		Hotel hotel;
		Offer cheapest;
		BigDecimal minPrice; // CNY
		double km;
		String targetKey, targetName;
	}

	static final class Search {
		List<Hit> hits;
		String orderKey, direction, roomId, roomType;
		int pageResults;
		boolean distances;
	}

	private final StubData data;
	private final Map<String, int[]> imageSizes;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Reservation> reservations = new LinkedHashMap<String, Reservation>();

	HotelApi(StubData data, Map<String, int[]> imageSizes) {
		this.data = data;
		this.imageSizes = imageSizes;
		for (Map<String, String> u : data.seedUsers) {
			Account a = new Account();
			a.user = u.get("name");
			a.password = u.get("password");
			a.firstName = u.get("firstName");
			a.lastName = u.get("lastName");
			a.mobile = u.get("mobile");
			a.email = u.get("email");
			a.iso3Country = "CHN";
			accounts.put(a.user, a);
		}
	}

	/** Answers one operation with the inner XML of its {op}Response, or throws a fault. */
	synchronized String handle(Request r) throws Fault {
		baseUrl = "http://" + r.host;
		checkClient(r, r.name.equals("login"));
		if (r.name.equals("login")) {
			return login(r);
		}
		Session s = session(r);
		switch (r.name) {
		case "logout":
			sessions.remove(r.value("sessionKey"));
			return new Out().el("resultCode", 0).toString();
		case "hotelAvail":
			return hotelAvail(r, s);
		case "hotelAvailResultPage":
			return resultPage(r, s);
		case "hotelSearch":
			return hotelSearch(r);
		case "hotelDetailAvail":
			return hotelDetailAvail(r, s);
		case "hotelReservation":
			return hotelReservation(r, s);
		case "hotelReservationInformation":
			return reservationInformation(r);
		case "hotelReservationCancellation":
			return cancellation(r);
		case "myHRSHotelReservationHistory":
			return history(r);
		case "myHRSUserAccount":
			return userAccount(r);
		case "myHRSUserAccountSave":
			return userAccountSave(r);
		case "myHRSHotelFavoriteSave":
			return favoriteSave(r);
		case "myHRSHotelFavorites":
			return favorites(r);
		case "ciValidateCustomerKey":
			return validateCustomerKey(r);
		default:
			throw new Fault(ApiErrors.UNKNOWN_OPERATION, "unknown operation " + r.name);
		}
	}

	// ---------------------------------------------------------------- sessions and clients

	private void checkClient(Request r, boolean required) throws Fault {
		String type = r.text("clientType"), key = r.text("clientKey"), pass = r.text("clientPassword");
		if (!required && type == null && key == null && pass == null) {
			return;
		}
		if (!data.clientType.equals(type) || !data.clientKey.equals(key) || !data.clientPassword.equals(pass)) {
			throw new Fault(ApiErrors.CLIENT_REJECTED, "client credentials rejected");
		}
	}

	private String login(Request r) {
		Session s = new Session();
		Element cred = r.first("credentials");
		s.customerKey = cred == null ? null : Request.value(cred, "customerKey");
		s.corporate = s.customerKey != null && data.corporateKeys.contains(s.customerKey);
		String key;
		do {
			key = hex(16);
		} while (sessions.containsKey(key));
		sessions.put(key, s);
		return new Out().open("session").el("sessionKey", key).close("session").toString();
	}

	private Session session(Request r) throws Fault {
		String key = r.value("sessionKey");
		Session s = key == null ? null : sessions.get(key);
		if (s == null) {
			throw new Fault(ApiErrors.SESSION_INVALID, "session key unknown or expired; login first");
		}
		return s;
	}

	/** The account named by myHRSCredentials, or null when they are missing or do not match. */
	private Account account(Request r) {
		Element c = r.first("myHRSCredentials");
		if (c == null) {
			return null;
		}
		Account a = accounts.get(Request.text(c, "user"));
		return a != null && a.password.equals(Request.text(c, "password")) ? a : null;
	}

	private Account requireAccount(Request r) throws Fault {
		Account a = account(r);
		if (a == null) {
			throw new Fault(ApiErrors.ACCOUNT_CREDENTIALS, "user name or password wrong");
		}
		return a;
	}

	private static String result(int code, String message) {
		return new Out().el("resultCode", code).opt("resultMessage", message).toString();
	}

	// ---------------------------------------------------------------- accounts

	private String userAccount(Request r) throws Fault {
		Account a = requireAccount(r);
		Out o = new Out().open("myHRSUserAccount").el("user", a.user).el("password", a.password);
		o.open("myHRSUserPerson").opt("firstName", a.firstName).opt("lastName", a.lastName)
				.opt("iso3Country", a.iso3Country).opt("mobile", a.mobile).opt("email", a.email)
				.close("myHRSUserPerson");
		return o.el("myHRSNewsletter", a.newsletter == null ? "none" : a.newsletter).close("myHRSUserAccount").toString();
	}

	private String userAccountSave(Request r) {
		Element acc = r.first("myHRSUserAccount");
		if (acc == null) {
			return result(ApiErrors.BAD_REQUEST, "myHRSUserAccount missing");
		}
		String user = Request.value(acc, "user"), pass = Request.value(acc, "password");
		Account a;
		if (r.first("myHRSCredentials") == null) { // registration
			if (user == null || pass == null) {
				return result(ApiErrors.BAD_REQUEST, "user and password are required");
			}
			if (accounts.containsKey(user)) {
				return result(ApiErrors.USER_NAME_TAKEN, "user name taken");
			}
			a = new Account();
			a.user = user;
			a.password = pass;
			accounts.put(user, a);
		} else { // change of profile or password
			a = account(r);
			if (a == null) {
				return result(ApiErrors.ACCOUNT_CREDENTIALS, "user name or password wrong");
			}
			if (user != null && !user.equals(a.user)) {
				if (accounts.containsKey(user)) {
					return result(ApiErrors.USER_NAME_TAKEN, "user name taken");
				}
				accounts.remove(a.user);
				a.user = user;
				accounts.put(user, a);
			}
			if (pass != null) {
				a.password = pass;
			}
		}
		a.firstName = keep(Request.value(acc, "firstName"), a.firstName);
		a.lastName = keep(Request.value(acc, "lastName"), a.lastName);
		a.mobile = keep(Request.value(acc, "mobile"), a.mobile);
		a.email = keep(Request.value(acc, "email"), a.email);
		a.iso3Country = keep(upper(Request.value(acc, "iso3Country")), a.iso3Country == null ? "CHN" : a.iso3Country);
		a.newsletter = keep(Request.value(acc, "myHRSNewsletter"), a.newsletter);
		return result(0, null);
	}

	private String favoriteSave(Request r) {
		Account a = account(r);
		if (a == null) {
			return result(ApiErrors.ACCOUNT_CREDENTIALS, "user name or password wrong");
		}
		String key = r.value("hotelKey");
		if (key == null || !data.hotels.containsKey(key)) {
			return result(ApiErrors.UNKNOWN_HOTEL, "unknown hotel " + key);
		}
		if ("false".equals(r.value("favorite"))) {
			a.favourites.remove(key);
		} else {
			a.favourites.add(key);
		}
		return result(0, null);
	}

	private String favorites(Request r) throws Fault {
		Account a = requireAccount(r);
		Out o = new Out();
		if (!a.favourites.isEmpty()) {
			o.open("privateMyHRSHotelFavorites");
			for (String k : a.favourites) {
				o.el("hotelKey", k);
			}
			o.close("privateMyHRSHotelFavorites");
		}
		return o.toString();
	}

	private String validateCustomerKey(Request r) {
		String key = null;
		for (Element e : r.all("customerKey")) {
			if (!Soap.local(e.getParentNode()).equals("credentials")) {
				key = e.getTextContent().trim();
			}
		}
		boolean valid = key != null && data.corporateKeys.contains(key);
		return new Out().el("customerKeyValid", valid).toString();
	}

	// ---------------------------------------------------------------- search

	private String hotelAvail(Request r, Session s) throws Fault {
		String iso = currency(r);
		Element room = r.first("roomCriteria");
		String roomId = room == null ? null : Request.value(room, "id");
		String roomType = room == null ? null : Request.value(room, "roomType");
		Search search = new Search();
		search.roomId = roomId == null ? "1" : roomId;
		search.roomType = "double".equalsIgnoreCase(roomType) ? "double" : "single";
		search.orderKey = r.value("orderKey");
		search.direction = r.value("orderDirection");
		search.pageResults = clamp(intOr(r.value("pageResults"), DEFAULT_PAGE_RESULTS), 1, 100);
		search.distances = flag(r, "returnDistances");

		List<String> keys = new ArrayList<String>();
		for (Element k : r.all("hotelKeys")) {
			if (!k.getTextContent().trim().isEmpty()) {
				keys.add(k.getTextContent().trim());
			}
		}
		String locationId = r.value("locationId"), name = r.value("locationName");
		Double lat = number(r.value("latitude")), lng = number(r.value("longitude"));
		Double perimeter = number(r.value("perimeter"));
		if (perimeter != null && perimeter <= 0) {
			perimeter = null;
		}

		List<Hotel> found = new ArrayList<Hotel>();
		double[] centre = null;
		String targetKey = null, targetName = null;
		boolean filter = true;
		if (!keys.isEmpty()) { // a list of hotels (favourites): exactly those
			for (String k : keys) {
				if (data.hotels.containsKey(k) && !found.contains(data.hotels.get(k))) {
					found.add(data.hotels.get(k));
				}
			}
			filter = false;
		} else if (locationId != null || (lat == null && name != null)) {
			Place place;
			if (locationId != null) {
				place = data.places.get(locationId);
			} else {
				List<Place> matches = matchPlaces(name);
				if (matches.size() > 1) {
					s.last = null;
					return locations(matches);
				}
				place = matches.isEmpty() ? null : matches.get(0);
				if (place == null) { // no such place: hotels whose address or name mentions it
					for (Hotel h : data.hotels.values()) {
						String city = data.city(h).name;
						if ((city + h.district + h.street + h.name).contains(name)) {
							found.add(h);
						}
					}
				}
			}
			if (place != null) {
				found.addAll(hotelsIn(place));
				centre = new double[] { place.lat, place.lng };
				targetKey = place.id;
				targetName = place.label;
			}
		} else if (lat != null && lng != null) {
			centre = new double[] { lat, lng };
			targetKey = "position";
			targetName = String.format(Locale.ROOT, "%.4f,%.4f", lat, lng);
			if (perimeter == null) {
				perimeter = (double) DEFAULT_PERIMETER_M;
			}
			found.addAll(data.hotels.values());
		} else {
			found.addAll(data.hotels.values());
		}

		List<Hit> hits = new ArrayList<Hit>();
		for (Hotel h : found) {
			Hit hit = hit(h, s, search.roomType, centre, targetKey, targetName);
			if (hit.cheapest == null || (filter && !passes(r, h, hit, perimeter, centre))) {
				continue;
			}
			hits.add(hit);
		}
		search.hits = hits;
		s.last = search;
		sort(search);
		Integer maxResults = positive(r.value("maxResults"));
		if (maxResults != null && hits.size() > maxResults) {
			hits.subList(maxResults, hits.size()).clear();
		}
		return page(search, 1, iso);
	}

	private String resultPage(Request r, Session s) throws Fault {
		Search search = s.last;
		if (search == null) {
			throw new Fault(ApiErrors.NO_SEARCH, "no hotel search in this session to page through");
		}
		String key = r.value("orderKey"), dir = r.value("orderDirection");
		if (key != null) {
			search.orderKey = key;
			search.direction = dir;
		} else if (dir != null) {
			search.direction = dir;
		}
		sort(search);
		int page = Math.max(1, intOr(r.value("pageNumber"), 1));
		return page(search, page, currency(r));
	}

	private String hotelSearch(Request r) {
		Out o = new Out();
		for (Element k : r.all("hotelKeys")) {
			Hotel h = data.hotels.get(k.getTextContent().trim());
			if (h != null) {
				Place c = data.city(h);
				o.open("hotels").el("hotelKey", h.key);
				boolean d = flag(r, "returnDistances");
				hotel(o, null, h, distanceTo(h, c.lat, c.lng), d ? c.id : null, c.label);
				o.close("hotels");
			}
		}
		return o.toString();
	}

	private static double distanceTo(Hotel h, double lat, double lng) {
		return StubData.distanceKm(lat, lng, h.lat, h.lng);
	}

	/** Places whose full name or label, else name or alias, else name without 市/区/县 match. */
	List<Place> matchPlaces(String query) {
		String q = query.trim();
		List<Place> out = new ArrayList<Place>();
		for (Place p : data.places.values()) {
			if (q.equals(p.full) || q.equals(p.label)) {
				out.add(p);
			}
		}
		if (out.isEmpty()) {
			String bare = q.replaceAll("(新区|市|区|县)$", "");
			for (Place p : data.places.values()) {
				if (q.equals(p.name) || q.equalsIgnoreCase(p.alias) || bare.equals(p.name)) {
					out.add(p);
				}
			}
		}
		return out;
	}

	List<Hotel> hotelsIn(Place p) {
		List<Hotel> out = new ArrayList<Hotel>();
		for (Hotel h : data.hotels.values()) {
			if (p.isCity() ? h.cityId.equals(p.id) : h.cityId.equals(p.parent) && h.district.equals(p.match)) {
				out.add(h);
			}
		}
		return out;
	}

	private String locations(List<Place> places) {
		Out o = new Out().el("hotelAvailHotelOfferCount", 0);
		for (Place p : places) {
			o.open("locations").el("locationType", p.type).el("locationName", p.label).el("iso3Country", "CHN")
					.el("region", p.region).el("locationId", p.id).el("hotelCount", hotelsIn(p).size());
			o.open("geoPosition").el("latitude", p.lat).el("longitude", p.lng).close("geoPosition").close("locations");
		}
		return o.toString();
	}

	private Hit hit(Hotel h, Session s, String roomType, double[] centre, String targetKey, String targetName) {
		Hit hit = new Hit();
		hit.hotel = h;
		for (Offer o : visibleOffers(h, s)) {
			if (hit.cheapest == null || o.price(roomType).compareTo(hit.minPrice) < 0) {
				hit.cheapest = o;
				hit.minPrice = o.price(roomType);
			}
		}
		Place city = data.city(h);
		double[] c = centre == null ? new double[] { city.lat, city.lng } : centre;
		hit.km = distanceTo(h, c[0], c[1]);
		hit.targetKey = centre == null ? city.id : targetKey;
		hit.targetName = centre == null ? city.label : targetName;
		return hit;
	}

	private boolean passes(Request r, Hotel h, Hit hit, Double perimeter, double[] centre) {
		if (perimeter != null && centre != null && hit.km * 1000 > perimeter) {
			return false;
		}
		String hotelName = r.value("hotelNames");
		if (hotelName != null && !h.name.toLowerCase(Locale.ROOT).contains(hotelName.toLowerCase(Locale.ROOT))) {
			return false;
		}
		Integer maxCat = positive(r.value("maxCategory")), minCat = positive(r.value("minCategory"));
		if ((maxCat != null && h.category > maxCat) || (minCat != null && h.category < minCat)) {
			return false;
		}
		Double minRating = number(r.value("minAverageRating"));
		if (minRating != null && minRating > 0 && h.ratingValue() < minRating) {
			return false;
		}
		for (String limit : new String[] { "minPrice", "maxPrice" }) {
			Element e = r.first(limit);
			Double amount = e == null ? null : number(Request.value(e, "amount"));
			if (amount != null && amount > 0) {
				String iso = data.currency(e == null ? null : Request.value(e, "isoCurrency"));
				double price = convert(hit.minPrice, iso).doubleValue();
				if (limit.equals("minPrice") ? price < amount : price > amount) {
					return false;
				}
			}
		}
		return true;
	}

	private void sort(Search search) {
		String key = search.orderKey == null ? "price" : search.orderKey;
		Comparator<Hit> c;
		if (key.equals("category")) {
			c = Comparator.comparingInt(h -> h.hotel.category);
		} else if (key.equals("distance")) {
			c = Comparator.comparingDouble(h -> h.km);
		} else if (key.equals("averageRating")) {
			c = Comparator.comparingDouble(h -> h.hotel.ratingValue());
		} else {
			c = Comparator.comparing(h -> h.minPrice);
		}
		if ("descending".equalsIgnoreCase(search.direction)) {
			c = c.reversed();
		}
		Collections.sort(search.hits, c.thenComparing(h -> h.hotel.key));
	}

	private String page(Search search, int page, String iso) {
		int count = search.hits.size();
		if (count == 0) {
			return new Out().el("hotelAvailHotelOfferCount", 0).toString();
		}
		int max = (count + search.pageResults - 1) / search.pageResults;
		Out o = new Out().el("hotelAvailHotelOfferCount", count).el("maxPageNumber", max).el("pageNumber", page);
		for (int i = (page - 1) * search.pageResults; i < Math.min(count, page * search.pageResults); i++) {
			Hit hit = search.hits.get(i);
			Offer of = hit.cheapest;
			String bf = breakfastAmount(of, search.roomType, iso);
			o.open("hotelAvailHotelOffers").el("hotelKey", hit.hotel.key);
			hotel(o, null, hit.hotel, hit.km, search.distances ? hit.targetKey : null, hit.targetName);
			o.open("roomOffer").open("room").el("id", search.roomId).el("roomType", search.roomType).close("room");
			o.open("offer").el("crsType", "direct").el("customerContract", of.negotiated).el("restrictedRate", !of.cancelable)
					.price("minAveragePrice", money(convert(hit.minPrice, iso)), iso).el("breakfastType", of.breakfast)
					.price("averageBreakfastPrice", bf, iso).price("averageCalculativeBreakfastPrice", bf, iso)
					.el("includedRebateType", "none").el("includedRebatePercent", 0).el("includedRebateFreeNights", 0)
					.el("negotiatedRate", of.negotiated).el("hotDeal", of.hotDeal).el("exclusiveRate", of.exclusive)
					.el("greenRate", false).el("redRate", false).close("offer").close("roomOffer");
			o.close("hotelAvailHotelOffers");
		}
		return o.toString();
	}

	/**
	 * The hotel element: positions 0-10 as the parsers read them, then the named extras. The list
	 * and hotelSearch (detail null) carry the main image only, and distances when targetKey is set.
	 */
	private void hotel(Out o, Request detail, Hotel h, double km, String targetKey, String targetName) {
		Place city = data.city(h);
		o.open("hotel").el("hotelChainKey", h.chain).el("hotelName", h.name).el("category", h.category)
				.el("street", h.street).el("postalCode", h.postal).el("city", city.name).el("iso3Country", "CHN")
				.el("district", h.district).el("region", city.region).el("locationId", city.id);
		o.open("geoPosition").el("latitude", h.lat).el("longitude", h.lng).close("geoPosition");
		if (detail == null) {
			if (targetKey != null) {
				o.open("distances").el("targetKey", targetKey).el("targetName", targetName).el("distance", km(km))
						.close("distances");
			}
			o.el("video", h.video);
			media(o, h, true);
			o.close("hotel");
			return;
		}
		if (flag(detail, "returnHotelDescriptions")) {
			o.el("atmosphereDescription", h.atmosphere);
			o.el("localityDescription", "酒店位于" + city.name + h.district + h.street + "，距" + city.name + "市中心约"
					+ km(distanceTo(h, city.lat, city.lng)) + "公里。");
			String specials = "酒店特色：" + String.join("、", StubData.split(h.specials)) + "。";
			o.el("specialsDescription", h.guaranteeOnly ? specials + "所有预订均需信用卡担保。" : specials);
		}
		o.el("phone", h.phone).el("email", h.email).el("video", h.video);
		for (String card : h.cards) {
			o.el("acceptedCreditCards", card);
		}
		if (flag(detail, "returnEquipments")) {
			for (Map.Entry<String, List<String>> e : h.equipment.entrySet()) {
				equipments(o, e.getKey(), e.getValue());
			}
			List<String> payment = new ArrayList<String>();
			payment.add("现金");
			for (String card : h.cards) {
				payment.add(card + "信用卡");
			}
			equipments(o, "payment", payment);
		}
		o.open("ratings").el("ratingType", "overall").el("ratingPersonType", "all").el("ratingCount", h.ratingCount)
				.el("averageRating", h.rating).close("ratings");
		if (flag(detail, "returnMedia")) {
			media(o, h, false);
		}
		o.open("distances").el("targetKey", city.id).el("targetName", city.label).el("distance", km(km))
				.close("distances");
		o.close("hotel");
	}

	private static void equipments(Out o, String category, List<String> items) {
		o.open("equipments").el("category", category);
		for (String i : items) {
			o.el("equipment", i);
		}
		o.close("equipments");
	}

	private void media(Out o, Hotel h, boolean mainOnly) {
		boolean main = true;
		for (String name : h.media) {
			int[] size = imageSizes.get(name);
			if (size == null) {
				continue;
			}
			String url = baseUrl + "/img/" + name + ".png";
			o.open("media").el("type", "image").el("location", data.imageKinds.getOrDefault(name, "hotel"))
					.el("mainMedia", main).el("thumbnailWidth", size[0]).el("thumbnailHeight", size[1])
					.el("thumbnailURL", url).el("mediaWidth", size[0]).el("mediaHeight", size[1]).el("mediaURL", url)
					.close("media");
			if (mainOnly) {
				return;
			}
			main = false;
		}
	}

	/** "http://host:port" as the client of the current request addressed the server. */
	private String baseUrl;

	private static boolean flag(Request r, String key) {
		for (Element g : r.all("genericCriteria")) {
			if (key.equals(Request.text(g, "key"))) {
				return !"false".equals(Request.text(g, "value"));
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- hotel detail and offers

	private List<Offer> visibleOffers(Hotel h, Session s) {
		List<Offer> out = new ArrayList<Offer>();
		for (Offer o : h.offers) {
			if (!o.negotiated || s.corporate) {
				out.add(o);
			}
		}
		return out;
	}

	static String offerKey(Hotel h, Offer o, String roomType) {
		return h.key + "-" + o.id + "-" + roomType;
	}

	private String hotelDetailAvail(Request r, Session s) throws Fault {
		Hotel h = data.hotels.get(r.value("hotelKey"));
		if (h == null) {
			throw new Fault(ApiErrors.UNKNOWN_HOTEL, "unknown hotel " + r.value("hotelKey"));
		}
		if (h.soldOut) { // no availability: no detailAvailHotelOffer at all
			return new Out().el("hotelKey", h.key).toString();
		}
		String iso = currency(r);
		LocalDate from = date(r.value("from")), to = date(r.value("to"));
		if (from == null) {
			from = LocalDate.now();
		}
		if (to == null || !to.isAfter(from)) {
			to = from.plusDays(1);
		}
		List<String[]> rooms = new ArrayList<String[]>();
		for (Element rc : r.all("roomCriteria")) {
			String type = Request.value(rc, "roomType");
			rooms.add(new String[] { keep(Request.value(rc, "id"), String.valueOf(rooms.size())),
					"double".equalsIgnoreCase(type) ? "double" : "single" });
		}
		if (rooms.isEmpty()) {
			rooms.add(new String[] { "0", "single" });
			rooms.add(new String[] { "1", "double" });
		}
		if (rooms.size() > h.roomsLeft) { // rooms past those the hotel has left get no offers
			rooms = rooms.subList(0, h.roomsLeft);
		}
		Place city = data.city(h);
		Out o = new Out().open("detailAvailHotelOffer").el("hotelKey", h.key);
		hotel(o, r, h, distanceTo(h, city.lat, city.lng), null, null);
		for (String[] room : rooms) {
			o.open("roomOfferDetails").open("room").el("id", room[0]).el("roomType", room[1]).close("room");
			for (Offer of : visibleOffers(h, s)) {
				offerDetails(o, h, of, room[1], from, to, iso);
			}
			o.close("roomOfferDetails");
		}
		return o.close("detailAvailHotelOffer").toString();
	}

	private void offerDetails(Out o, Hotel h, Offer of, String roomType, LocalDate from, LocalDate to, String iso) {
		long nights = to.toEpochDay() - from.toEpochDay();
		String key = offerKey(h, of, roomType);
		String room = money(convert(of.price(roomType), iso));
		String bf = breakfastAmount(of, roomType, iso);
		BigDecimal perNight = of.price(roomType).add("exclusive".equals(of.breakfast) ? breakfastCny(of, roomType) : BigDecimal.ZERO);
		String total = money(convert(of.price(roomType).multiply(BigDecimal.valueOf(nights)), iso));
		String totalIncl = money(convert(perNight.multiply(BigDecimal.valueOf(nights)), iso));
		o.open("offerDetails").el("offerKey", key).el("crsType", "direct");
		o.open("roomDescriptions").el("type", roomType).el("text", of.desc + ("double".equals(roomType) ? "，双人入住" : "，单人入住"))
				.close("roomDescriptions");
		o.price("averageRoomPriceHotel", room, iso).price("averageRoomPriceCustomer", room, iso).el("breakfastType", of.breakfast)
				.price("averageBreakfastPriceHotel", bf, iso).price("averageBreakfastPriceCustomer", bf, iso)
				.price("averageCalculativeBreakfastPriceHotel", bf, iso).price("averageCalculativeBreakfastPriceCustomer", bf, iso)
				.price("totalPriceHotel", total, iso).price("totalPriceCustomer", total, iso)
				.price("totalPriceInclusiveHotel", totalIncl, iso).price("totalPriceInclusiveCustomer", totalIncl, iso);
		for (LocalDate d = from; d.isBefore(to); d = d.plusDays(1)) {
			o.open("rates").el("rateKey", key + "-" + d).el("rateLabel", of.label).el("from", d).el("to", d.plusDays(1))
					.el("roomPriceType", "perRoomAndNight").price("roomPriceHotel", room, iso).price("roomPriceCustomer", room, iso)
					.el("breakfastType", of.breakfast).price("breakfastPriceHotel", bf, iso).price("calculativeBreakfastPriceHotel", bf, iso)
					.price("breakfastPriceCustomer", bf, iso).price("calculativeBreakfastPriceCustomer", bf, iso).close("rates");
		}
		o.el("averagePrepaymentPercent", 0).el("averageCancellationFeePercent", of.cancelable ? 0 : 100)
				.el("restrictedRate", !of.cancelable).el("seniorRate", false).el("prepayRate", false)
				.el("nonRefundableRate", !of.cancelable).el("cancelable", of.cancelable);
		if (of.cancelable) {
			o.el("cancellationDeadline", from + "T18:00:00");
		}
		o.el("guaranteedReservationOnly", of.guarantee).el("creditCardReservationOnly", of.guarantee)
				.el("negotiatedRate", of.negotiated).el("hotDeal", of.hotDeal).el("exclusiveRate", of.exclusive)
				.el("greenRate", false).el("redRate", false).close("offerDetails");
	}

	/** Breakfast of an exclusive offer per room and night (one person single, two double), CNY. */
	private static BigDecimal breakfastCny(Offer of, String roomType) {
		return of.breakfastPrice.multiply(BigDecimal.valueOf("double".equals(roomType) ? 2 : 1));
	}

	private String breakfastAmount(Offer of, String roomType, String iso) {
		return "inclusive".equals(of.breakfast) ? money(BigDecimal.ZERO) : money(convert(breakfastCny(of, roomType), iso));
	}

	// ---------------------------------------------------------------- reservations

	private String hotelReservation(Request r, Session s) {
		Account a = account(r);
		if (a == null) {
			return result(ApiErrors.ACCOUNT_CREDENTIALS, "the booking needs the user name and password of an account");
		}
		Element crit = r.first("reservationCriterion");
		LocalDate from = crit == null ? null : date(Request.value(crit, "from"));
		LocalDate to = crit == null ? null : date(Request.value(crit, "to"));
		if (from == null || to == null || !to.isAfter(from)) {
			return result(ApiErrors.DATES_INVALID, "from and to must be dates with from before to");
		}
		List<Element> criteria = r.all("reservationRoomCriteria");
		if (criteria.isEmpty()) {
			return result(ApiErrors.BAD_REQUEST, "no reservationRoomCriteria");
		}
		Reservation res = new Reservation();
		boolean guarantee = false;
		for (Element c : criteria) {
			Element room = Request.all(c, "room").isEmpty() ? c : Request.all(c, "room").get(0);
			String type = "double".equalsIgnoreCase(Request.value(room, "roomType")) ? "double" : "single";
			String key = Request.value(c, "offerKey");
			String[] parts = key == null ? new String[0] : key.split("-");
			Hotel h = parts.length == 3 ? data.hotels.get(parts[0]) : null;
			Offer of = h == null ? null : h.offer(parts[1]);
			if (of == null || !parts[2].equals(type) || (of.negotiated && !s.corporate)
					|| (res.hotel != null && res.hotel != h)) {
				return result(ApiErrors.OFFER_INVALID, "offer key " + key + " is not an offer of this hotel for a " + type + " room");
			}
			if (h.soldOut) {
				return result(ApiErrors.SOLD_OUT, h.name + " is sold out");
			}
			res.hotel = h;
			guarantee |= of.guarantee;
			Booked b = new Booked();
			b.roomId = keep(Request.value(room, "id"), String.valueOf(res.rooms.size() + 1));
			b.roomType = type;
			b.offer = of;
			b.offerKey = key;
			res.rooms.add(b);
		}
		Element card = r.first("creditCard");
		if (guarantee && (card == null || Request.value(card, "number") == null)) {
			return result(ApiErrors.GUARANTEE_REQUIRED, "this offer can only be booked with a credit card guarantee");
		}
		do {
			res.processKey = String.valueOf(100000000 + random.nextInt(900000000));
		} while (reservations.containsKey(res.processKey));
		StringBuilder pw = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			pw.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
		}
		res.password = pw.toString();
		res.owner = a;
		res.from = from;
		res.to = to;
		res.status = "reserved";
		reservations.put(res.processKey, res);
		Out o = new Out().el("resultCode", 0).el("reservationProcessKey", res.processKey)
				.el("reservationProcessPassword", res.password);
		for (int i = 0; i < res.rooms.size(); i++) {
			Booked b = res.rooms.get(i);
			b.reservationKey = res.processKey + "-" + (i + 1);
			o.open("reservationRoomStatus").open("room").el("id", b.roomId).el("roomType", b.roomType).close("room")
					.el("reservationKey", b.reservationKey).el("reservationStatus", res.status).close("reservationRoomStatus");
		}
		return o.toString();
	}

	private Reservation reservation(Request r) {
		Reservation res = reservations.get(r.value("reservationProcessKey"));
		return res != null && res.password.equals(r.value("reservationProcessPassword")) ? res : null;
	}

	private String history(Request r) throws Fault {
		Account a = requireAccount(r);
		Out o = new Out();
		for (Reservation res : reservations.values()) {
			if (res.owner == a) {
				o.open("companyMyHRSHotelReservationHistory").el("reservationProcessKey", res.processKey)
						.el("reservationProcessPassword", res.password).el("hotelKeys", res.hotel.key)
						.el("reservationStatus", res.status).el("from", res.from).el("to", res.to)
						.close("companyMyHRSHotelReservationHistory");
			}
		}
		return o.toString();
	}

	private String reservationInformation(Request r) throws Fault {
		Reservation res = reservation(r);
		if (res == null) {
			throw new Fault(ApiErrors.RESERVATION_NOT_FOUND, "reservation process key or password wrong");
		}
		String iso = currency(r);
		Hotel h = res.hotel;
		Out o = new Out().el("reservationProcessKey", res.processKey).el("reservationStatus", res.status);
		for (Booked b : res.rooms) {
			o.open("reservationInformationRoomDetails").el("from", res.from).el("to", res.to);
			o.open("hotelDetail").el("hotelKey", h.key).el("hotelName", h.name).el("category", h.category)
					.el("street", h.street).el("phone", h.phone).close("hotelDetail");
			o.open("reservationRoomOfferDetail").open("room").el("id", b.roomId).el("roomType", b.roomType).close("room");
			o.open("offerDetail").el("offerKey", b.offerKey)
					.price("averageRoomPriceHotel", money(convert(b.offer.price(b.roomType), iso)), iso)
					.el("breakfastType", b.offer.breakfast).close("offerDetail").close("reservationRoomOfferDetail");
			o.el("reservationKey", b.reservationKey).el("reservationStatus", res.status).close("reservationInformationRoomDetails");
		}
		return o.toString();
	}

	private String cancellation(Request r) {
		Reservation res = reservation(r);
		int code = res == null ? ApiErrors.RESERVATION_NOT_FOUND
				: "cancelled".equals(res.status) ? ApiErrors.ALREADY_CANCELLED : 0;
		if (code == 0) {
			res.status = "cancelled";
		}
		Out o = new Out().el("cancellationResultCode", code);
		if (res != null) {
			o.el("reservationProcessKey", res.processKey).el("reservationStatus", res.status);
		}
		return o.toString();
	}

	// ---------------------------------------------------------------- helpers

	/** The reply currency: the locale's isoCurrency if the data has a rate for it, else CNY. */
	private String currency(Request r) {
		Element locale = r.first("locale");
		return data.currency(locale == null ? null : Request.value(locale, "isoCurrency"));
	}

	private BigDecimal convert(BigDecimal cny, String iso) {
		return cny.multiply(data.ratesPerCny.get(iso)).setScale(2, RoundingMode.HALF_UP);
	}

	/** Amounts always carry a '.'; zero is "0.0", the app's "no breakfast" value. */
	static String money(BigDecimal v) {
		return v.signum() == 0 ? "0.0" : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String km(double km) {
		return String.format(Locale.ROOT, "%.2f", km);
	}

	/** yyyy-MM-dd, with an out-of-range month or day rolled over (the app can send "2015-01-32"). */
	static LocalDate date(String s) {
		Matcher m = s == null ? null : DATE.matcher(s.trim());
		if (m == null || !m.matches()) {
			return null;
		}
		int month = Integer.parseInt(m.group(2)), day = Integer.parseInt(m.group(3));
		if (month < 1 || day < 1) {
			return null;
		}
		return LocalDate.of(Integer.parseInt(m.group(1)), 1, 1).plusMonths(month - 1).plusDays(day - 1);
	}

	private static Double number(String s) {
		try {
			return s == null ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Integer positive(String s) {
		Double d = number(s);
		return d == null || d <= 0 ? null : (int) Math.floor(d);
	}

	private static int intOr(String s, int dflt) {
		Double d = number(s);
		return d == null ? dflt : d.intValue();
	}

	private static int clamp(int v, int lo, int hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	private static String keep(String value, String old) {
		return value == null ? old : value;
	}

	private static String upper(String s) {
		return s == null ? null : s.toUpperCase(Locale.ROOT);
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
