// A small replacement for the ksoap2 library's SoapObject, with only the members this project calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named properties, in order. A request is built with addProperty; a parsed reply
 * holds a SoapObject for each element with element children and a String for every other element.
 */
public class SoapObject {

	String namespace;
	String name;
	List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * Adds a property; it is written as a child element named info.name.
	 */
	public void addProperty(PropertyInfo info) {
		properties.add(info);
	}

	/** Local name of the element. */
	public String getName() {
		return name;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/**
	 * Value of property index: a SoapObject or a String in a parsed reply.
	 */
	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/**
	 * Value of the first property with this name, or null if there is none.
	 */
	public Object getProperty(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name)) {
				return info.value;
			}
		}
		// A missing name gives null here; ksoap2 throws a RuntimeException.
		return null;
	}
}
