/*
 * Request parameters that carry a logged-in user's credentials, locale and session, exposed to
 * ksoap2 through the KvmSerializable index switches. The caller supplies the UserCredentials,
 * Locale and Session, while each instance builds its own Credentials block. Any argument passed as
 * null stays null, and getProperty then returns null for that slot.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HotelSearch_param implements KvmSerializable {
	// for credential
	Credentials cre = new Credentials();
	// for myhrs user
	UserCredentials uc = null;
	// for locale
	Locale loc = null;
	// for session
	Session session = null;
	// for timeoutMillis
	String timeoutMillis = "6000000";


	public HotelSearch_param(UserCredentials _uc, Locale _loc, Session _session) {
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
		case 4:
			o = timeoutMillis;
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
		// Names here must line up index by index with getProperty and setProperty, since the
		// serializer pairs each info entry and its value by the same index.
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
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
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
			uc = (UserCredentials) value;
			break;
		case 2:
			loc = (Locale) value;
			break;
		case 3:
			session = (Session) value;
			break;
		case 4:
			timeoutMillis = value.toString();
			break;
		}
	}

}
