/*
 * Mutable holder for six String values, each read and written through a matching getter and setter
 * with no checks, conversion or defaults. Any field never set stays null, and the from and to
 * values are plain strings that are neither parsed nor compared.
 */
package hrs.hotel.MyApi.models;

public class CompanyMyHRSHotelReservationHistory{
String reservationProcessKey ;
String reservationProcessPassword ;
/**
 * hotelKeys is a single String rather than a collection, so callers decide how several keys are
 * packed into it.
 */
String hotelKeys;
String reservationStatus;
String from;
String to ;
public String getReservationProcessKey() {
	return reservationProcessKey;
}
public void setReservationProcessKey(String reservationProcessKey) {
	this.reservationProcessKey = reservationProcessKey;
}
public String getReservationProcessPassword() {
	return reservationProcessPassword;
}
public void setReservationProcessPassword(String reservationProcessPassword) {
	this.reservationProcessPassword = reservationProcessPassword;
}
public String getHotelKeys() {
	return hotelKeys;
}
public void setHotelKeys(String hotelKeys) {
	this.hotelKeys = hotelKeys;
}
public String getReservationStatus() {
	return reservationStatus;
}
public void setReservationStatus(String reservationStatus) {
	this.reservationStatus = reservationStatus;
}
public String getFrom() {
	return from;
}
public void setFrom(String from) {
	this.from = from;
}
public String getTo() {
	return to;
}
public void setTo(String to) {
	this.to = to;
}
}
