/*
 * Sends one SOAP request per call as a POST with an empty SOAPAction header, then copies the whole
 * reply into a byte array before the connection is closed. The caller gets a ByteArrayInputStream
 * that stays readable after disconnect; IOException from connecting or reading reaches the caller.
 */
package hrs.hotel.util;

import hrs.hotel.HRSContant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a SOAP envelope to HRSContant.API_URL and returns the whole reply, read into memory so
 * that a parser may read it again.
 */
public class HttpConneter {

	public InputStream getStream(String soapXml) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(HRSContant.API_URL)
				.openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "");
			OutputStream os = conn.getOutputStream();
			os.write(soapXml.getBytes("UTF-8"));
			os.close();
			// Codes of 400 and above read the error stream instead, so a fault body still reaches
			// the caller; a null error stream gives an empty body.
			InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream()
					: conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (is != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				is.close();
			}
			return new ByteArrayInputStream(body.toByteArray());
		} finally {
			conn.disconnect();
		}
	}
}
