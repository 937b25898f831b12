/*
 * Single-property block carrying the session key to ksoap2: getPropertyCount reports one property,
 * and index 0 is the only one getProperty, getPropertyInfo and setProperty handle.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Session block holding the key that login returned.
 */
public class Session implements KvmSerializable {
	String sessionKey;

	public Session(String _sessionKey) {
		sessionKey = _sessionKey;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return sessionKey;
		}
		// Any other index, including 1, yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "sessionKey";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Stores the given value's text, so a new key can replace the one passed to the
			// constructor.
			sessionKey = value.toString();
			break;
		}
	}

}
