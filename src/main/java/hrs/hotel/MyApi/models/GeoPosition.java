package hrs.hotel.MyApi.models;

/**
 * A latitude and longitude pair, kept as text; callers parse them when they need numbers.
 */
public class GeoPosition {
	/**
	 * BaiduMapViewActivity prints these unparsed in its marker lines.
	 */
	String latitude;
	String longitude;
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
