/*
 * Price ceiling serialized by ksoap2 with amount at index 0 as an integer property and isoCurrency
 * at index 1 as a string; only the amount comes through the constructor.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Highest price per room; the currency is "cny", the same default as Locale.
 */
public class MaxPrice implements KvmSerializable {
	int amount;
	String isoCurrency = "cny";

	public MaxPrice(int _amount) {
		amount = _amount;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return amount;
		case 1:
			return isoCurrency;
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
			// Sent as an integer, so the ceiling holds whole amounts only.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "amount";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "isoCurrency";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Expects an Integer; any other type fails this cast with ClassCastException.
			amount = (Integer) value;
			break;
		case 1:
			isoCurrency = value.toString();
			break;
		}
	}

}
