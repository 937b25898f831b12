// A small replacement for the ksoap2 library's PropertyInfo, with only the members this project calls.
package org.ksoap2.serialization;

/**
 * Name, declared type and value of one property. Only the name and the value reach the request;
 * the type is kept but not written.
 */
public class PropertyInfo {

	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> OBJECT_CLASS = Object.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;

	/** Element name of the property. */
	public String name;
	/** Declared type, a Class such as STRING_CLASS. */
	public Object type;
	Object value;

	public PropertyInfo() {

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
