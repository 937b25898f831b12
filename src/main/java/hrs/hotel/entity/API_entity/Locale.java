/*
 * Locale block of a request: a Language object plus country and currency strings, which default to
 * "chn" and "cny" and can be replaced through setProperty indexes 1 and 2.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Locale implements KvmSerializable {

	Language lan = new Language();
	String iso3Country = "chn";
	String isoCurrency = "cny";

	@Override
	public Object getProperty(int index) {
		Object o = null;
		switch (index) {
		case 0:
			o = lan;
			break;
		case 1:
			o = iso3Country;
			break;
		case 2:
			o = isoCurrency;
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
		switch (index) {
		case 0:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "language";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "iso3Country";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "isoCurrency";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Index 0 needs a Language instance, or the cast throws; indexes 1 and 2 store
		// value.toString(), so a null value throws NullPointerException.
		switch (index) {
		case 0:
			lan = (Language) value;
			break;
		case 1:
			iso3Country = value.toString();
			break;
		case 2:
			isoCurrency = value.toString();
			break;
		}
	}

}
