// A small replacement for the ksoap2 library's HttpTransportSE, with only the members this project calls.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Posts an envelope to a URL over HTTP and reads the reply into the same envelope.
 */
public class HttpTransportSE {

	private static final int TIMEOUT_MILLIS = 20000;

	private final String url;
	/** When true, call keeps the request and the reply text in requestDump and responseDump. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Sends envelope.bodyOut with the given SOAPAction and parses the reply into the envelope. A
	 * SOAP Fault is kept for getResponse; a reply that is not a SOAP envelope throws here.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException {
		String request = envelope.writeRequest();
		requestDump = debug ? request : null;
		responseDump = null;
		byte[] out = request.getBytes("UTF-8");
		if (soapAction == null) {
			soapAction = "";
		}
		if (!soapAction.startsWith("\"")) {
			soapAction = "\"" + soapAction + "\"";
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
			conn.setFixedLengthStreamingMode(out.length);
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			int code = conn.getResponseCode();
			InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] reply = is == null ? new byte[0] : readAll(is);
			if (debug) {
				responseDump = new String(reply, "UTF-8");
			}
			try {
				envelope.parseResponse(reply);
			} catch (IOException e) {
				if (code >= 400) {
					throw new IOException("HTTP " + code + " from " + url);
				}
				throw e;
			}
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}
}
