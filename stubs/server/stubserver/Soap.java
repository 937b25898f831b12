// Part of the small replacement of the remote hotel SOAP API (and its weather service), for runs and tests on this machine.
package stubserver;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SOAP 1.1 plumbing: a namespace-tolerant view of a request (operation = local name of the first
 * element in the Body, fields found by local name anywhere below it) and a writer for compact
 * replies (no whitespace, unprefixed inner tags, escaped text).
 */
final class Soap {

	static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/** A SOAP fault with a numeric error code; the server turns it into an HTTP 500 reply. */
	static final class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;
		final boolean client;

		Fault(int code, String message) {
			this(code, message, true);
		}

		Fault(int code, String message, boolean client) {
			super(message);
			this.code = code;
			this.client = client;
		}
	}

	/** The operation element of a request and lookups below it by local name. */
	static final class Request {
		final Element op;
		final String name;
		final String namespace;
		final String host;

		Request(Element op, String host) {
			this.op = op;
			this.name = local(op);
			this.namespace = op.getNamespaceURI();
			this.host = host;
		}

		/** Trimmed text of the first non-nil element with this local name, or null if none. */
		String text(String localName) {
			return text(op, localName);
		}

		static String text(Element root, String localName) {
			for (Element e : all(root, localName)) {
				if (!isNil(e)) {
					return e.getTextContent().trim();
				}
			}
			return null;
		}

		/** Text that is null when the element is absent, empty or "null" (what esc(null) gives). */
		String value(String localName) {
			return value(op, localName);
		}

		static String value(Element root, String localName) {
			String t = text(root, localName);
			return t == null || t.isEmpty() || t.equals("null") ? null : t;
		}

		List<Element> all(String localName) {
			return all(op, localName);
		}

		Element first(String localName) {
			List<Element> l = all(op, localName);
			return l.isEmpty() ? null : l.get(0);
		}

		static List<Element> all(Element root, String localName) {
			List<Element> out = new ArrayList<Element>();
			collect(root, localName, out);
			return out;
		}

		private static void collect(Element e, String localName, List<Element> out) {
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					if (local(n).equals(localName)) {
						out.add((Element) n);
					}
					collect((Element) n, localName, out);
				}
			}
		}

		private static boolean isNil(Element e) {
			return "true".equals(e.getAttributeNS(XSI_NS, "nil"));
		}
	}

	static String local(Node n) {
		String l = n.getLocalName();
		if (l == null) {
			l = n.getNodeName();
			int c = l.indexOf(':');
			l = c < 0 ? l : l.substring(c + 1);
		}
		return l;
	}

	/** Parses an envelope and returns its operation element, or throws a client fault. */
	static Request parse(byte[] body, String host) throws Fault {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			f.setExpandEntityReferences(false);
			doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		} catch (Exception e) {
			throw new Fault(ApiErrors.BAD_REQUEST, "request is not well-formed XML");
		}
		Element env = doc.getDocumentElement();
		Element bodyEl = null;
		for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && local(n).equals("Body")) {
				bodyEl = (Element) n;
				break;
			}
		}
		// Envelope and Body are matched by local name only, so an envelope in any namespace passes
		// here, whereas SOAP 1.1 answers an envelope outside ENV_NS with a VersionMismatch fault.
		if (!local(env).equals("Envelope") || bodyEl == null) {
			throw new Fault(ApiErrors.BAD_REQUEST, "no SOAP Envelope/Body");
		}
		for (Node n = bodyEl.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return new Request((Element) n, host);
			}
		}
		throw new Fault(ApiErrors.BAD_REQUEST, "empty SOAP Body");
	}

	/** Compact XML writer. */
	static final class Out {
		final StringBuilder sb = new StringBuilder(2048);

		Out open(String name) {
			sb.append('<').append(name).append('>');
			return this;
		}

		Out close(String name) {
			sb.append("</").append(name).append('>');
			return this;
		}

		/** An element with a required, non-empty text value. */
		Out el(String name, Object value) {
			String v = value == null ? "" : value.toString();
			if (v.isEmpty()) {
				throw new IllegalStateException("empty value for <" + name + ">");
			}
			sb.append('<').append(name).append('>');
			escape(sb, v);
			sb.append("</").append(name).append('>');
			return this;
		}

		/** An element written only when the value is non-empty. */
		Out opt(String name, Object value) {
			if (value != null && !value.toString().isEmpty()) {
				el(name, value);
			}
			return this;
		}

		Out price(String name, String amount, String iso) {
			return open(name).el("amount", amount).el("isoCurrency", iso).close(name);
		}

		@Override
		public String toString() {
			return sb.toString();
		}
	}

	static void escape(StringBuilder sb, String s) {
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
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		escape(sb, s);
		return sb.toString();
	}

	/** The reply envelope: ns2:{op}Response (namespace of the request) holding {op}Response. */
	static String envelope(String op, String namespace, String inner) {
		String ns = namespace == null || namespace.isEmpty() ? "urn:stubserver" : namespace;
		String r = op + "Response";
		return "<S:Envelope xmlns:S=\"" + ENV_NS + "\"><S:Body><ns2:" + r + " xmlns:ns2=\"" + escape(ns)
				+ "\"><" + r + ">" + inner + "</" + r + "></ns2:" + r + "></S:Body></S:Envelope>";
	}

	static String fault(Fault f) {
		Out o = new Out();
		o.el("faultcode", f.client ? "S:Client" : "S:Server").el("faultstring", f.getMessage());
		o.open("detail").open("error").el("code", f.code).el("message", f.getMessage()).close("error").close("detail");
		return "<S:Envelope xmlns:S=\"" + ENV_NS + "\"><S:Body><S:Fault>" + o + "</S:Fault></S:Body></S:Envelope>";
	}
}
