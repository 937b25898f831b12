/*
 * The summary of one reservation: hotel name, category, phone, street, stay dates, price and room
 * type. All of these are strings kept as received.
 */
package hrs.hotel.MyApi.models;

/**
 * The summary of one reservation: hotel, stay dates, price and room type, all as text.
 */
public class HotelReservationInformation {
	String hotelName;
	String category;
	String phone;
	String street;
	/**
	 * The from and to dates are stored as text and are not parsed here.
	 */
	String from;
	String to;
	String price;
	String roomType;
	public String getHotelName() {
		return hotelName;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRoomType() {
		return roomType;
	}
	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}
}
