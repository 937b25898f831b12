/*
 * Holds the contact details of the person placing an order and exposes them to ksoap2 as eight
 * properties read by index, so a SOAP serializer can walk them in order. getPropertyCount,
 * getProperty, getPropertyInfo and setProperty share one index order: 0 to 5 are the constructor's
 * name, birth date and address fields, 6 is the country code, and 7 is the phone.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Orderer implements KvmSerializable{
	/**
	 * The constructor does not set this field, so it keeps the value "chn" unless setProperty with
	 * index 6 replaces it.
	 */
	String iso3Country="chn";/*国家数据*/
	public Orderer(String _firstName,String _lastName,String _dateOfBirth,String 
			_street,String _postalCode,String _city,String _phone){
		
		firstName=_firstName;lastName=_lastName;dateOfBirth=_dateOfBirth;
		street=_street;postalCode=_postalCode;
		city=_city;phone=_phone;
		
	}
	String firstName;
	String lastName;
	String dateOfBirth;
	String street;
	String postalCode;
	String city;
	String phone;
	@Override
	public Object getProperty(int arg0) {
		switch (arg0){
		case 0: return firstName;
		case 1: return lastName;
		case 2: return dateOfBirth;
		case 3: return street;
		case 4: return postalCode;
		case 5: return city;
		case 6: return iso3Country;
		case 7: return phone;
		}
		// An index outside 0 to 7 returns null rather than throwing.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo info) {
		switch (arg0){
		case 0: 
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="firstName";
			break;
		case 1:
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="lastName";
			break;
		case 2: 
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="dateOfBirth";
			break;
		case 3: 
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="street";
			break;
		case 4: 
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="postalCode";
			break;
		case 5:
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="city";
			break;
		case 6:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="iso3Country";
			break;
		case 7: 
			info.type=PropertyInfo.STRING_CLASS;
			info.name="phone";
			break;
		} 
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// Each value goes through toString, so a null value throws NullPointerException; an
		// unknown index changes nothing.
		switch (arg0){
		case 0: 
			firstName=arg1.toString();
			break;
		case 1:
			lastName=arg1.toString();
			break;
		case 2: 
			dateOfBirth=arg1.toString();
			break;
		case 3: 
			street=arg1.toString();
			break;
		case 4: 
			postalCode=arg1.toString();
			break;
		case 5:
			city=arg1.toString();
			break;
		case 6:
			iso3Country=arg1.toString();
			break;
		case 7: 
			phone=arg1.toString();
			break;
		} 
	}

}
