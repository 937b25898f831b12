// A small replacement for the ksoap2 library's KvmSerializable, with only the members this project calls.
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * A bean that SoapSerializationEnvelope writes as an element whose children are its properties,
 * in index order 0 to getPropertyCount() - 1.
 */
public interface KvmSerializable {

	/**
	 * Returns the value of property index; a null value is left out of the request.
	 */
	Object getProperty(int index);

	int getPropertyCount();

	/**
	 * Fills in info.name (the element name) and info.type for property index. The table is not
	 * read by the serializer.
	 */
	@SuppressWarnings("rawtypes")
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

	void setProperty(int index, Object value);
}
