/*
 * Full detail of one hotel. It keeps every Hotel field and adds the rating, equipment categories,
 * accepted credit cards, the list of media, three descriptions, a phone and an email.
 */
package hrs.hotel.MyApi.models;

import java.util.List;

/**
 * The full detail of one hotel: the Hotel fields, plus the rating, equipment, accepted credit
 * cards, all media and the descriptions.
 */
public class HotelDetial extends Hotel {
	Rating rating;
	List<Equipments> listEquipment;
	List<String> creditCards;
	/**
	 * This holds every media item, unlike the single media field inherited from Hotel.
	 */
	List<Media> listMedia;
	String atmosphereDescription;
	String localityDescription;
	String specialsDescription;
	String phone;
	String email;
	public Rating getRating() {
		return rating;
	}
	public void setRating(Rating rating) {
		this.rating = rating;
	}
	public List<Equipments> getListEquipment() {
		return listEquipment;
	}
	public void setListEquipment(List<Equipments> listEquipment) {
		this.listEquipment = listEquipment;
	}
	public List<String> getCreditCards() {
		return creditCards;
	}
	public void setCreditCards(List<String> creditCards) {
		this.creditCards = creditCards;
	}
	public List<Media> getListMedia() {
		return listMedia;
	}
	public void setListMedia(List<Media> listMedia) {
		this.listMedia = listMedia;
	}
	public String getAtmosphereDescription() {
		return atmosphereDescription;
	}
	public void setAtmosphereDescription(String atmosphereDescription) {
		this.atmosphereDescription = atmosphereDescription;
	}
	/**
	 * The locality and specials descriptions can be set, but this class offers no getters for
	 * them.
	 */
	public void setLocalityDescription(String localityDescription) {
		this.localityDescription = localityDescription;
	}
	public void setSpecialsDescription(String specialsDescription) {
		this.specialsDescription = specialsDescription;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
