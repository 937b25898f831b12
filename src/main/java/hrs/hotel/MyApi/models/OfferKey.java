package hrs.hotel.MyApi.models;

/**
 * The key of one chosen offer together with its room type.
 */
public class OfferKey {
	/**
	 * The field and its accessors spell offerkey with a lower-case k.
	 */
	String offerkey;
	String roomType;
	public String getOfferkey() {
		return offerkey;
	}
	public void setOfferkey(String offerkey) {
		this.offerkey = offerkey;
	}
	public String getRoomType() {
		return roomType;
	}
	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}
}
