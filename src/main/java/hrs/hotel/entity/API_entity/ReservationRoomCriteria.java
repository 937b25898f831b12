/*
 * Ties a room, an offer key and the guest details together as three ksoap2 properties, and
 * ReservationCriterion carries an instance at its index 2.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ReservationRoomCriteria implements KvmSerializable {
	public ReservationRoomCriteria(Room _room,String _offerKey,ReservationPersons _reservationPersons){
		room=_room;offerKey=_offerKey;reservationPersons=_reservationPersons;
	}
	Room room;
	String offerKey;
	ReservationPersons reservationPersons;
	@Override
	public Object getProperty(int arg0) {
		switch (arg0){
		case 0: return room;
		case 1: return offerKey;
		case 2: return reservationPersons;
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
			// Room and guest are typed as objects so the serializer writes their own properties,
			// while the offer key is sent as a plain string.
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="room";
			break;
		case 1:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="offerKey";
			break;
		case 2: 
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="reservationPersons";
			break;
	
		} 
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch (arg0){
		case 0: 
			// Indexes 0 and 2 are cast, so a value of another type throws ClassCastException.
			room=(Room) arg1;
			break;
		case 1:
			offerKey=arg1.toString();
			break;
		case 2: 
			reservationPersons=(ReservationPersons)arg1;
			break;
		} 
	}
}
