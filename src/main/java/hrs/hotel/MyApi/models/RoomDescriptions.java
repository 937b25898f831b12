/*
 * Pairs a description type string with its description text; both start null and are set
 * independently, so one may be present without the other.
 */
package hrs.hotel.MyApi.models;

public class RoomDescriptions {
String roomDescriptionType;
String roomDescription;
public String getRoomDescriptionType() {
	return roomDescriptionType;
}
public void setRoomDescriptionType(String roomDescriptionType) {
	this.roomDescriptionType = roomDescriptionType;
}
public String getRoomDescription() {
	return roomDescription;
}
public void setRoomDescription(String roomDescription) {
	this.roomDescription = roomDescription;
}
}
