/*
 * Holder pairing a room id with its room type, both strings read and written through plain
 * accessors.
 */
package hrs.hotel.MyApi.models;

/**
 * A room's id and room type.
 */
public class Room {
	String id;
	String roomType;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRoomType() {
		return roomType;
	}
	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}
}
