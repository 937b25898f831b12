/*
 * Pairs a String key with one boolean, which reads false until setValues is called.
 */
package hrs.hotel.MyApi.models;

public class GenericData
{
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
