/*
 * Names a guest for a reservation as three string properties for ksoap2: first name, last name and
 * bed type.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ReservationPersons implements KvmSerializable{
	public ReservationPersons(String _firstName,String _lastName){
		firstName=_firstName;lastName=_lastName;
	}
	String firstName;
	String lastName;
	/**
	 * The constructor does not take this value, so each instance starts with "regularBed", and
	 * only setProperty with index 2 changes it.
	 */
	String bedType="regularBed";
	@Override
	public Object getProperty(int arg0) {
		switch (arg0){
		case 0: return firstName;
		case 1: return lastName;
		case 2: return bedType;
		}
		// An index above 2 returns null, and setProperty ignores it.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo info) {
		switch (arg0){
		case 0: 
			info.type=PropertyInfo.STRING_CLASS;
			info.name="firstName";
			break;
		case 1:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="lastName";
			break;
		case 2: 
			info.type=PropertyInfo.STRING_CLASS;
			info.name="bedType";
			break;
	
		} 
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch (arg0){
		case 0: 
			firstName=arg1.toString();
			break;
		case 1:
			lastName=arg1.toString();
			break;
		case 2: 
			bedType=arg1.toString();
			break;
		} 
	}
}
