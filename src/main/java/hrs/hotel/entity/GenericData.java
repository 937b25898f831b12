/*
 * Pairs a String key with a boolean flag, stored in the field named values. Both are exposed
 * through plain getters and setters.
 */
package hrs.hotel.entity;

public class GenericData {
	String key;
	boolean values;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean isValues() {
		return values;
	}
	public void setValues(boolean values) {
		this.values = values;
	}
}
