/*
 * Location criterion with a geographic position: a location name, a default Language and
 * GeoPosition, the country "chn" and a perimeter string. It is the location type that
 * HotelSearchForGPS takes in its constructors.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LocationGeoCre implements KvmSerializable {
	// for locatioName
	String locationName;
	// for language
	Language lan = new Language();
	// for geographical position
	GeoPosition gp = new GeoPosition();
	// for iso3Country
	String iso3Country = "chn";
	/**
	 * Stays empty unless the two-argument constructor or setProperty index 4 sets it, so the
	 * perimeter element is still sent, with an empty value.
	 */
	String perimeter="";
	public LocationGeoCre(String _locationName) {
		locationName = _locationName;
	}
	/**
	 * Sets the location name and the perimeter.
	 */
	public LocationGeoCre(String _locationName,String _perimeter) {
		locationName = _locationName;
		perimeter=_perimeter;
	}
	@Override
	public Object getProperty(int index) {
		Object o = null;
		// Index 2 is iso3Country and index 3 is gp, which is not field declaration order;
		// getPropertyInfo and setProperty use the same order.
		switch (index) {
		case 0:
			o = locationName;
			break;
		case 1:
			o = lan;
			break;
		case 2:
			o = iso3Country;
			break;
		case 3:
			o = gp;
			break;
		case 4:
			o = perimeter;
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "locationName";
			break;
		case 1:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "locationLanguage";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "iso3Country";
			break;
		case 3:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "geoPosition";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "perimeter";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			locationName = value.toString();
			break;
		case 1:
			lan = (Language) value;
			break;
		case 2:
			iso3Country = value.toString();
			break;
		case 3:
			gp = (GeoPosition) value;
			break;
		case 4:
			perimeter = value.toString();
			break;
		}
	}

}
