/*
 * Holds a room type with an int index, an int count and a float price; the numeric fields default
 * to 0 and are never range-checked or related to each other.
 */
package hrs.hotel.MyApi.models;

public class ReserVationRecord {
String roomType;
int    index;
int    count;
float  price;

public int getCount() {
	return count;
}
public void setCount(int count) {
	this.count = count;
}
public String getRoomType() {
	return roomType;
}
public float getPrice() {
	return price;
}
public void setPrice(float price) {
	this.price = price;
}
public void setRoomType(String roomType) {
	this.roomType = roomType;
}
public int getIndex() {
	return index;
}
public void setIndex(int index) {
	this.index = index;
}

}
