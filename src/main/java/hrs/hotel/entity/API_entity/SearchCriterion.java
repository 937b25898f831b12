/*
 * Builds a hotel search request for ksoap2 with five fixed properties followed by a variable
 * number of hotel keys. The two constructors that take a location and a name leave the key list
 * empty, so they send exactly five properties. The list constructor sends five plus one per key,
 * each under the repeated name hotelKeys. The defaults ask for 10 results per page, at most 150
 * results, and no minimum rating.
 */
package hrs.hotel.entity.API_entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SearchCriterion implements KvmSerializable {
	LocationCriterion lc=null;
	int pageResults=10;
	int maxResults=150;
	int minAverageRating=0;
	/*两个新增参数，用如做酒店筛选*/
	List<String> hotelKeys=new ArrayList<String>();
	/**
	 * The number of hotel keys sent after the five fixed properties; the list-taking constructor
	 * sets it from its list.
	 */
	int hotelKeyCount=hotelKeys.size();
	String hotelName;
	
	public SearchCriterion(LocationCriterion _lc,String _hotelName){
		lc=_lc;
		hotelName=_hotelName;
	}
	public SearchCriterion(LocationCriterion _lc,String _hotelName,int _minAverageRating){
		lc=_lc;
		hotelName=_hotelName;
		minAverageRating=_minAverageRating;
	}
	/**
	 * hotelKeyCount is taken once here, so keys added to the list later are left out of
	 * getPropertyCount.
	 */
	public SearchCriterion(List<String> _hotelKeys){
		hotelKeys=_hotelKeys;
		hotelKeyCount=hotelKeys.size();
	}
	@Override
	public Object getProperty(int arg0) {
		switch (arg0){
		case 0: return lc;
		case 1: return pageResults;
		case 2: return maxResults;
		case 3: return minAverageRating;
		case 4: return hotelName;
		}
		// Indexes from 5 up map onto the list: with two keys, index 5 returns the first key and
		// index 6 the second, and an index past the end of the list throws
		// IndexOutOfBoundsException.
		return hotelKeys.get(arg0-5);
	}

	@Override
	public int getPropertyCount() {
		
		// Indexes 0 to 4, then one per hotel key.
		return 5+hotelKeyCount;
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
		case 4: 
			info.type=PropertyInfo.STRING_CLASS;
			info.name="hotelNames";
			break;
		// Every index past 4 gets the same name and type, so the keys are written as repeated
		// hotelKeys elements.
		default: 
			info.type=PropertyInfo.STRING_CLASS;
			info.name="hotelKeys";
			break;
		} 
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// Only indexes 0 to 4 are stored, so hotel keys can't be set through this method.
		switch (arg0){
		case 0: 
			lc=(LocationCriterion) arg1;
			break;
		case 1:
			pageResults=(Integer)arg1;
			break;
		case 2: 
			maxResults=(Integer)arg1;
			break;
		case 3: 
			minAverageRating=(Integer)arg1;
			break;
		case 4:
			hotelName=arg1.toString();
			break;
		} 
	}
}
