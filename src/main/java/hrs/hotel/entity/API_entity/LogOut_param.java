/*
 * Parameters for a logout request: fresh service Credentials plus the caller's UserCredentials,
 * Locale and Session, exposed to ksoap2 as four properties at indexes 0 to 3. Unlike
 * HotelSearch_param it carries no timeoutMillis.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LogOut_param implements KvmSerializable {

	// for credential
	Credentials cre = new Credentials();
	// for myhrs user
	UserCredentials uc = null;
	// for locale
	Locale loc = null;
	// for session
	Session session = null;

	/**
	 * Stores the references as given with no null check, so getProperty returns null for any
	 * argument passed as null.
	 */
	public LogOut_param(UserCredentials _uc, Locale _loc, Session _session) {
		uc = _uc;
		loc = _loc;
		session = _session;
	}

	@Override
	public Object getProperty(int index) {
		Object o = null;
		switch (index) {
		case 0:
			o = cre;
			break;
		case 1:
			o = uc;
			break;
		case 2:
			o = loc;
			break;
		case 3:
			o = session;
			break;

		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		return 4;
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
			info.name = "myHRSCredentials";
			break;
		case 2:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "locale";
			break;
		case 3:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "session";
			break;

		}
	}

	/**
	 * Casts each value to the field's type, so a value of another type throws ClassCastException;
	 * unknown indexes are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			cre = (Credentials) value;
			break;
		case 1:
			uc = (UserCredentials) value;
			break;
		case 2:
			loc = (Locale) value;
			break;
		case 3:
			session = (Session) value;
			break;

		}
	}

}
