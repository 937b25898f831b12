/*
 * Parameters for a login request: fresh Credentials, the user's UserCredentials sent under the
 * element name myHRSCredentials, and a timeoutMillis string, as three properties at indexes 0 to
 * 2.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Login_param implements KvmSerializable {

	// for credential
	Credentials cre = new Credentials();
	// for user login
	UserCredentials uc = null;
	// for timeoutMillis
	String timeoutMillis = "300000000";

	/**
	 * Only the user credentials come from the caller; a null _uc makes getProperty(1) return null.
	 */
	public Login_param(UserCredentials _uc) {
		uc = _uc;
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
			o = timeoutMillis;
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		return 3;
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
			timeoutMillis = value.toString();
			break;
		}
	}

}
