package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hrs.hotel.HRSContant;
import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.CityPlace;
import hrs.hotel.MyApi.models.CompanyMyHRSHotelReservationHistory;
import hrs.hotel.MyApi.models.GeoPosition;
import hrs.hotel.MyApi.models.HotelOfferDetail;
import hrs.hotel.MyApi.models.OfferDetails;
import hrs.hotel.MyApi.models.OfferKey;
import hrs.hotel.MyApi.models.RoomOfferDetails;
import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.MyApi.models.UserAccountInfo;
import hrs.hotel.util.HttpConneter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in API server driven through the app's own request builder (ApiRequestStringInfo),
 * transport (HttpConneter) and parsers (ApiAction).
 */
public class ApiServerTest {

	private static ApiServer server;
	private final ApiAction aa = new ApiAction();

	@BeforeClass
	public static void startServer() throws Exception {
		server = ApiServer.start(0);
		HRSContant.API_URL = server.apiUrl();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void newSession() throws Exception {
		HRSContant.customerKey = "YOUR_DEFAULT_CUSTOMER_KEY_1";
		HRSContant.isoCurrency = "CNY";
		HRSContant.fromDate = "2030-05-01";
		HRSContant.toDate = "2030-05-03";
		HRSContant.isEmail = false;
		HRSContant.isMsg = false;
		HRSContant.listCityPlace = null;
		HRSContant.sessionKey = aa.getSession(call(ApiRequestStringInfo.sessionRequest()));
		assertEquals(32, HRSContant.sessionKey.length());
	}

	private static InputStream call(String xml) throws Exception {
		return new HttpConneter().getStream(xml);
	}

	/** hotelAvail as the advanced search sends it, parsed as the first page. */
	private String search(String city, GeoPosition geo, String maxPrice, String hotelName, String locationId,
			String perimeter, String maxCategory, String minPrice, String userRate) throws Exception {
		return aa.getHotelList(call(ApiRequestStringInfo.hotelAvail(HRSContant.sessionKey, HRSContant.fromDate,
				HRSContant.toDate, city, geo, maxPrice, "", "", HRSContant.isoCurrency, hotelName, locationId, null,
				perimeter, maxCategory, minPrice, userRate, "")), 0, 0);
	}

	private String city(String name) throws Exception {
		return search(name, null, "0", "", "", "", "0", "", "0");
	}

	private static GeoPosition geo(String lat, String lng) {
		GeoPosition g = new GeoPosition();
		g.setLatitude(lat);
		g.setLongitude(lng);
		return g;
	}

	private static List<Double> prices() {
		List<Double> out = new ArrayList<Double>();
		for (SimpleHotel sh : HRSContant.listHotel) {
			out.add(Double.valueOf(sh.getRoomOffer().getOfers().getMinAveragePrice().getAmount()));
		}
		return out;
	}

	private String register(String user, String pass) throws Exception {
		return aa.userRegister(call(ApiRequestStringInfo.getUserRegister(HRSContant.sessionKey, "李", "雷", user,
				user + "@example.com", "13912345678", pass)));
	}

	private UserAccountInfo login(String user, String pass) throws Exception {
		return aa.getUserAccount(call(ApiRequestStringInfo.getUserAccount(user, pass, HRSContant.sessionKey)));
	}

	private HotelOfferDetail detail(String hotelKey) throws Exception {
		return aa.getHotelDetai(call(ApiRequestStringInfo.hotelDetailAvail(HRSContant.sessionKey, hotelKey,
				HRSContant.fromDate, HRSContant.toDate)));
	}

	private int book(boolean withCard, String... offerKeys) throws Exception {
		List<OfferKey> keys = new ArrayList<OfferKey>();
		for (String k : offerKeys) {
			OfferKey ok = new OfferKey();
			ok.setOfferkey(k);
			ok.setRoomType(k.endsWith("-single") ? "单人房" : "双人房");
			keys.add(ok);
		}
		HRSContant.listOfferKey = keys;
		UserAccountInfo u = HRSContant.user;
		return aa.getHotelReservationResponse(call(ApiRequestStringInfo.hotelReservation("", "李", "雷", "LI LEI",
				"4111111111111111", "VISA", "12/31", "13912345678", withCard, u.getUser(), u.getPass())));
	}

	private Set<String> reservedKeys() throws Exception {
		aa.getSimpleReservationHistory(call(ApiRequestStringInfo.hotelReservationHistory()));
		Set<String> keys = new HashSet<String>();
		for (CompanyMyHRSHotelReservationHistory h : HRSContant.listRH) {
			keys.add(h.getReservationProcessKey());
		}
		return keys;
	}

	@Test
	public void sessionsAreIssuedToTheClientAndRequiredEverywhere() throws Exception {
		String wrongClient = ApiRequestStringInfo.sessionRequest().replace("YOUR_CLIENT_PASSWORD", "guess");
		assertEquals("", aa.getSession(call(wrongClient)));
		// an unknown session is refused with a fault whose code is neither 0 nor -7100
		assertEquals("-1001", aa.userRegister(call(ApiRequestStringInfo.getUserRegister("no-such-session", "a",
				"b", "u1", "e@x.cn", "139", "p"))));
		HRSContant.listCityPlace = null;
		assertEquals("0", aa.getHotelList(call(ApiRequestStringInfo.hotelAvail("no-such-session", "2030-05-01",
				"2030-05-02", "上海", null, "0", "", "", "CNY", "", "", null, "", "0", "", "0", "")), 0, 0));
		assertNull(HRSContant.listCityPlace);
		// after logout the key no longer works
		assertEquals("13", city("上海"));
		call(ApiRequestStringInfo.logout()).close();
		assertEquals("-1001", register("after-logout", "pw"));
	}

	@Test
	public void searchByCityPlaceAndPosition() throws Exception {
		assertEquals("13", city("上海"));
		assertEquals("7", city("北京市"));
		// a name shared by two places: no hotels, the places to choose from
		assertEquals("0", city("朝阳"));
		assertEquals(2, HRSContant.listCityPlace.size());
		Set<String> ids = new HashSet<String>();
		for (CityPlace p : HRSContant.listCityPlace) {
			ids.add(p.getLocationId());
			assertTrue(p.getLocationName().startsWith("朝阳"));
			assertNotNull(Double.valueOf(p.getGeoPosition().getLatitude()));
		}
		assertEquals(new HashSet<String>(Arrays.asList("110105", "211300")), ids);
		// the chosen place (name + location id) gives its own hotels
		assertEquals("3", search("朝阳区 (北京)", null, "0", "", "110105", "", "0", "", "0"));
		for (SimpleHotel sh : HRSContant.listHotel) {
			assertEquals("朝阳区", sh.getHotel().getDistrict());
		}
		assertEquals("2", search("朝阳市 (辽宁)", null, "0", "", "211300", "", "0", "", "0"));
		// nothing known by that name
		HRSContant.listCityPlace = null;
		assertEquals("0", city("火星"));
		assertTrue(HRSContant.listCityPlace.isEmpty());
		// position + perimeter (m); an empty perimeter is the default radius of 5 km
		GeoPosition square = geo("31.2304", "121.4737");
		int within1 = Integer.parseInt(search("", square, "0", "", "", "1000", "0", "", "0"));
		assertTrue(within1 >= 1);
		for (SimpleHotel sh : HRSContant.listHotel) {
			assertTrue(Double.parseDouble(sh.getHotel().getListDistances().get(0).getDistance()) <= 1.0);
		}
		int within5 = Integer.parseInt(search("", square, "0", "", "", "", "0", "", "0"));
		assertTrue(within5 > within1 && within5 <= 13);
		for (SimpleHotel sh : HRSContant.listHotel) {
			assertTrue(Double.parseDouble(sh.getHotel().getListDistances().get(0).getDistance()) <= 5.0);
		}
	}

	@Test
	public void searchFiltersAndCurrency() throws Exception {
		search("上海", null, "0", "", "", "", "3", "", "0");
		for (SimpleHotel sh : HRSContant.listHotel) {
			assertTrue(Integer.parseInt(sh.getHotel().getCategory()) <= 3);
		}
		assertEquals("2", search("上海", null, "0", "", "", "", "0", "", "9")); // ratings 9.1 and 9.3
		assertEquals("2", search("上海", null, "0", "客栈", "", "", "0", "", "0"));
		search("上海", null, "500", "", "", "", "0", "", "0");
		assertTrue(Collections.max(prices()) <= 500);
		search("上海", null, "100000", "", "", "", "0", "800", "0");
		assertTrue(Collections.min(prices()) >= 800);
		// prices in the locale's currency, always with a '.'
		HRSContant.isoCurrency = "EUR";
		city("北京");
		for (SimpleHotel sh : HRSContant.listHotel) {
			assertEquals("EUR", sh.getRoomOffer().getOfers().getMinAveragePrice().getIsoCurrency());
			assertTrue(sh.getRoomOffer().getOfers().getMinAveragePrice().getAmount().contains("."));
		}
		assertTrue(Collections.max(prices()) < 250); // the dearest Beijing room is 1180 CNY
	}

	@Test
	public void pagingAppendsTheRestAndReorders() throws Exception {
		assertEquals("13", city("上海"));
		assertEquals(10, HRSContant.listHotel.size());
		assertEquals(2, HRSContant.pageCount);
		assertEquals("13", aa.getHotelList(call(ApiRequestStringInfo.hotelAvailForPage(HRSContant.sessionKey, "2",
				"", "")), 1, 1));
		assertEquals(13, HRSContant.listHotel.size());
		Set<String> keys = new HashSet<String>();
		for (SimpleHotel sh : HRSContant.listHotel) {
			keys.add(sh.getHotelKey());
		}
		assertEquals(13, keys.size());
		List<Double> p = prices(), sorted = new ArrayList<Double>(p);
		Collections.sort(sorted);
		assertEquals(sorted, p); // default order: price ascending across both pages
		assertEquals("13", aa.getHotelList(call(ApiRequestStringInfo.hotelAvailForPage(HRSContant.sessionKey, "1",
				"category", "descending")), 0, 1));
		assertEquals(10, HRSContant.listHotel.size());
		assertEquals("5", HRSContant.listHotel.get(0).getHotel().getCategory());
		assertEquals("3", HRSContant.listHotel.get(9).getHotel().getCategory()); // 5,5,4,4,4,4,4,3,3,3 | 3,2,2
	}

	@Test
	public void hotelDetailLayoutSoldOutAndCorporateRates() throws Exception {
		HotelOfferDetail hod = detail("100101");
		assertEquals("外滩江景酒店", hod.getHd().getHotelName());
		assertTrue(hod.getHd().getRating().getAverageRating().contains("."));
		List<RoomOfferDetails> rooms = hod.getListFod();
		assertEquals("single", rooms.get(0).getRoom().getRoomType());
		assertEquals("double", rooms.get(1).getRoom().getRoomType());
		assertEquals(rooms.get(0).getListOfferDetails().size(), rooms.get(1).getListOfferDetails().size());
		for (OfferDetails od : rooms.get(0).getListOfferDetails()) {
			assertNotEquals("企业房价", od.getRetes().getRateLabel()); // not a corporate session
		}
		assertTrue(hod.getHd().getListMedia().size() > 1);
		assertNull(detail("100112").getHd()); // sold out: no offer at all
		assertTrue(detail("100104").getListFod().get(0).getListOfferDetails().get(0).isGuaranteedReservationOnly());
		// corporate customer keys: validated by bindCI, and their sessions see the negotiated rate
		assertFalse(aa.getBindCIResopnse(call(ApiRequestStringInfo.bindCI("YOUR_DEFAULT_CUSTOMER_KEY_1"))));
		assertTrue(aa.getBindCIResopnse(call(ApiRequestStringInfo.bindCI("CK-20001"))));
		HRSContant.customerKey = "CK-20001";
		HRSContant.sessionKey = aa.getSession(call(ApiRequestStringInfo.sessionRequest()));
		List<OfferDetails> offers = detail("100101").getListFod().get(0).getListOfferDetails();
		assertEquals(rooms.get(0).getListOfferDetails().size() + 1, offers.size());
		assertEquals("企业房价", offers.get(offers.size() - 1).getRetes().getRateLabel());
	}

	@Test
	public void accountsRegisterAndLookUp() throws Exception {
		assertEquals("0", register("reg-user", "secret1"));
		assertEquals("-7100", register("reg-user", "other"));
		assertNull(login("reg-user", "wrong"));
		UserAccountInfo u = login("reg-user", "secret1");
		assertEquals("secret1", u.getPass());
		assertEquals("13912345678", u.getPhone());
		// a profile change needs the current credentials and can set a new password
		assertEquals(0, aa.getAlertUserResopnse(call(ApiRequestStringInfo.alertUser("李", "雷", "reg-user",
				"secret2", "new@example.com", "13900000000"))));
		assertNull(login("reg-user", "secret1"));
		assertEquals("new@example.com", login("reg-user", "secret2").getEmail());
		HRSContant.user.setPass("stale");
		assertNotEquals(0, aa.getAlertUserResopnse(call(ApiRequestStringInfo.alertUser("李", "雷", "reg-user",
				"x", "e@x.cn", "139"))));
	}

	@Test
	public void reservationsAreCheckedStoredAndCancelled() throws Exception {
		assertEquals("0", register("booker", "pw-booker"));
		assertNotNull(login("booker", "pw-booker"));
		String single = detail("100102").getListFod().get(0).getListOfferDetails().get(0).getOfferKey();
		// an offer key that is no offer of the hotel, or a corporate rate outside a corporate session, is refused
		assertEquals(ApiErrors.OFFER_INVALID, book(false, "100102-9-single"));
		assertEquals(ApiErrors.OFFER_INVALID, book(false, "100101-4-single"));
		// a guarantee-only offer needs a credit card
		String guaranteed = detail("100104").getListFod().get(0).getListOfferDetails().get(0).getOfferKey();
		assertEquals(ApiErrors.GUARANTEE_REQUIRED, book(false, guaranteed));
		assertEquals(0, book(true, guaranteed));
		// success: process key and password, shown in the history with one detail row per room
		String dbl = detail("100102").getListFod().get(1).getListOfferDetails().get(0).getOfferKey();
		assertEquals(0, book(false, single, dbl));
		String key = HRSContant.reservationProcessKey, pass = HRSContant.reservationProcessPassword;
		assertNotNull(key);
		assertNotNull(pass);
		assertTrue(reservedKeys().contains(key));
		assertEquals(2, reservedKeys().size());
		aa.getReservationInfoForOfferDeail(call(ApiRequestStringInfo.getReservationInfo(key, pass)));
		assertEquals(2, HRSContant.simpleResInfo.size());
		assertEquals("南京路精品酒店", HRSContant.simpleResInfo.get(0).getHotelName());
		assertEquals("double", HRSContant.simpleResInfo.get(1).getRoomType());
		assertEquals("2030-05-01", HRSContant.simpleResInfo.get(0).getFrom());
		// cancellation: the wrong password is refused, the right one cancels, the history drops it
		assertNotEquals("0", aa.cancelReservationResponse(call(ApiRequestStringInfo.cancelReservation(key, pass + "x"))));
		assertTrue(reservedKeys().contains(key));
		assertEquals("0", aa.cancelReservationResponse(call(ApiRequestStringInfo.cancelReservation(key, pass))));
		assertFalse(reservedKeys().contains(key));
		assertEquals(1, reservedKeys().size());
	}

	@Test
	public void favouritesAndWeatherOfTheNearestCity() throws Exception {
		assertEquals("0", register("fav-user", "pw"));
		assertNotNull(login("fav-user", "pw"));
		assertEquals(0, aa.myfavouriteHotelSaveResponse(call(ApiRequestStringInfo.myHotelFavouriteSave("200101", "true"))));
		assertEquals(0, aa.myfavouriteHotelSaveResponse(call(ApiRequestStringInfo.myHotelFavouriteSave("300102", "true"))));
		assertEquals(0, aa.myfavouriteHotelSaveResponse(call(ApiRequestStringInfo.myHotelFavouriteSave("200101", "false"))));
		assertEquals(Collections.singletonList("300102"), aa.myfavouriteHotesResponse(call(ApiRequestStringInfo.myHotelFavourites())));
		InputStream in = new URL(server.weatherUrl() + "39910000,116400000").openStream();
		String beijing = new String(in.readAllBytes(), "GBK");
		in.close();
		assertTrue(beijing.contains("北京市") && beijing.contains("<forecast_conditions>"));
		assertFalse(beijing.startsWith("<?xml"));
	}
}
