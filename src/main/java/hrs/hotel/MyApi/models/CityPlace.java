/*
 * One location returned by a search, with its type, name, id and position kept exactly as they
 * were received.
 */
package hrs.hotel.MyApi.models;

/**
 * One location found by a search: its type, name, id and position.
 */
public class CityPlace {
	/**
	 * The type can be set, but this class offers no getter for it.
	 */
	String locationType;
	String locationName;
	String locationId;
	GeoPosition geoPosition;
	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getLocationId() {
		return locationId;
	}
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
	public GeoPosition getGeoPosition() {
		return geoPosition;
	}
	public void setGeoPosition(GeoPosition geoPosition) {
		this.geoPosition = geoPosition;
	}
}
