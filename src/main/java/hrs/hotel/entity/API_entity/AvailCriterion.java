/*
 * Wraps a date range, a price cap and room criteria as a ksoap2 KvmSerializable. Index 0 is from,
 * 1 is to, 2 is maxPrice and 3 is roomCriteria. getProperty, getPropertyInfo and setProperty must
 * all keep these four indices in the same order, or values go out under the wrong names.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AvailCriterion implements KvmSerializable {
	String from = "", to = "";
	MaxPrice mp = null;
	/**
	 * rc always starts as a fresh RoomCriteria. mp stays null unless the three-argument
	 * constructor or setProperty(2) sets it.
	 */
	RoomCriteria rc = new RoomCriteria();

	public AvailCriterion() {

	}

	public AvailCriterion(String formData, String toData, int maxprice) {
		mp = new MaxPrice(maxprice);
		from = formData;
		to = toData;
	}

	@Override
	public Object getProperty(int arg0) {
		// Any index outside 0–3 returns null, and setProperty ignores it.
		switch (arg0) {
		case 0:
			return from;
		case 1:
			return to;
		case 2:
			return mp;
		case 3:
			return rc;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch (arg0) {
		case 0:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "from";
			break;
		case 1:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "to";
			break;
		case 2:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "maxPrice";
			break;
		case 3:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "roomCriteria";
			break;
		}

	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch (arg0) {
		case 0:
			from = arg1.toString();
			break;
		case 1:
			to = arg1.toString();
			break;
		case 2:
			mp = (MaxPrice) arg1;
			break;
		case 3:
			rc = (RoomCriteria) arg1;
			break;
		}
	}

}
