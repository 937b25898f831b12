package hrs.hotel.MyApi.models;

import java.util.List;

/**
 * Groups one hotel's detail with its room offers, keyed by hotelKey.
 */
public class HotelOfferDetail 
{
HotelDetial hd;
String hotelKey ;
/**
 * Stays null until setListRoomOfferDetails is called. The getter returns the same list, not a copy.
 */
List<RoomOfferDetails> listRoomOfferDetails ;
public List<RoomOfferDetails> getListRoomOfferDetails() {
	return listRoomOfferDetails;
}
public void setListRoomOfferDetails(List<RoomOfferDetails> listRoomOfferDetails) {
	this.listRoomOfferDetails = listRoomOfferDetails;
}
public String getHotelKey() {
	return hotelKey;
}
public void setHotelKey(String hotelKey) {
	this.hotelKey = hotelKey;
}
public HotelDetial getHd() {
	return hd;
}
public void setHd(HotelDetial hd) {
	this.hd = hd;
}

}
