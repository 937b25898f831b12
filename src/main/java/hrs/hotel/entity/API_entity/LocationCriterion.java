/*
 * Names a search location for a request, pairing the given location name with a default Language
 * and the country string "chn", and exposes the three values to ksoap2 by index.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LocationCriterion implements KvmSerializable{
	//for locatioName
	String locationName;
	//for language
	Language lan=new Language();
	//for iso3Country
	String iso3Country="chn";
	public LocationCriterion(String _locationName) {
		locationName=_locationName;
	}
	@Override
	public Object getProperty(int index) {
		Object o=null;
		switch (index) {
		case 0:
			o=locationName;
			break;
		case 1:
			o=lan;
			break;
		case 2:
			o=iso3Country;
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		// The Language at index 1 goes out under the element name locationLanguage, not language
		// as in Locale.
		switch (index) {
		case 0:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="locationName";
			break;
		case 1:
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="locationLanguage";
			break;
		case 2:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="iso3Country";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Converted with toString, so a null value throws NullPointerException.
			locationName=value.toString();
			break;
		case 1:
			lan=(Language) value;
			break;
		case 2:
			iso3Country=value.toString();
			break;
		}
	}

}
