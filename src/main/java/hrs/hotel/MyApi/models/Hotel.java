/*
 * Search-result data for one hotel: address fields, chain key, one media item, the position, and
 * the distances to nearby targets. HotelDetial extends this class with the full detail.
 */
package hrs.hotel.MyApi.models;

import java.util.List;

/**
 * A hotel as listed in search results: address and chain data, one media item, the
 * position and the distances to nearby targets.
 */
public class Hotel {
	boolean video;
	Media media;
	/**
	 * This stays null until it is set. The map screen reads the position of every search result,
	 * so each result needs one.
	 */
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
	public boolean isVideo() {
		return video;
	}
	public void setVideo(boolean video) {
		this.video = video;
	}
	public Media getMedia() {
		return media;
	}
	public void setMedia(Media media) {
		this.media = media;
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
	/**
	 * The chain key can be set, but this class offers no getter for it; the same holds for
	 * iso3Country, district and region below.
	 */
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
	public void setIso3Country(String iso3Country) {
		this.iso3Country = iso3Country;
	}
	public void setDistrict(String district) {
		this.district = district;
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
}
