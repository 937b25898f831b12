/*
 * Language block serialized by ksoap2 as two string properties in a fixed order, iso3Language at
 * index 0 and variantISO3Country at index 1, starting with the defaults below.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Language block; Chinese ("zho") as spoken in China ("chn") unless setProperty changes it.
 */
public class Language implements KvmSerializable {
	String iso3Language = "zho";
	String variantISO3Country = "chn";

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return iso3Language;
		case 1:
			return variantISO3Country;
		}
		// Other indices read as null.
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
			info.name = "iso3Language";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "variantISO3Country";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// A null value would make toString throw NullPointerException; any other object is stored
		// as its text.
		switch (index) {
		case 0:
			iso3Language = value.toString();
			break;
		case 1:
			variantISO3Country = value.toString();
			break;
		}
	}

}
