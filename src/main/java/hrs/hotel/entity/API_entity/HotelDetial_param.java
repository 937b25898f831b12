/*
 * Builds the request for one hotel's details by hotel key. It adds an availability window and two
 * generic flags asking for descriptions and media. Its seven properties go out in a fixed index
 * order, 0–6.
 */
package hrs.hotel.entity.API_entity;

import hrs.hotel.HRSContant;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HotelDetial_param implements KvmSerializable {
	Credentials cre = new Credentials();
	Locale loc = new Locale();
	Session session = null;

	String hotelKey;
	/**
	 * The dates are copied from HRSContant when the object is created, with 100000 as the maximum
	 * price. Later changes to those constants do not affect an existing instance.
	 */
	AvailCriterion availCriterion = new AvailCriterion(HRSContant.fromDate,
			HRSContant.toDate, 100000);
	/**
	 * Two separate GenericCriteria objects each set one flag to "true", one for hotel descriptions
	 * and one for media.
	 */
	GenericCriteria genericCriteria = new GenericCriteria(
			"returnHotelDescriptions", "true");
	GenericCriteria genericCriteria2 = new GenericCriteria("returnMedia",
			"true");

	/**
	 * Unlike the other parameter classes, the session key is passed in here rather than read from
	 * HRSContant.
	 */
	public HotelDetial_param(String _hotelKey, String _sessionKey) {
		hotelKey = _hotelKey;
		session = new Session(_sessionKey);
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
			return hotelKey;
		case 4:
			return availCriterion;
		case 5:
			return genericCriteria;
		case 6:
			return genericCriteria2;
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
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "hotelKey";
			break;
		case 4:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "availCriterion";
			break;
		case 5:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "genericCriteria";
			break;
		// Indices 5 and 6 both use the name "genericCriteria", so the two flags are serialized as
		// repeated elements with the same name.
		case 6:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "genericCriteria";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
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
			hotelKey = arg1.toString();
			break;
		case 4:
			availCriterion = (AvailCriterion) arg1;
			break;
		case 5:
			genericCriteria = (GenericCriteria) arg1;
			break;
		case 6:
			genericCriteria2 = (GenericCriteria) arg1;
			break;
		}
	}
}
