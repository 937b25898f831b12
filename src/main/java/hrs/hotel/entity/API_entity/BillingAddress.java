/*
 * Holds a billing address as a ksoap2 KvmSerializable with eight properties in a fixed order,
 * indexed 0–7. Each index maps to the same field in getProperty, getPropertyInfo and setProperty.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BillingAddress implements KvmSerializable {

	/**
	 * iso3Country starts as "chn" and no constructor argument sets it. Only setProperty(6) can
	 * replace it. The other seven fields come from the constructor.
	 */
	String firstName, lastName, dateOfBirth, street, postalCode, city,

	iso3Country = "chn", phone;

	public BillingAddress(String _firstName, String _lastName,
			String _dateOfBirth, String _street, String _postalCode,
			String _city, String _phone) {
		firstName = _firstName;
		lastName = _lastName;
		dateOfBirth = _dateOfBirth;
		street = _street;
		postalCode = _postalCode;
		city = _city;
		phone = _phone;
	}

	@Override
	public Object getProperty(int arg0) {
		switch (arg0) {
		case 0:
			return firstName;
		case 1:
			return lastName;
		case 2:
			return dateOfBirth;
		case 3:
			return street;
		case 4:
			return postalCode;
		case 5:
			return city;
		case 6:
			return iso3Country;
		case 7:
			return phone;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		// Although every field is a String, indices 0–5 are declared OBJECT_CLASS, and only
		// iso3Country and phone are declared STRING_CLASS. This affects how ksoap2 types those
		// elements.
		switch (arg0) {
		case 0:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "firstName";
			break;
		case 1:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "lastName";
			break;
		case 2:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "dateOfBirth";
			break;
		case 3:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "street";
			break;
		case 4:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "postalCode";
			break;
		case 5:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "city";
			break;
		case 6:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "iso3Country";
			break;
		case 7:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "phone";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// Each case calls toString on arg1, so a null value throws NullPointerException. An index
		// outside 0–7 leaves every field unchanged.
		switch (arg0) {
		case 0:
			firstName = arg1.toString();
			break;
		case 1:
			lastName = arg1.toString();
			break;
		case 2:
			dateOfBirth = arg1.toString();
			break;
		case 3:
			street = arg1.toString();
			break;
		case 4:
			postalCode = arg1.toString();
			break;
		case 5:
			city = arg1.toString();
			break;
		case 6:
			iso3Country = arg1.toString();
			break;
		case 7:
			phone = arg1.toString();
			break;
		}
	}
}
