package hrs.hotel.MyApi.models;

/**
 * One booked room shown in the booking summary: its room type and price text.
 */
public class BookOfferDetail {
	String roomType;
	/**
	 * Display text, not a number; nothing here checks or formats it.
	 */
	String price;
	public String getRoomType() {
		return roomType;
	}
	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
