// A small replacement for the ksoap2 library's SoapSerializationEnvelope, with only the members this project calls.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SOAP 1.1 envelope. bodyOut (a SoapObject) is written as the Body's only element; the reply's Body
 * is read back into a SoapObject tree. Properties with a null value are left out of the request.
 */
public class SoapSerializationEnvelope {

	/** SOAP 1.1, the only version this envelope writes. */
	public static final int VER11 = 110;

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request: a SoapObject naming the method and its namespace. */
	public Object bodyOut;

	private SoapObject bodyIn;
	private String fault;

	public SoapSerializationEnvelope(int version) {
		// Any version but VER11 throws here; ksoap2 also takes VER10 and VER12.
		if (version != VER11) {
			throw new IllegalArgumentException("only SOAP 1.1 is supported: " + version);
		}
	}

	/**
	 * Returns the first child of the reply's Body element (a SoapObject or a String), or the Body
	 * element itself when it has no child; null before any reply. Throws if the reply was a Fault.
	 */
	public Object getResponse() throws IOException {
		if (fault != null) {
			// This stub throws a plain IOException; ksoap2 throws a SoapFault, a subclass of it.
			throw new IOException(fault);
		}
		if (bodyIn == null) {
			return null;
		}
		return bodyIn.getPropertyCount() > 0 ? bodyIn.getProperty(0) : bodyIn;
	}

	/**
	 * Writes bodyOut as a SOAP 1.1 envelope; used by HttpTransportSE.
	 */
	public String writeRequest() throws IOException {
		if (!(bodyOut instanceof SoapObject)) {
			throw new IOException("bodyOut is not a SoapObject");
		}
		SoapObject so = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"").append(ENV).append("\">");
		sb.append("<soapenv:Header/><soapenv:Body>");
		sb.append("<n0:").append(so.name).append(" xmlns:n0=\"")
				.append(escape(so.namespace)).append("\">");
		for (PropertyInfo info : so.properties) {
			writeElement(sb, info.name, info.value);
		}
		sb.append("</n0:").append(so.name).append(">");
		sb.append("</soapenv:Body></soapenv:Envelope>");
		return sb.toString();
	}

	/**
	 * Writes one property: nothing for null, the properties of a KvmSerializable as child
	 * elements, escaped text for a String, number, boolean or character.
	 */
	private void writeElement(StringBuilder sb, String name, Object value)
			throws IOException {
		if (value == null) {
			return;
		}
		if (name == null) {
			throw new IOException("property without a name: " + value.getClass().getName());
		}
		// No xsi:type attribute is written; ksoap2 writes one unless implicitTypes is set.
		sb.append('<').append(name).append('>');
		if (value instanceof KvmSerializable) {
			KvmSerializable ks = (KvmSerializable) value;
			Hashtable<?, ?> table = new Hashtable<Object, Object>();
			for (int i = 0; i < ks.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				ks.getPropertyInfo(i, table, info);
				writeElement(sb, info.name, ks.getProperty(i));
			}
		} else if (value instanceof String || value instanceof Number
				|| value instanceof Boolean || value instanceof Character) {
			sb.append(escape(value.toString()));
		} else {
			throw new IOException("Cannot serialize " + name + ": " + value.getClass().getName());
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads a reply envelope; used by HttpTransportSE. Elements are matched by local name.
	 */
	public void parseResponse(byte[] xml) throws IOException {
		bodyIn = null;
		fault = null;
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			try {
				// SOAP forbids a DTD; refuse one so no entity is ever expanded.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the parser does not know the feature
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Report errors only by the exception, not on stderr.
			db.setErrorHandler(new DefaultHandler());
			doc = db.parse(new ByteArrayInputStream(xml));
		} catch (ParserConfigurationException e) {
			throw new IOException(e.toString());
		} catch (SAXException e) {
			throw new IOException("reply is not XML: " + e.getMessage());
		}
		Element root = doc.getDocumentElement();
		Element body = "Envelope".equals(localName(root)) ? child(root, "Body") : null;
		if (body == null) {
			throw new IOException("reply has no SOAP Body");
		}
		Element first = child(body, null);
		if (first == null) {
			throw new IOException("reply Body is empty");
		}
		if ("Fault".equals(localName(first))) {
			fault = "SOAP Fault " + text(child(first, "faultcode")) + ": "
					+ text(child(first, "faultstring"));
			return;
		}
		bodyIn = toSoapObject(first);
	}

	private static SoapObject toSoapObject(Element e) {
		SoapObject so = new SoapObject(e.getNamespaceURI(), localName(e));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element c = (Element) n;
				PropertyInfo info = new PropertyInfo();
				info.name = localName(c);
				// Every leaf becomes a String here; ksoap2 makes a SoapPrimitive of an untyped
				// leaf.
				info.value = child(c, null) != null ? toSoapObject(c) : c.getTextContent();
				so.addProperty(info);
			}
		}
		return so;
	}

	/** First element child with this local name, or the first element child if name is null. */
	private static Element child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& (name == null || name.equals(localName(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static String text(Element e) {
		return e == null ? "" : e.getTextContent();
	}
}
