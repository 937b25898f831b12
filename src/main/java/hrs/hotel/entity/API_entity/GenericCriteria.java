/*
 * One key/value pair that ksoap2 serializes through KvmSerializable: getPropertyCount reports two
 * properties, and getPropertyInfo and getProperty both put key at index 0 and value at index 1, so
 * the three methods must change together.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * One key/value switch for the service, e.g. "returnMedia" = "true".
 */
public class GenericCriteria implements KvmSerializable {
	String key;
	String value;

	public GenericCriteria(String _key, String _value) {
		key = _key;
		value = _value;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return key;
		case 1:
			return value;
		}
		// Any index outside 0 and 1 yields null rather than throwing.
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
			info.name = "key";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "value";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			key = value.toString();
			break;
		case 1:
			value = value.toString();
			break;
		}
	}

}
