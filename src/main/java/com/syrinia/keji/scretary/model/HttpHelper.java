/*
 * Sends form-encoded POST requests and returns the reply body as a string, decoded in the same
 * charset that encoded the request.
 */
package com.syrinia.keji.scretary.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @function 表单方式POST到接口服务器，返回应答正文；失败时抛出异常，由ApiHandle转成state "0"
 */
public class HttpHelper {

	public static String doPost(String url, Map<String, String> params,
			String charset) throws IOException {
		StringBuilder body = new StringBuilder();
		// Keys and values are URL-encoded in the given charset and joined with "&"; a null value
		// is sent empty, so {a="1", b=null} becomes "a=1&b=".
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), charset)).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
		}
		byte[] bytes = body.toString().getBytes(charset);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=" + charset);
			// The body is encoded before the connection opens so that its exact byte length can be
			// declared here.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int code = conn.getResponseCode();
			// Any status other than 200 is raised as an IOException carrying the code and the URL.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + ": " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				result.write(buf, 0, n);
			}
			in.close();
			return result.toString(charset);
		} finally {
			conn.disconnect();
		}
	}
}
