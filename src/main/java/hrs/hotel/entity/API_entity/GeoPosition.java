/*
 * Latitude and longitude block serialized by ksoap2 as two string properties, latitude at index 0
 * and longitude at index 1; setProperty replaces either one with its value's text.
 */
package hrs.hotel.entity.API_entity;

import hrs.hotel.HRSContant;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Geographic position, sent as text. It starts as the current position, read from
 * HRSContant.latitude and longitude when the object is built.
 */
public class GeoPosition implements KvmSerializable {
	/**
	 * Initialized once per instance, so an object built before HRSContant's position changes keeps
	 * the old coordinates; String.valueOf turns them into text.
	 */
	String latitude = String.valueOf(HRSContant.latitude);
	String longitude = String.valueOf(HRSContant.longitude);

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return latitude;
		case 1:
			return longitude;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "latitude";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "longitude";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			latitude = value.toString();
			break;
		case 1:
			longitude = value.toString();
			break;
		}
	}

}
