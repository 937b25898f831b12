/*
 * Holds only static fields: settings, the session, search criteria and results, the chosen hotel,
 * and the booking being entered. Screens pass data by writing a field that a later screen reads,
 * so values last for as long as the process does. Nothing here synchronises access, yet
 * LoginActivity and MainActivity write sessionKey from background threads.
 */
package hrs.hotel;

import hrs.hotel.MyApi.models.BookOfferDetail;
import hrs.hotel.MyApi.models.CityPlace;
import hrs.hotel.MyApi.models.CompanyMyHRSHotelReservationHistory;
import hrs.hotel.MyApi.models.GeoPosition;
import hrs.hotel.MyApi.models.HotelDetial;
import hrs.hotel.MyApi.models.HotelReservationInformation;
import hrs.hotel.MyApi.models.OfferKey;
import hrs.hotel.MyApi.models.ReserVationRecord;
import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.MyApi.models.UserAccountInfo;

import java.util.List;

import android.graphics.Bitmap;

/**
 * The application's shared state: settings, the session, the search, the chosen hotel and the
 * booking under way. Every screen reads and writes these fields directly.
 */
public class HRSContant {

	/** Address of the SOAP API; runs and tests point it at the replacement server. */
	public static String API_URL = System.getProperty("hrs.api.url", "http://localhost:8080/");

	// session and account
	public static String sessionKey = "";
	/**
	 * This is the built-in key. MainActivity replaces it with the customerKey saved in the
	 * myfilterValue preferences whenever one is present.
	 */
	public static String customerKey = "YOUR_DEFAULT_CUSTOMER_KEY_1";
	public static String isoCurrency = "CNY";
	/**
	 * LoginActivity sets this to true once an account comes back from the API.
	 */
	public static boolean isLogined = false;
	public static UserAccountInfo user;

	// position and search
	public static double latitude;
	public static double longitude;
	public static String myCurrentLocationName = "";
	public static String currentCity = "";
	public static boolean isLocalLocation;
	public static String fromDate;
	public static String toDate;
	public static int maxPrice;
	public static int minHotelRate;
	public static int minUserRate;
	public static List<CityPlace> listCityPlace;
	public static List<GeoPosition> listGeoPosition;
	public static List<String> provinNames;
	public static String[][] listCity;
	public static List<String> listHotCity;
	public static List<String> listSHHotPlace;
	public static List<String> listBJHotPlace;
	public static List<String> listGZHotPlace;
	/**
	 * Holds the current search results. The map screen lists each of them and looks up hotel names
	 * here by key.
	 */
	public static List<SimpleHotel> listHotel;
	public static int pageCount;
	public static int[] listPrice;

	// the chosen hotel
	public static String selectHotelkey = "";
	/**
	 * The large image HotelImagesActivity shows before a gallery item is picked. A null here
	 * leaves that view empty.
	 */
	public static Bitmap selectHotelImg;
	/**
	 * Holds the gallery images. HotelImagesActivity treats a null list as an empty one.
	 */
	public static List<Bitmap> listImage;
	public static HotelDetial hotelDetial;
	public static List<String> listCreadit;
	public static String offerKey = "";
	public static List<OfferKey> listOfferKey;
	public static List<BookOfferDetail> listBookOfferDetail;
	public static List<ReserVationRecord> listReserVationRecord;
	public static String bookOfHotelName;
	public static String price;

	// the booking under way
	public static String xing;
	public static String ming;
	public static String phone;
	public static String email;
	public static boolean isEmail;
	public static boolean isMsg;
	public static boolean isGuaranteed;
	public static String holderName;
	public static String creaditNum;
	public static String cvc;
	public static String validityDate;
	public static String cardType;
	public static String reservationProcessKey;
	public static String reservationProcessPassword;
	public static String reservationKey;

	// reservations
	public static List<CompanyMyHRSHotelReservationHistory> listRH;
	public static List<HotelReservationInformation> simpleResInfo;
}
