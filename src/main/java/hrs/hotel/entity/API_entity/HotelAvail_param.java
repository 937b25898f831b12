/*
 * Builds the hotel availability search request. It sends seven ksoap2 properties in a fixed order:
 * credentials, locale, session, search criterion, availability criterion, order criteria and
 * timeout. The constructors build the nested criterion objects from the location, dates, maximum
 * price and hotel name they receive.
 */
package hrs.hotel.entity.API_entity;

import hrs.hotel.HRSContant;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HotelAvail_param implements KvmSerializable {
	Credentials cre = new Credentials();
	Locale loc = new Locale();
	Session session = null;
	SearchCriterion sc = null;
	AvailCriterion ac = null;
	OrderCriteria oc = null;
	/**
	 * The timeout is sent as the string "6000000", which is 6,000,000 ms, or 100 minutes.
	 */
	String timeoutMillis = "6000000";

	/**
	 * Both constructors read HRSContant.sessionKey at construction. This one builds
	 * SearchCriterion from location and hotel name only.
	 */
	public HotelAvail_param(LocationCriterion _lc, String form, String to,
			int maxprice, OrderCriteria _oc, String _hotelName) {
		sc = new SearchCriterion(_lc, _hotelName);
		ac = new AvailCriterion(form, to, maxprice);
		session = new Session(HRSContant.sessionKey);
		oc = _oc;
	}

	/**
	 * This constructor is identical to the one above except that it also passes _minRate into
	 * SearchCriterion.
	 */
	public HotelAvail_param(LocationCriterion _lc, String form, String to,
			int maxprice, OrderCriteria _oc, String _hotelName, int _minRate) {
		sc = new SearchCriterion(_lc, _hotelName, _minRate);
		ac = new AvailCriterion(form, to, maxprice);
		session = new Session(HRSContant.sessionKey);
		oc = _oc;
	}

	@Override
	public Object getProperty(int arg0) {
		switch (arg0) {
		case 0:
			return cre;
		case 1:
			return loc;
		case 2:
			return session;
		case 3:
			return sc;
		case 4:
			return ac;
		case 5:
			return oc;
		case 6:
			return timeoutMillis;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch (arg0) {
		case 0:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "credentials";
			break;
		case 1:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "locale";
			break;
		case 2:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "session";
			break;
		case 3:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "searchCriterion";
			break;
		case 4:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "availCriterion";
			break;
		case 5:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "orderCriteria";
			break;
		case 6:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "timeoutMillis";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// Object slots are cast directly, so passing the wrong type to an index throws
		// ClassCastException.
		switch (arg0) {
		case 0:
			cre = (Credentials) arg1;
			break;
		case 1:
			loc = (Locale) arg1;
			break;
		case 2:
			session = (Session) arg1;
			break;
		case 3:
			sc = (SearchCriterion) arg1;
			break;
		case 4:
			ac = (AvailCriterion) arg1;
			break;
		case 5:
			oc = (OrderCriteria) arg1;
			break;
		case 6:
			timeoutMillis = arg1.toString();
			break;
		}
	}
}
