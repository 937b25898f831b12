package hrs.hotel.MyApi.models;

/**
 * A room together with the offer made for it in a search result. The accessors are spelled
 * getOfers/setOfers (one f).
 */
public class RoomOffer {
	Room room;
	Offers offers;
	public Room getRoom() {
		return room;
	}
	public void setRoom(Room room) {
		this.room = room;
	}
	/**
	 * Callers reach the price through getOfers().getMinAveragePrice(), so renaming this breaks
	 * them.
	 */
	public Offers getOfers() {
		return offers;
	}
	public void setOfers(Offers offers) {
		this.offers = offers;
	}
}
