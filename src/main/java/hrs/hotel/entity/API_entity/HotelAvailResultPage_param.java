/*
 * Builds the request for one page of hotel availability results. It sends credentials, locale,
 * session, page number and order criteria as five ksoap2 properties, indexed 0–4.
 */
package hrs.hotel.entity.API_entity;

import hrs.hotel.HRSContant;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HotelAvailResultPage_param implements KvmSerializable {
	Credentials cre = new Credentials();
	Locale loc = new Locale();
	Session session = null;
	OrderCriteria oc = null;
	String pageIndex;

	public HotelAvailResultPage_param(String page, OrderCriteria _oc) {
		// The session key is read from HRSContant.sessionKey at construction time. A key stored
		// there later is not picked up unless setProperty(2) replaces the session.
		session = new Session(HRSContant.sessionKey);
		pageIndex = page;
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
			return pageIndex;
		case 4:
			return oc;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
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
		// The pageIndex field goes out under the element name "pageNumber".
		case 3:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "pageNumber";
			break;
		case 4:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "orderCriteria";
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
			pageIndex = arg1.toString();
			break;
		case 4:
			oc = (OrderCriteria) arg1;
			break;
		}
	}
}
