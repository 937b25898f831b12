/*
 * Sort criterion serialized by ksoap2 as two string properties, orderKey at index 0 and
 * orderDirection at index 1; both come from the constructor and can be replaced by index through
 * setProperty.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Sort order of the results: a key such as "price" and a direction such as "ascending".
 */
public class OrderCriteria implements KvmSerializable {
	String orderKey;
	String orderDirection;

	public OrderCriteria(String _orderKey, String _orderDirection) {
		orderKey = _orderKey;
		orderDirection = _orderDirection;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return orderKey;
		case 1:
			return orderDirection;
		}
		// Indices other than 0 and 1 read as null.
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
			info.name = "orderKey";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "orderDirection";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Follows the same index order as getProperty, storing the value's text; a null value
		// would throw NullPointerException.
		switch (index) {
		case 0:
			orderKey = value.toString();
			break;
		case 1:
			orderDirection = value.toString();
			break;
		}
	}

}
