/*
 * Holds a search around a geographic location as four ksoap2 properties: a location criterion
 * followed by page size, result cap and minimum average rating, which default to 10, 150 and 0.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SearchCriterionForGPS implements KvmSerializable {
	LocationGeoCre lc=null;
	int pageResults=10;
	int maxResults=150;
	int minAverageRating=0;

	public SearchCriterionForGPS(LocationGeoCre _lc){
		lc=_lc;
	}
	public SearchCriterionForGPS(LocationGeoCre _lc,int _minAverageRating,int per){
		lc=_lc;minAverageRating=_minAverageRating;
	}
	@Override
	public Object getProperty(int arg0) {
		switch (arg0){
		case 0: return lc;
		case 1: return pageResults;
		case 2: return maxResults;
		case 3: return minAverageRating;
		}
		// An index outside 0 to 3 returns null here, and setProperty ignores it.
		return null;
	}

	@Override
	public int getPropertyCount() {
		
		return 4;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo info) {
		switch (arg0){
		case 0: 
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="locationCriterion";
			break;
		case 1:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="pageResults";
			break;
		case 2: 
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="maxResults";
			break;
		case 3: 
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="minAverageRating";
			break;
		} 
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch (arg0){
		case 0: 
			lc=(LocationGeoCre) arg1;
			break;
		case 1:
			// The cast value is unboxed into an int field, so a null value throws
			// NullPointerException and a non-Integer value throws ClassCastException.
			pageResults=(Integer)arg1;
			break;
		case 2: 
			maxResults=(Integer)arg1;
			break;
		case 3: 
			minAverageRating=(Integer)arg1;
			break;
		}
		 
	}
}
