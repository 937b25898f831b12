/*
 * Personal details of an account holder, twelve string properties sent in a fixed order from title
 * through myHRSNewsletter. The constructor takes ten of them. iso3Country and myHRSNewsletter are
 * not parameters and keep their defaults "chn" and "true" unless setProperty indexes 7 and 11
 * change them. Every entry is typed STRING_CLASS, and getProperty, getPropertyInfo and setProperty
 * must keep the same index for each field.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MyHRSUserPerson implements KvmSerializable {
	// for title
	String title;
	// for first name
	String firstName;
	// for last name
	String lastName;
	// for date of birth
	String dateOfBirth;
	// for address
	String street;
	// for postalcode
	String postalCode;
	// for city
	String city;
	// for country
	String iso3Country = "chn";
	// for phone
	String phone;
	// for mobile
	String mobile;
	// for email
	String email;
	// for myHRSNewsletter
	String myHRSNewsletter = "true";

	/**
	 * Parameter order differs from wire order: iso3Country sits at index 7 between city and phone,
	 * so the ten arguments map to indexes 0 to 6 and 8 to 10.
	 */
	public MyHRSUserPerson(String _title, String _firstName, String _lastName,
			String _dateOfBirth, String _street, String _postalCode,
			String _city, String _phone, String _mobile, String _email) {
		title = _title;
		firstName = _firstName;
		lastName = _lastName;
		dateOfBirth = _dateOfBirth;
		street = _street;
		postalCode = _postalCode;
		city = _city;
		phone = _phone;
		mobile = _mobile;
		email = _email;
	}

	@Override
	public Object getProperty(int index) {
		Object o = null;
		// Index 7 returns the default or a set country, never a constructor argument; indexes
		// outside 0 to 11 return null.
		switch (index) {
		case 0:
			o = title;
			break;
		case 1:
			o = firstName;
			break;
		case 2:
			o = lastName;
			break;
		case 3:
			o = dateOfBirth;
			break;
		case 4:
			o = street;
			break;
		case 5:
			o = postalCode;
			break;
		case 6:
			o = city;
			break;
		case 7:
			o = iso3Country;
			break;
		case 8:
			o = phone;
			break;
		case 9:
			o = mobile;
			break;
		case 10:
			o = email;
			break;
		case 11:
			o = myHRSNewsletter;
			break;

		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the three switches, so adding a field means updating
		// all four methods together.
		return 12;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "title";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dateOfBirth";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "street";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "postalCode";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "city";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "iso3Country";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "phone";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "mobile";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "email";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "myHRSNewsletter";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Every case calls value.toString(), so a null value throws NullPointerException and any
		// non-string value is stored as its text form.
		switch (index) {
		case 0:
			title = value.toString();
			break;
		case 1:
			firstName = value.toString();
			break;
		case 2:
			lastName = value.toString();
			break;
		case 3:
			dateOfBirth = value.toString();
			break;
		case 4:
			street = value.toString();
			break;
		case 5:
			postalCode = value.toString();
			break;
		case 6:
			city = value.toString();
			break;
		case 7:
			iso3Country = value.toString();
			break;
		case 8:
			phone = value.toString();
			break;
		case 9:
			mobile = value.toString();
			break;
		case 10:
			email = value.toString();
			break;
		case 11:
			myHRSNewsletter = value.toString();
			break;

		}
	}

}
