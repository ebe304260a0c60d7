/*
 * Sends a form POST and reads the whole reply into a string, using one encoding for both
 * directions.
 */
package com.zt.e2g.dev.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * POSTs params, form encoded in encoding, and returns the reply's text, or "" when the server
	 * can't be reached or fails.
	 */
	public static String sendPostMessage(String path, String params, String encoding) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			// Gives up after 5 seconds to connect or 10 seconds waiting for data, and either way
			// the result is "".
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream out = conn.getOutputStream();
			// params must already be form encoded; only its characters are turned into bytes here.
			out.write(params.getBytes(encoding));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			in.close();
			return new String(reply.toByteArray(), encoding);
		} catch (IOException e) {
			// An HTTP error status ends here too, because getInputStream throws for it. Callers
			// therefore can't tell a failed server from an empty reply.
			return "";
		}
	}
}
