/*
 * Bundles a String hotel key with a Hotel and a RoomOffer object; nothing checks that the key
 * matches the hotel, and unset fields stay null.
 */
package hrs.hotel.MyApi.models;

public class SimpleHotel {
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
