/*
 * Builds the complete SOAP envelope text for each operation of a SOAP hotel service, as plain
 * string concatenation, so callers get a ready XML body to post. Every method repeats the same
 * credentials block. Most also add a locale block, a session block and the operation payload.
 * Fixed values and caller arguments are mixed with static fields read from HRSContant, such as
 * customerKey, isoCurrency, sessionKey, user, listOfferKey, fromDate, toDate and the notification
 * flags. Free-text values such as names, passwords and addresses go through escapeXml, while keys,
 * dates, amounts and session values are inserted as given. sessionRequest needs no session, some
 * methods take the session as a parameter, and the rest read HRSContant.sessionKey and
 * HRSContant.user, so those fields must be filled before calling them.
 */
package hrs.hotel.MyApi;

import hrs.hotel.HRSContant;
import hrs.hotel.MyApi.models.GeoPosition;
import hrs.hotel.MyApi.models.OfferKey;
import hrs.hotel.MyApi.models.UserAccountInfo;

import java.util.List;

/**
 * 此类用于封装HRS SOAP接口请求的Xml字符串,部分数据取自HRSContant
 */
public class ApiRequestStringInfo {

	/**
	 * 转义填入Xml元素内容的文本,null原样返回
	 */
	private static String escapeXml(String value) {
		// A null input is passed through rather than turned into an empty string, so when the
		// result is concatenated into an envelope the element text becomes the four letters null.
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first on purpose: each later replacement adds an ampersand of
		// its own, and escaping ampersands last would double-escape them, turning &lt; into
		// &amp;lt;. Example: a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 获取Session接口的字符串信息
	 * 
	 * @return
	 */
	public static String sessionRequest() {
		// This is the login request. It is the only builder here that sends no session block,
		// because the session key it returns is what the other requests carry. Language and
		// country codes are lowercase, the currency and customerKey come from HRSContant, and the
		// timeout is 300 milliseconds. Newlines and stray spaces between elements are only
		// whitespace between tags.
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:com=\"com.hrs.soap.hrs\">\n"
				+ "<soapenv:Header/>\n "
				+ "<soapenv:Body>\n"
				+ "<com:login>\n"
				+ "<loginRequest>\n"
				+ "<credentials>\n"
				+ "<clientType>354</clientType>\n"
				+ "<clientKey>YOUR_CLIENT_KEY</clientKey>\n"
				+ "<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>\n"
				+ "<locale>\n"
				+ "<language>\n"
				+ "<iso3Language>zho</iso3Language> \n"
				+ "<variantISO3Country>chn</variantISO3Country>\n"
				+ "</language>\n"
				+ "<iso3Country>chn</iso3Country>\n "
				+ "<isoCurrency>"+ HRSContant.isoCurrency +"</isoCurrency> \n "
				+ "</locale>"
				+ "<customerKey>"+HRSContant.customerKey+"</customerKey>"
				+ "</credentials>\n"
				+ "<timeoutMillis>300</timeoutMillis>\n"
				+ "</loginRequest>\n"
				+ "</com:login>\n"
				+ "</soapenv:Body>\n" + "</soapenv:Envelope>\n";

		// Each call builds a new string and changes no shared state, so it may be called
		// repeatedly, for example to log in again after a session ends.
		return xmlInfo;
	}

	/**
	 * 根据各项参数获得预定房间
	 * 
	 * @param session
	 *            此用户的sessionKey
	 * @param fromTime
	 *            入住日期
	 * @param toTime
	 *            离开日期
	 * @param locationName
	 *            地址名称,如北京市
	 * @param geoPosition
	 *            经纬度信息,为null时不传
	 * @param maxPrice
	 *            最大价格
	 * @param key
	 *            按哪个关键字排序,为空时按价格升序
	 * @param resultSort
	 *            排序方式
	 * @param isoCurrency
	 * @param hotelName
	 *            酒店名称
	 * @param locationId
	 *            搜索中心点,为null时不传
	 * @param hotelKeyList
	 *            酒店Key
	 * @param perimeter
	 *            搜索半径
	 * @param maxCategory
	 *            最大等级
	 * @param minPrice
	 *            最小价格
	 * @param userRate
	 *            最小评分
	 * @param minCategory
	 *            最小等级
	 * @return
	 */
	public static String hotelAvail(String session, String fromTime,
			String toTime, String locationName, GeoPosition geoPosition,
			String maxPrice,String key,String resultSort, String isoCurrency,String hotelName,String locationId,List<String> hotelKeyList, String perimeter, String maxCategory, String minPrice,String userRate,String minCategory) {

		// Stays empty unless a position is given, so a null geoPosition leaves out the whole
		// geoPosition element rather than sending it empty.
		String geoString = "";

		// Collects one hotelKeys element per key, in list order and without escaping. For the list
		// a, b this produces <hotelKeys>a</hotelKeys><hotelKeys>b</hotelKeys>, which is later
		// placed inside searchCriterion just after locationCriterion.
		StringBuffer sb =  new StringBuffer();
		// A null list and an empty list give the same output, because in both cases no hotelKeys
		// element is written.
		if (hotelKeyList!=null) {

			for (String hotelKey : hotelKeyList) {
				sb.append("<hotelKeys>"+hotelKey+"</hotelKeys>");
			}
		}else{

			sb.append("");
		}

		// key must not be null, because equals is called on it and a null key throws
		// NullPointerException. An empty key replaces both sort values, so any resultSort the
		// caller passed is dropped. Example: key "" with resultSort "descending" is sent as
		// orderKey price and orderDirection ascending.
		if (key.equals("")) {
			key = "price";
			resultSort="ascending";
		}
		// Every availability search sent by this method asks the service to return distances in
		// its results.
		String genericStr = "<genericCriteria><key>returnDistances</key><value>true</value></genericCriteria>";
		String locationIdStr = "";
		// Only null leaves the element out. An empty string still produces an empty locationId
		// element.
		if (locationId!=null) {
			locationIdStr = "<locationId>"+locationId+"</locationId>";
		}
		// Latitude and longitude are written by string conversion of the getter results, with no
		// rounding or formatting here.
		if (geoPosition!=null) {
			geoString = "<geoPosition>\n"
					+ "<latitude>"+geoPosition.getLatitude()+"</latitude>\n"
					+ "<longitude>"+geoPosition.getLongitude()+"</longitude>\n" 
					+ "</geoPosition>\n";
		}

		// Assembly order inside hotelAvailRequest is credentials, locale, session, the distance
		// flag, a 3000 ms timeout, searchCriterion, availCriterion and orderCriteria. The search
		// part holds the escaped location name, optional id and position, the perimeter, the hotel
		// keys, the escaped hotel name, the category range, the minimum rating, ten results per
		// page and an empty maxResults. Both price amounts use the isoCurrency argument, while the
		// locale uses HRSContant.isoCurrency. A single room with id 1 is requested. Other null
		// arguments such as perimeter or minPrice appear as the text null.
		String xmlInfo =

				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
						+ "xmlns:com=\"com.hrs.soap.hrs\" "
						+ "xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soapenv:Header />\n"
						+ "<soapenv:Body>\n"
						+ "<com:hotelAvail xmlns:ns2=\"com.hrs.soap.hrs\">\n"
						+ "<hotelAvailRequest>\n"
						+ "<credentials>\n"
						+ "<clientType>354</clientType>\n"
						+ "<clientKey>YOUR_CLIENT_KEY</clientKey>\n"
						+ "<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>\n"
						+ "<customerKey>"+HRSContant.customerKey+"</customerKey>\n"
						+ "</credentials>\n"
						+ "<locale>\n"
						+ "<language>\n"
						+ "<iso3Language>ZHO</iso3Language>\n"
						+ "<variantISO3Country>CHN</variantISO3Country>\n"
						+ "</language>\n"
						+ "<iso3Country>CHN</iso3Country>\n"
						+ "<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency>\n"
						+ "</locale>\n" + "<session>\n"
						+ "<sessionKey>"+session+"</sessionKey>\n"
						+ "</session>\n"
						+ genericStr
						+ "<timeoutMillis>3000</timeoutMillis>\n"
						+ "<searchCriterion>\n"
						+ "<locationCriterion>\n"
						+ "<locationName>"
						+ escapeXml(locationName)
						+ "</locationName>\n"
						+ "<locationLanguage>\n"
						+ "<iso3Language>ZHO</iso3Language>\n"
						+ "</locationLanguage>\n"
						+ locationIdStr
						+ geoString
						+ "<perimeter>" + perimeter + "</perimeter>"
						+"</locationCriterion>\n"
						+sb.toString()
						+"<hotelNames>"
						+escapeXml(hotelName)
						+"</hotelNames>\n"
						+"<minCategory>"+minCategory+"</minCategory>\n"
						+"<maxCategory>"+maxCategory+"</maxCategory>\n"
						+ "<minAverageRating>" + userRate + "</minAverageRating>\n" 
						+ "<pageResults>10</pageResults>\n"
						+"<maxResults></maxResults>\n"
						+"</searchCriterion>\n"
						+ "<availCriterion>\n" 
						+ "<minPrice><amount>"	+ minPrice	+ "</amount><isoCurrency>" + isoCurrency + "</isoCurrency></minPrice>"
						+ "<maxPrice><amount>" 	+ maxPrice + "</amount><isoCurrency>" + isoCurrency + "</isoCurrency></maxPrice>"
						+ "<from>"+fromTime+"</from>\n" 
						+ "<to>"+toTime+"</to>\n"
						+ "<roomCriteria>\n" 
						+ "<id>1</id>\n"
						+ "<roomType>single</roomType>\n" 
						+ "</roomCriteria>\n" 
						+ "</availCriterion>\n"
						+ "<orderCriteria>\n" 
						+ "<orderKey>"+key+"</orderKey>\n"
						+ "<orderDirection>"+resultSort+"</orderDirection>\n" 
						+ "</orderCriteria>\n"
						+ "</hotelAvailRequest>\n" 
						+ "</com:hotelAvail>\n" 
						+ "</soapenv:Body>\n"
						+ "</soapenv:Envelope>\n";

		// The session passed in identifies the stored search, so hotelAvailForPage must be given
		// this same session to page through these results.
		return xmlInfo;
	}
	
	/**
	 * hotelKeyList must not be null, because it is iterated without a check. The session comes
	 * from HRSContant.sessionKey rather than from a parameter.
	 */
	public static String hotelSearch(List<String> hotelKeyList) {

		StringBuffer sb =  new StringBuffer();
			
		// Builds one hotelKeys element per key, in list order; an empty list sends a
		// searchCriterion with no hotel keys.
		for (String hotelKey : hotelKeyList) {
			sb.append("<hotelKeys>"+hotelKey+"</hotelKeys>");
		}
		
		// The locationCriterion here carries only the location language and no name, so the hotel
		// keys added just after it are the only real criterion. Unlike hotelAvail, the envelope
		// has no newlines between elements.
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:hotelSearch>" +
				"<hotelSearchRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"</credentials>" +
				"<locale>" +
				"<language>" +
				"<iso3Language>ZHO</iso3Language>" +
				"<variantISO3Country>CHN</variantISO3Country>" +
				"</language>" +
				"<iso3Country>CHN</iso3Country>" +
				"<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency>" +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<timeoutMillis>3000</timeoutMillis>" +
				"<searchCriterion>" +
				"<locationCriterion>" +
				"<locationLanguage>" +
				"<iso3Language>ZHO</iso3Language>" +
				"<variantISO3Country>CHN</variantISO3Country>" +
				"</locationLanguage>" +
				"</locationCriterion>" +
				sb.toString() +
				"</searchCriterion>" +
				"</hotelSearchRequest>" +
				"</com:hotelSearch>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";
		return xmlInfo;
	}


	/**
	 * 获取搜索酒店结果分页
	 * 
	 * @param session
	 * @param page
	 * @param orderKey
	 *            排序关键字
	 * @param direction
	 *            排序顺序(降序,升序...)
	 * @return
	 */
	public static String hotelAvailForPage(String session, String page,
			String orderKey, String direction) {
		// Requests one page of results from an availability search already held under the given
		// session. The page number and both order values are inserted as given, so the caller can
		// re-sort the stored results while paging, for example with price and ascending, the
		// default that hotelAvail applies.
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:com=\"com.hrs.soap.hrs\">"
				+ "<soapenv:Header/>"
				+ "<soapenv:Body>"
				+ "<com:hotelAvailResultPage>"
				+ "<hotelAvailResultPageRequest>"
				+ "<credentials>"
				+ "<clientType>354</clientType>"
				+ "<clientKey>YOUR_CLIENT_KEY</clientKey>"
				+ "<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>"
				+"<customerKey>"+ HRSContant.customerKey+"</customerKey>"
				+ "</credentials>"
				+ "<locale>"
				+ "<language>"
				+ "<iso3Language>zho</iso3Language>"
				+ "<variantISO3Country>chn</variantISO3Country>"
				+ "</language>"
				+ "<iso3Country>chn</iso3Country>"
				+ "<isoCurrency>"
				+ HRSContant.isoCurrency
				+ "</isoCurrency>"
				+ "</locale>"
				+ "<session>"
				+ "<sessionKey>"
				+ session
				+ "</sessionKey>"
				+ "</session>"
				+ "<orderCriteria>"
				+ "<orderKey>"
				+ orderKey
				+ "</orderKey>"
				+ "<orderDirection>" + direction + "</orderDirection>"
				+ "</orderCriteria>" + "<pageNumber>" + page + "</pageNumber>"
				+ "</hotelAvailResultPageRequest>" + "</com:hotelAvailResultPage>"
				+ "</soapenv:Body>" + "</soapenv:Envelope>";

		return xmlInfo;
	}

	/**
	 * 获取米赫斯的账号相关信息
	 * 
	 * @return
	 */
	public static String getUserAccount(String userName, String pass, String session) {
		// Account lookup. The user name and password are escaped, but the session is inserted as
		// given. This envelope has no locale block, unlike most builders here.
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:com=\"com.hrs.soap.hrs\">"
				+ "<soapenv:Header/>"
				+ "<soapenv:Body>"
				+ "<com:myHRSUserAccount>"
				+ "<myHRSUserAccountRequest>"
				+ "<credentials>"
				+ "<clientType>354</clientType>"
				+ "<clientKey>YOUR_CLIENT_KEY</clientKey>"
				+ "<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>"
				+ "<customerKey>"
				+ HRSContant.customerKey
				+ "</customerKey>"
				+ "</credentials>"
				+ "<myHRSCredentials>"
				+ "<user>"
				+ escapeXml(userName)
				+ "</user>"
				+ "<password>"
				+ escapeXml(pass)
				+ "</password>"
				+ "</myHRSCredentials>"
				+ "<session>"
				+ "<sessionKey>"
				+ session
				+ "</sessionKey>"
				+ "</session>"
				+ "</myHRSUserAccountRequest>"
				+ "</com:myHRSUserAccount>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return xmlInfo;
	}


	/**
	 * 注册一个新用户
	 * @param session
	 * @param firstName
	 * @param lastName
	 * @param userName
	 * @param email
	 * @param mobile
	 * @param passWord
	 * @return
	 */
	public static String getUserRegister(String session, String firstName,
			String lastName, String userName, String email, String mobile, String passWord) {
		// Registration uses the same myHRSUserAccountSave operation as alertUser but sends no
		// myHRSCredentials, because the account does not exist yet. Each person field is escaped,
		// the country is fixed to chn, and the session comes from the parameter rather than
		// HRSContant.
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:com=\"com.hrs.soap.hrs\">"
				+ "<soapenv:Header/>"
				+ "<soapenv:Body>"
				+ "<com:myHRSUserAccountSave>"
				+ "<myHRSUserAccountSaveRequest>"
				+ "<credentials>"
				+ "<clientType>354</clientType>"
				+ "<clientKey>YOUR_CLIENT_KEY</clientKey>"
				+ "<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>"
				+ "<customerKey>"+HRSContant.customerKey+"</customerKey>"
				+ "</credentials>"
				+ "<locale>"
				+ "<language>"
				+ "<iso3Language>zho</iso3Language>"
				+ "<variantISO3Country>chn</variantISO3Country>"
				+ "</language>"
				+ "<iso3Country>chn</iso3Country>"
				+ "<isoCurrency>"+ HRSContant.isoCurrency +"</isoCurrency>"
				+ "</locale>"
				+ "<session>"
				+ "<sessionKey>"
				+ session
				+ "</sessionKey>"
				+ "</session>"
				+ "<myHRSUserAccount>"
				+ "<user>"+escapeXml(userName)+"</user>"
				+ "<password>"+escapeXml(passWord)+"</password>"
				+ "<myHRSUserPerson>"
				+ "<firstName>"+escapeXml(firstName)+"</firstName>"+ "<lastName>"+ escapeXml(lastName)+ "</lastName>"
						+ "<iso3Country>chn</iso3Country>"
						+ "<mobile>"+escapeXml(mobile)+"</mobile>"
						+ "<email>"+escapeXml(email)+"</email>"
						+ "</myHRSUserPerson>"
						+ "</myHRSUserAccount>"
						+ "</myHRSUserAccountSaveRequest>"
						+ "</com:myHRSUserAccountSave>"
						+ "</soapenv:Body>"
						+ "</soapenv:Envelope>";
		return xmlInfo;
	}


	/**
	 * 根据hotelKey，from，to,获取酒店详情
	 * 
	 * @param session
	 * @param hotelKey
	 * @param from
	 * @param to
	 * @return
	 */
	public static String hotelDetailAvail(String session, String hotelKey,
			String from, String to) {
		// Asks for media, descriptions and equipment through three generic flags, with a timeout
		// of 0. It sends two room criteria in one request, id 0 single and id 1 double, so one
		// response covers both room types for the given dates.
		String xmlIfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:com=\"com.hrs.soap.hrs\" "
				+ "xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Header/>" + "<soapenv:Body>"
				+ "<com:hotelDetailAvail xmlns:ns2=\"com.hrs.soap.hrs\">"
				+ "<hotelDetailAvailRequest>" + "<credentials>"
				+ "<clientType>354</clientType>"
				// 填写自己在合作伙伴拿的id
				+ "<clientKey>YOUR_CLIENT_KEY</clientKey>" 
				// 填写自己合作伙伴的密码
				+ "<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>"
				+ "<customerKey>"+HRSContant.customerKey+"</customerKey>" + "</credentials>" 
				+ "<locale>" + "<language>"
				+ "<iso3Language>ZHO</iso3Language>"
				+ "<variantISO3Country>CHN</variantISO3Country>"
				+ "</language>" + "<iso3Country>chn</iso3Country>"
				+ "<isoCurrency>" + HRSContant.isoCurrency + "</isoCurrency>"
				+ "</locale>" + "<session>" + "<sessionKey>" + session
				+ "</sessionKey>" + "</session>"
				+ "<genericCriteria>" + "<key>returnMedia</key>"
				+ "<value>true</value>" + "</genericCriteria>"
				+ "<genericCriteria>" 
				+ "<key>returnHotelDescriptions</key>"
				+ "<value>true</value>" + "</genericCriteria>"   
				+ "<genericCriteria>" 
				+ "<key>returnEquipments</key>"
				+ "<value>true</value>" + "</genericCriteria>"   
				+ "<timeoutMillis>0</timeoutMillis>" + "<hotelKey>"
				+ hotelKey + "</hotelKey>" + "<availCriterion>" + "<from>" + from
				+ "</from>" + "<to>" + to + "</to>" + "<roomCriteria>"
				+ "<id>0</id>" + "<roomType>single</roomType>"
				+ "</roomCriteria>" + "<roomCriteria>" + "<id>1</id>"
				+ "<roomType>double</roomType>" + "</roomCriteria>"
				+ "</availCriterion>" + "</hotelDetailAvailRequest>"
				+ "</com:hotelDetailAvail>" + "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return xmlIfo;
	}
	

	/**
	 * 预定前按所选房间查询酒店详情
	 * 
	 * @param session
	 * @param hotelKey
	 * @param from
	 * @param to
	 * @param roomAndLocalRate
	 *            直接插入availCriterion的房间条件Xml片段
	 * @return
	 */
	public static String hotelDetailAvailForReservation(String session, String hotelKey,
			String from, String to, String roomAndLocalRate) {
		// Same detail request as hotelDetailAvail, except that it asks only for media and
		// descriptions. roomAndLocalRate is inserted without escaping between the to element and
		// the closing availCriterion tag, so it must already be well-formed XML, for example one
		// or more roomCriteria elements.
		String xmlIfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:com=\"com.hrs.soap.hrs\" "
				+ "xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Header/>" + "<soapenv:Body>"
				+ "<com:hotelDetailAvail xmlns:ns2=\"com.hrs.soap.hrs\">"
				+ "<hotelDetailAvailRequest>" 
				+ "<credentials>"
				+ "<clientType>354</clientType>"
				// 填写自己在合作伙伴拿的id
				+ "<clientKey>YOUR_CLIENT_KEY</clientKey>" 
				// 填写自己合作伙伴的密码
				+ "<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>"
				+ "<customerKey>"+HRSContant.customerKey+"</customerKey>" 
				+ "</credentials>" 
				+ "<locale>" 
				+ "<language>"
				+ "<iso3Language>ZHO</iso3Language>"
				+ "<variantISO3Country>CHN</variantISO3Country>"
				+ "</language>" 
				+ "<iso3Country>chn</iso3Country>"
				+ "<isoCurrency>" + HRSContant.isoCurrency + "</isoCurrency>"
				+ "</locale>"
				+ "<session>"
				+ "<sessionKey>" + session
				+ "</sessionKey>" + "</session>"
				+ "<genericCriteria>"
				+ "<key>returnMedia</key>"
				+ "<value>true</value>" 
				+ "</genericCriteria>"
				+ "<genericCriteria>" 
				+ "<key>returnHotelDescriptions</key>"
				+ "<value>true</value>" 
				+ "</genericCriteria>"
				+ "<timeoutMillis>0</timeoutMillis>" 
				+ "<hotelKey>"
				+ hotelKey + "</hotelKey>"
				+ "<availCriterion>"
				+ "<from>" + from+ "</from>" 
				+ "<to>" + to + "</to>" 
				+ roomAndLocalRate
				+ "</availCriterion>" 
				+ "</hotelDetailAvailRequest>"
				+ "</com:hotelDetailAvail>" 
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return xmlIfo;
	}


	/**
	 * 生成预定
	 */
	public static String hotelReservation(String offerKey,String fristName,String lastName,String holderName,String cardNum,String cardType,String date,String mobile,boolean guaranteed,String userName,String pass) {
		// Notification elements come from the HRSContant flags. Email is written first and sms
		// second; both, one or neither may appear, and the result is placed at the end of the
		// request after billingAddress.
		StringBuffer sbNoti =new StringBuffer();
		if (HRSContant.isEmail) {
			sbNoti.append(" <customerNotifications><type>email</type><address>"+escapeXml(HRSContant.email)+"</address></customerNotifications>");
		}
		// The phone number is escaped and then placed after a fixed +86 prefix, so the stored
		// phone must not already carry that prefix. Example: phone 123 is sent as +86123.
		if (HRSContant.isMsg) {
			sbNoti.append(" <customerNotifications><type>sms</type><address>+86"+escapeXml(HRSContant.phone)+"</address></customerNotifications>");
		}
		//预定用户的登录凭据
		String userStr = "<myHRSCredentials><user>"+escapeXml(userName)+"</user><password>"+escapeXml(pass)+"</password></myHRSCredentials>";
		//担保时附带的信用卡信息
		String creaditStr = "";
		//默认标准预定
		String reservationMode = "standard";
		// With guaranteed false the mode stays standard and creaditStr stays empty, so the card
		// arguments are not used at all. With true the mode becomes guaranteed and a creditCard
		// block is built from the escaped card arguments; it is later placed right after
		// reservationMode.
		if (guaranteed) {
			reservationMode = "guaranteed";
			//需要担保,需要录入持卡人数据
			creaditStr = "<creditCard>" +
					"<cardHolder>"+escapeXml(holderName)+"</cardHolder>" +
					"<number>"+escapeXml(cardNum)+"</number>" +
					"<organisation>"+escapeXml(cardType)+"</organisation>" +
					"<valid>"+escapeXml(date)+"</valid>" +
					"</creditCard>";
		}

		// Rooms come from the shared HRSContant.listOfferKey and not from the arguments, so that
		// list must be non-null and already filled; one reservationRoomCriteria is written per
		// entry.
		List<OfferKey> listOfferkey = HRSContant.listOfferKey;
		StringBuffer reservationRoomStr = new StringBuffer();
		// Room ids start at 1 and go up by one per offer in list order, so three offers give the
		// ids 1, 2 and 3.
		int i = 1;
		for (OfferKey ok : listOfferkey) {
			// Only an exact match on this room-type string gives a single room with one person.
			// Any other value, including a different spelling, falls to the double branch.
			// getRoomType must not return null, because equals is called on it.
			if (ok.getRoomType().equals("单人房")) {
				reservationRoomStr.append("<reservationRoomCriteria>" +
						"<room>" +
						"<id>"+i+"</id>" +
						"<roomType>single</roomType>" +
						"</room>" +
						"<offerKey>"+ok.getOfferkey()+"</offerKey>" +
						"<reservationPersons>" +
						"<firstName>"+escapeXml(fristName)+"</firstName>" +
						"<lastName>"+escapeXml(lastName)+"</lastName>" +
						"<bedType>regularBed</bedType>" +
						"</reservationPersons>" +
						"</reservationRoomCriteria>");	
			}else {
				// A double room lists two reservationPersons, and both repeat the orderer's own
				// first and last name.
				reservationRoomStr.append("<reservationRoomCriteria>" +
						"<room>" +
						"<id>"+i+"</id>" +
						"<roomType>double</roomType>" +
						"</room>" +
						"<offerKey>"+ok.getOfferkey()+"</offerKey>" +
						"<reservationPersons>" +
						"<firstName>"+escapeXml(fristName)+"</firstName>" +
						"<lastName>"+escapeXml(lastName)+"</lastName>" +
						"<bedType>regularBed</bedType>" +
						"</reservationPersons>" +
						"<reservationPersons>" +
						"<firstName>"+escapeXml(fristName)+"</firstName>" +
						"<lastName>"+escapeXml(lastName)+"</lastName>" +
						"<bedType>regularBed</bedType>" +
						"</reservationPersons>" +
						"</reservationRoomCriteria>");
			}
			i=i+1;
		}

		// The login credentials go between credentials and locale. The session and the stay dates
		// are read from HRSContant.sessionKey, fromDate and toDate, not from the arguments.
		// Payment is always direct. The orderer and billingAddress blocks both use the same
		// escaped names and mobile number, each with country CHN.
		String xmlifo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:hotelReservation>" +
				"<hotelReservationRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"</credentials>" +
				userStr +
				"<locale>" +
				"<language>" +
				"<iso3Language>ZHO</iso3Language>" +
				"<variantISO3Country>CHN</variantISO3Country>" +
				"</language>" +
				"<iso3Country>CHN</iso3Country>" +
				"<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency>" +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<paymentMode>direct</paymentMode>" +
				"<reservationMode>"+reservationMode+"</reservationMode>" +
				creaditStr +
				"<reservationCriterion>" +
				"<from>"+HRSContant.fromDate+"</from>" +
				"<to>"+HRSContant.toDate+"</to>" +
				reservationRoomStr.toString()+
				"</reservationCriterion>" +
				"<orderer>" +
				"<firstName>"+escapeXml(fristName)+"</firstName>" +
				"<lastName>"+escapeXml(lastName)+"</lastName>" +
				"<iso3Country>CHN</iso3Country>" +
				"<phone>"+escapeXml(mobile)+"</phone>" +
				"</orderer>" +
				"<billingAddress>" +
				"<firstName>"+escapeXml(fristName)+"</firstName>" +
				"<lastName>"+escapeXml(lastName)+"</lastName>" +
				"<iso3Country>CHN</iso3Country>" +
				"<phone>"+escapeXml(mobile)+"</phone>" +
				"</billingAddress>" +
				sbNoti.toString() +
				"</hotelReservationRequest>" +
				"</com:hotelReservation>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";

		return xmlifo;
	}

	/**
	 * 获取米赫斯预定列表,返回用户的历史订单
	 */
	public static String hotelReservationHistory() {
		// HRSContant.user must be set before this call, because getUser and getPass are called on
		// it with no null check. The same holds for every builder below that reads this field.
		UserAccountInfo user = HRSContant.user;
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:myHRSHotelReservationHistory>" +
				"<myHRSHotelReservationHistoryRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"<customerKey xsi:nil=\"true\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"/>" +
				"</credentials>" +
				"<myHRSCredentials>" +
				"<user>"+escapeXml(user.getUser())+"</user>" +
				"<password>"+escapeXml(user.getPass())+"</password>" +
				"</myHRSCredentials>" +
				"<locale>" +
				"<language>" +
				"<iso3Language>zho</iso3Language>" +
				"<variantISO3Country>chn</variantISO3Country>" +
				"</language>" +
				"<iso3Country>chn</iso3Country>" +
				"<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency>" +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<timeoutMillis>3000</timeoutMillis>" +
				"</myHRSHotelReservationHistoryRequest>" +
				"</com:myHRSHotelReservationHistory>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";
		return xmlInfo;
	}

	/**
	 * 获取订单详情
	 */
	public static String getReservationInfo(String key,String pass) {
		// key and pass are the reservation process key and password, inserted as given. They are
		// separate from the login credentials, which come from HRSContant.user. The timeout is
		// 3000 ms.
		UserAccountInfo user = HRSContant.user;
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:hotelReservationInformation>" +
				"<hotelReservationInformationRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>"+
				"</credentials>" +
				"<myHRSCredentials>" +
				"<user>"+escapeXml(user.getUser())+"</user>" +
				"<password>"+escapeXml(user.getPass())+"</password>" +
				"</myHRSCredentials>" +
				"<locale>" +
				"<language>" +
				"<iso3Language>zho</iso3Language>" +
				"<variantISO3Country>chn</variantISO3Country>" +
				"</language>" +
				"<iso3Country>chn</iso3Country>" +
				"<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency>" +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<timeoutMillis>3000</timeoutMillis>" +
				"<reservationProcessKey>"+key+"</reservationProcessKey>" +
				"<reservationProcessPassword>"+pass+"</reservationProcessPassword>" +
				"</hotelReservationInformationRequest>" +
				"</com:hotelReservationInformation>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";
		return xmlInfo;
	}

	/**
	 * 订单取消
	 * @param processKey
	 * @param processPass
	 * @return
	 */
	public static String cancelReservation(String processKey, String processPass) {
		// Cancellation identifies the booking by its process key and password, as
		// getReservationInfo does, and authenticates with the stored user. Unlike that request, it
		// sends no timeoutMillis element.
		UserAccountInfo user = HRSContant.user;
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:hotelReservationCancellation>" +
				"<hotelReservationCancellationRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"</credentials>" +
				"<myHRSCredentials>" +
				"<user>"+escapeXml(user.getUser())+"</user>" +
				"<password>"+escapeXml(user.getPass())+"</password>" +
				"</myHRSCredentials>" +
				
				"<locale>" +
				"<language>" +
				"<iso3Language>zho</iso3Language>" +
				"<variantISO3Country>chn</variantISO3Country>" +
				"</language>" +
				"<iso3Country>chn</iso3Country>" +
				"<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency>" +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<reservationProcessKey>"+processKey+"</reservationProcessKey>" +
				"<reservationProcessPassword>"+processPass+"</reservationProcessPassword>" +
				"</hotelReservationCancellationRequest>" +
				"</com:hotelReservationCancellation>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";
		return xmlInfo;	
	}


	/**
	 * 酒店收藏
	 * @param hotelKey
	 * @param booleanFav
	 * @return
	 */
	public static String myHotelFavouriteSave(String hotelKey,String booleanFav) {
		// booleanFav is inserted as text, so the caller passes the literal true or false to add or
		// remove the hotel. The favourite type is always private, and hotelKey is not escaped.
		UserAccountInfo user = HRSContant.user;
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:myHRSHotelFavoriteSave>" +
				"<myHRSHotelFavoriteSaveRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"</credentials>" +
				"<myHRSCredentials>" +
				"<user>"+escapeXml(user.getUser())+"</user>" +
				"<password>"+escapeXml(user.getPass())+"</password>" +
				"</myHRSCredentials>" +
				"<locale>" +
				"<language>" +
				"<iso3Language>zho</iso3Language> " +
				"<variantISO3Country>chn</variantISO3Country>" +
				"</language>" +
				"<iso3Country>chn</iso3Country>" +
				"<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency> " +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<myHRSHotelFavoriteType>private</myHRSHotelFavoriteType>" +
				"<hotelKey>"+hotelKey+"</hotelKey>" +
				"<favorite>"+booleanFav+"</favorite>" +
				"</myHRSHotelFavoriteSaveRequest>" +
				"</com:myHRSHotelFavoriteSave>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";
		return xmlInfo;
	}

	/**
	 * 收藏列表
	 * @return
	 */
	public static String myHotelFavourites() {
		// Lists favourites for the stored user. Only credentials, login and session are sent, with
		// no locale block and no timeout.
		UserAccountInfo user = HRSContant.user;
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:myHRSHotelFavorites>" +
				"<myHRSHotelFavoritesRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"</credentials>" +
				"<myHRSCredentials>" +
				"<user>"+escapeXml(user.getUser())+"</user>" +
				"<password>"+escapeXml(user.getPass())+"</password>" +
				"</myHRSCredentials>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"</myHRSHotelFavoritesRequest>" +
				"</com:myHRSHotelFavorites>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";
		return xmlInfo;
	}

	/**
	 * 注销之前的session
	 * @return
	 */
	public static String logout() {
		// Ends the session held in HRSContant.sessionKey with a timeout of 0. Building this string
		// does not clear that field, so the caller must reset it if other requests should stop
		// using it.
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:logout>" +
				"<logoutRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"</credentials>" +
				"<locale>" +
				"<language>" +
				"<iso3Language>zho</iso3Language>" +
				"<variantISO3Country>chn</variantISO3Country>" +
				"</language>" +
				"<iso3Country>chn</iso3Country>" +
				"<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency>" +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<timeoutMillis>0</timeoutMillis>" +
				"</logoutRequest>" +
				"</com:logout>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";
		return xmlInfo;

	}
	
	/**
	 * 修改用户资料
	 * @param xing
	 * @param ming
	 * @param userName
	 * @param pass
	 * @param email
	 * @param phone
	 * @return
	 */
	public static String alertUser(String xing, String ming,String userName,String pass,String email,String phone) {
		// The request authenticates with the stored HRSContant.user credentials and sends the new
		// values in myHRSUserAccount, so the user name and password may both change in one call.
		// xing is written as firstName and ming as lastName. The newsletter setting is always sent
		// as none.
		UserAccountInfo user = HRSContant.user;
		String xmlInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:myHRSUserAccountSave>" +
				"<myHRSUserAccountSaveRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"</credentials>" +
				
				"<myHRSCredentials>" +
				"<user>"+escapeXml(user.getUser())+"</user>" +
				"<password>"+escapeXml(user.getPass())+"</password>" +
				"</myHRSCredentials>" +
				
				"<locale>" +
				"<language>" +
				"<iso3Language>zho</iso3Language>" +
				"<variantISO3Country>chn</variantISO3Country>" +
				"</language>" +
				"<iso3Country>chn</iso3Country>" +
				"<isoCurrency>"+HRSContant.isoCurrency+"</isoCurrency>" +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<timeoutMillis>0</timeoutMillis>" +
				"<myHRSUserAccount>" +
				"<user>"+escapeXml(userName)+"</user>" +
				"<password>"+escapeXml(pass)+"</password>" +
				"<myHRSUserPerson>" +
				"<firstName>"+escapeXml(xing)+"</firstName>" +
				"<lastName>"+escapeXml(ming)+"</lastName>" +
				"<mobile>"+escapeXml(phone)+"</mobile>" +
				"<email>"+escapeXml(email)+"</email>" +
				"</myHRSUserPerson>" +
				"<myHRSNewsletter>none</myHRSNewsletter>" +
				"</myHRSUserAccount>" +
				"</myHRSUserAccountSaveRequest>" +
				"</com:myHRSUserAccountSave>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";
		return xmlInfo;
	}
	
	/**
	 * 校验并绑定customerKey
	 * @param customerKey
	 * @return
	 */
	public static String bindCI(String customerKey) {
		
		
		// The customerKey argument is sent in its own element after the timeout, while the
		// credentials still carry HRSContant.customerKey. The currency is fixed to cny here rather
		// than read from HRSContant.isoCurrency, and the timeout is 300 ms.
		String xmlInfo = "<soapenv:Envelope" +
				" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"com.hrs.soap.hrs\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<com:ciValidateCustomerKey>" +
				"<ciValidateCustomerKeyRequest>" +
				"<credentials>" +
				"<clientType>354</clientType>" +
				"<clientKey>YOUR_CLIENT_KEY</clientKey>" +
				"<clientPassword>YOUR_CLIENT_PASSWORD</clientPassword>" +
				"<customerKey>"+HRSContant.customerKey+"</customerKey>" +
				"</credentials>" +
				"<locale>" +
				"<language>" +
				"<iso3Language>zho</iso3Language>" +
				"<variantISO3Country>chn</variantISO3Country>" +
				"</language>" +
				"<iso3Country>chn</iso3Country>" +
				"<isoCurrency>cny</isoCurrency>" +
				"</locale>" +
				"<session>" +
				"<sessionKey>"+HRSContant.sessionKey+"</sessionKey>" +
				"</session>" +
				"<timeoutMillis>300</timeoutMillis>" +
				"<customerKey>"+customerKey+"</customerKey>" +
				"</ciValidateCustomerKeyRequest>" +
				"</com:ciValidateCustomerKey>" +
				"</soapenv:Body>" +
				"</soapenv:Envelope>";

		return xmlInfo;
	}
}
