/*
 * Mutable holder for six String values, each exposed through a plain getter and setter with no
 * validation. Unset fields stay null, and nothing ties the values to one another, so callers must
 * keep related keys consistent themselves.
 */
package hrs.hotel.MyApi.models;

public class HotelReservationResponseinfo {
	String reservationProcessKey;
	String reservationProcessPassword;
	String reservationKey;
	String roomId;
	String roomType;
	/**
	 * offerKey is stored on its own; nothing here compares it with the key of any OfferDetails.
	 */
	String offerKey;

	
	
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
	public String getReservationKey() {
		return reservationKey;
	}
	public void setReservationKey(String reservationKey) {
		this.reservationKey = reservationKey;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getRoomType() {
		return roomType;
	}
	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}
	public String getOfferKey() {
		return offerKey;
	}
	public void setOfferKey(String offerKey) {
		this.offerKey = offerKey;
	}
}
