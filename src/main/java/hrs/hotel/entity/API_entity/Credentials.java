/*
 * Provides the client type, key and password as three ksoap2 string properties, indexed 0–2. Each
 * request parameter class in this package embeds a fresh instance.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * webservice参数api
 */

public class Credentials implements KvmSerializable {
	/**
	 * These values are fixed when the object is created. With no constructor that takes them,
	 * setProperty is the only way to change them.
	 */
	String clientType = "354", clientKey = "YOUR_CLIENT_KEY",
			clientPassword = "YOUR_CLIENT_PASSWORD";

	@Override
	public Object getProperty(int arg0) {
		switch (arg0) {
		case 0:
			return clientType;
		case 1:
			return clientKey;
		case 2:
			return clientPassword;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch (arg0) {
		case 0:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "clientType";
			break;
		case 1:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "clientKey";
			break;
		case 2:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "clientPassword";
			break;
		}

	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// A null arg1 throws NullPointerException through toString, and an index outside 0–2 is
		// ignored.
		switch (arg0) {
		case 0:
			clientType = arg1.toString();
			break;
		case 1:
			clientKey = arg1.toString();
			break;
		case 2:
			clientPassword = arg1.toString();
			break;
		}

	}
}
