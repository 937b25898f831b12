package hrs.hotel.MyApi.models;

import java.util.List;

/**
 * The full detail of one hotel: the Hotel fields except the single media item, plus
 * the rating, equipment, accepted credit cards, all media and the descriptions.
 */
public class HotelDetial {
	boolean video;
	GeoPosition geoPosition;
	List<Distances> listDistances;
	String hotelChainKey;
	String hotelName;
	String category;
	String street;
	String postalCode;
	String city;
	String iso3Country;
	String district;
	String region;
	String locationId;
	Rating rating;
	List<Equipments> listEquipment;
	List<String> creditCards;
	List<Media> listMedia;
	String atmosphereDescription;
	String localityDescription;
	String specialsDescription;
	String phone;
	String email;
	public boolean isVideo() {
		return video;
	}
	public void setVideo(boolean video) {
		this.video = video;
	}
	public GeoPosition getGeoPosition() {
		return geoPosition;
	}
	public void setGeoPosition(GeoPosition geoPosition) {
		this.geoPosition = geoPosition;
	}
	public List<Distances> getListDistances() {
		return listDistances;
	}
	public void setListDistances(List<Distances> listDistances) {
		this.listDistances = listDistances;
	}
	public String getHotelChainKey() {
		return hotelChainKey;
	}
	public void setHotelChainKey(String hotelChainKey) {
		this.hotelChainKey = hotelChainKey;
	}
	public String getHotelName() {
		return hotelName;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getIso3Country() {
		return iso3Country;
	}
	public void setIso3Country(String iso3Country) {
		this.iso3Country = iso3Country;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getLocationId() {
		return locationId;
	}
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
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
	public String getLocalityDescription() {
		return localityDescription;
	}
	public void setLocalityDescription(String localityDescription) {
		this.localityDescription = localityDescription;
	}
	public String getSpecialsDescription() {
		return specialsDescription;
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
