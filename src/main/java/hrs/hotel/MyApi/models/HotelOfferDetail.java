package hrs.hotel.MyApi.models;

import java.util.List;

/**
 * Groups one hotel's detail with its room offers, keyed by hotelKey.
 */
public class HotelOfferDetail 
{
HotelDetial hotelDetail;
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
public HotelDetial getHotelDetail() {
	return hotelDetail;
}
public void setHotelDetail(HotelDetial hotelDetail) {
	this.hotelDetail = hotelDetail;
}

}
