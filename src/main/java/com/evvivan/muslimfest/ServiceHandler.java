/*
 * Reads a URL's whole response body as a UTF-8 string. Any IOException is logged and gives null,
 * and that includes an error status, on which getInputStream throws.
 */
package com.evvivan.muslimfest;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler 
{
	/**
	 * Makes an HTTP request to url (method 1 is a GET, the only one the screens use) and returns
	 * the response body, or null when no answer comes.
	 */
	public String makeServiceCall(String url, int method)
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies up to 4096 bytes at a time until read returns -1; an empty body gives an
			// empty string, not null.
			for (int n; (n = in.read(buffer)) != -1; )
				body.write(buffer, 0, n);
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("ServiceHandler", "No answer from " + url, e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
