/*
 * Account block holding a user name, a password and a MyHRSUserPerson, exposed to ksoap2 as three
 * properties: two strings, then a nested object at index 2.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MyHRSUserAccount implements KvmSerializable {
	// for user
	String user;
	// for password
	String password;
	// for MyHRSUserPerson
	MyHRSUserPerson myHRSUserPerson;

	/**
	 * Keeps the given references as they are; ksoap2 serializes the nested person through its own
	 * KvmSerializable methods when it reaches index 2.
	 */
	public MyHRSUserAccount(String _user, String _password,
                            MyHRSUserPerson _myHRSUserPerson) {
		user = _user;
		password = _password;
		myHRSUserPerson = _myHRSUserPerson;
	}

	@Override
	public Object getProperty(int index) {
		Object o = null;
		switch (index) {
		case 0:
			o = user;
			break;
		case 1:
			o = password;
			break;
		case 2:
			o = myHRSUserPerson;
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
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "user";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "password";
			break;
		case 2:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "myHRSUserPerson";
			break;

		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Strings are stored via toString, so a null user or password value throws
		// NullPointerException; index 2 needs a MyHRSUserPerson.
		switch (index) {
		case 0:
			user = value.toString();
			break;
		case 1:
			password = value.toString();
			break;
		case 2:
			myHRSUserPerson = (MyHRSUserPerson) value;
			break;

		}
	}

}
