/*
 * Links one Room to a list of OfferDetails; the list is held by reference, not copied, and is null
 * until set.
 */
package hrs.hotel.MyApi.models;

import java.util.List;

public class RoomOfferDetails {
Room room;
List<OfferDetails> listOfferDetails;
public List<OfferDetails> getListOfferDetails() {
	return listOfferDetails;
}

public void setListOfferDetails(List<OfferDetails> listOfferDetails) {
	this.listOfferDetails = listOfferDetails;
}

public Room getRoom() {
	return room;
}

public void setRoom(Room room) {
	this.room = room;
}
}
