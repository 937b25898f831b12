/*
 * Describes a reservation's date span and its room criteria as three ksoap2 properties, read by
 * index: from, to, and the nested room criteria object.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ReservationCriterion implements KvmSerializable {
	public ReservationCriterion(String _from,String _to,ReservationRoomCriteria _reservationRoomCriteria){
		from=_from;to=_to;reservationRoomCriteria=_reservationRoomCriteria;
	}
	String from;
	String to;
	ReservationRoomCriteria reservationRoomCriteria;
	@Override
	public Object getProperty(int arg0) {
		switch (arg0){
		case 0: return from;
		case 1: return to;
		case 2: return reservationRoomCriteria;
		}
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
			// Both dates are sent as strings in whatever format the caller passed to the
			// constructor, and nothing here checks that format.
			info.type=PropertyInfo.STRING_CLASS;
			info.name="from";
			break;
		case 1:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="to";
			break;
		case 2: 
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="reservationRoomCriteria";
			break;
	
		} 
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch (arg0){
		case 0: 
			// Indexes 0 and 1 store the value's toString, but index 2 is cast, so its value must
			// be a ReservationRoomCriteria.
			from=arg1.toString();
			break;
		case 1:
			to=arg1.toString();
			break;
		case 2: 
			reservationRoomCriteria=(ReservationRoomCriteria) arg1;
			break;
		} 
	}

}
