/*
 * Builds the request body for a hotel search around a geographic location, as a ksoap2
 * KvmSerializable whose seven fields go out as child elements in index order 0 to 6. Each
 * constructor wraps the location in a SearchCriterionForGPS and turns the dates and price into an
 * AvailCriterion. Each also opens a Session on the shared HRSContant.sessionKey, so that key must
 * be set before construction. getProperty, getPropertyInfo and setProperty share one
 * index-to-field mapping, and getPropertyCount bounds it.
 */
package hrs.hotel.entity.API_entity;

import hrs.hotel.HRSContant;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HotelSearchForGPS implements KvmSerializable {
	// for credential
	Credentials cre = new Credentials();
	// for locale
	Locale loc = new Locale();
	// for session
	Session session = null;
	// for search
	SearchCriterionForGPS sc = null;
	// for AvailCriterion
	AvailCriterion ac = null;
	// for Order
	OrderCriteria oc = null;
	// for timeoutMillis
	String timeoutMillis = "6000000";

	/**
	 * Uses the one-argument SearchCriterionForGPS form; the second constructor differs only by
	 * passing _minRate and _permiter through to it.
	 */
	public HotelSearchForGPS(LocationGeoCre _lc, String from, String to, int maxprice, OrderCriteria _oc) {
		sc = new SearchCriterionForGPS(_lc);
		ac = new AvailCriterion(from, to, maxprice);
		session = new Session(HRSContant.sessionKey);
		oc = _oc;
	}
	public HotelSearchForGPS(LocationGeoCre _lc, String from, String to, int maxprice, OrderCriteria _oc,int _minRate,int _permiter) {
		sc = new SearchCriterionForGPS(_lc,_minRate,_permiter);
		ac = new AvailCriterion(from, to, maxprice);
		session = new Session(HRSContant.sessionKey);
		oc = _oc;
	}

	@Override
	public Object getProperty(int index) {
		Object o = null;
		// An index outside 0 to 6 matches no case and returns null.
		switch (index) {
		case 0:
			o = cre;
			break;
		case 1:
			o = loc;
			break;
		case 2:
			o = session;
			break;
		case 3:
			o = sc;
			break;
		case 4:
			o = ac;
			break;
		case 5:
			o = oc;
			break;
		case 6:
			o = timeoutMillis;
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
                                PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "credentials";
			break;
		case 1:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "locale";
			break;
		case 2:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "session";
			break;
		case 3:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "searchCriterion";
			break;
		case 4:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "availCriterion";
			break;
		case 5:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "orderCriteria";
			break;
		case 6:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "timeoutMillis";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			cre = (Credentials) value;
			break;
		case 1:
			loc = (Locale) value;
			break;
		case 2:
			session = (Session) value;
			break;
		case 3:
			sc = (SearchCriterionForGPS) value;
			break;
		case 4:
			ac = (AvailCriterion) value;
			break;
		case 5:
			oc = (OrderCriteria) value;
			break;
		case 6:
			// A null value throws NullPointerException here; the other cases throw
			// ClassCastException when given a value of the wrong type.
			timeoutMillis = value.toString();
			break;
		}
	}
}
