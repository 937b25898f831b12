/*
 * Bundles a hotel key with its Hotel model and one RoomOffer. All three have plain getters and
 * setters.
 */
package hrs.hotel.entity;

import hrs.hotel.MyApi.models.Hotel;
import hrs.hotel.MyApi.models.RoomOffer;

public class SimpleHotel {
	/**
	 * The key is stored separately from the hotel object, and nothing here keeps the two
	 * consistent.
	 */
	String hotelKey;
	Hotel hotel;
	RoomOffer roomOffer;
	
	public String getHotelKey() {
		return hotelKey;
	}
	public void setHotelKey(String hotelKey) {
		this.hotelKey = hotelKey;
	}
	public Hotel getHotel() {
		return hotel;
	}
	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}
	public RoomOffer getRoomOffer() {
		return roomOffer;
	}
	public void setRoomOffer(RoomOffer roomOffer) {
		this.roomOffer = roomOffer;
	}
	
}
