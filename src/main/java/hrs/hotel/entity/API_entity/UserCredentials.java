/*
 * Login name and password serialized by ksoap2 as two string properties, user at index 0 and
 * password at index 1, holding the values passed to the constructor.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A user's login name and password, the user credentials block of login and logout.
 */
public class UserCredentials implements KvmSerializable {
	String user;
	String password;

	public UserCredentials(String _user, String _password) {
		user = _user;
		password = _password;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return user;
		case 1:
			return password;
		}
		// Indices other than 0 and 1 yield null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "user";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "password";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Each field is replaced by its value's text, in the same index order as getProperty.
		switch (index) {
		case 0:
			user = value.toString();
			break;
		case 1:
			password = value.toString();
			break;
		}
	}

}
