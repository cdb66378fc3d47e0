/*
 * Sends a form-encoded POST and returns the response body as one string. postForm packs three
 * device values into a map, and buildQueryString turns that map into the body. connectByHttpPost
 * opens the connection, writes the body and returns a stream, unzipped when the server reports
 * gzip, which postForm reads line by line. Failures become ErrorCodeException objects and a null
 * stream, so callers get an empty string rather than an exception.
 */
package com.raltetix.rs.download;

import android.util.Log;

import com.raltetix.rs.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class WebConnection {

	private final String tagName = "WebConnection";

	/**
	 * Returns null on any failure, because every catch leaves is unset, and also when the response
	 * code is -1.
	 */
	private InputStream connectByHttpPost(String serverAddr, HashMap params) {
		PrintWriter writer = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		String formBody;
		try {
			formBody = buildQueryString(params);
			Logger.info(tagName, "connectByHttpPost serverAddr : "
					+ serverAddr);
			URL url = new URL(serverAddr);
			// HTTPS connections get the strict hostname verifier; plain HTTP connections are
			// opened without TLS.
			if (url.getProtocol().equals("https")) {
				conn = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) conn)
						.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			// Connecting and reading each wait at most 8000 ms. A timeout surfaces as an
			// IOException and is caught below with code 20014.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
			conn.setRequestProperty("Accept",
					"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "ko");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			// This static setter changes the default for every HttpURLConnection created
			// afterwards in the process, not just this one.
			HttpURLConnection.setFollowRedirects(true);
			conn.setInstanceFollowRedirects(true);
			writer = new PrintWriter(conn.getOutputStream());
			writer.print(formBody);
			writer.flush();
			// getResponseCode gives -1 when the reply is not valid HTTP, and is then stays null.
			// For error statuses, getInputStream throws an IOException that is caught below.
			if (conn.getResponseCode() != -1) {
				String encode = conn.getHeaderField("content-Encoding");
				// A missing header is replaced by a placeholder, so the gzip check below never
				// runs on null.
				encode = encode == null ? "unEncoding" : encode;
				is = conn.getInputStream();
				if (encode.contains("gzip")) {
					is = new GZIPInputStream(is);
				}
			}
		} catch (UnknownHostException uhe) {
			// Code 20002 marks an unknown host and every other failure uses 20014. The message is
			// only built, and nothing is rethrown.
			new com.raltetix.rs.error.ErrorCodeException(this, 20002, uhe)
					.getMessage();
		} catch (MalformedURLException mue) {
			new com.raltetix.rs.error.ErrorCodeException(this, 20014, mue)
					.getMessage();
		} catch (IOException ioe) {
			new com.raltetix.rs.error.ErrorCodeException(this, 20014, ioe)
					.getMessage();
		} catch (Exception e) {
			new com.raltetix.rs.error.ErrorCodeException(this, 20014, e)
					.getMessage();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		return is;
	}

	/**
	 * @categroy Post방식을 이용한 Http 통신
	 * @param url
	 *            --> EndPoint URL
	 * @param modelCode
	 *            --> 단말기모델명
	 * @param osVersion
	 *            --> 안드로이드 OS 버전
	 * @param signedKey
	 *            --> 서명된 키
	 * @return HttpResponse Body의 String
	 */
	public final String postForm(String url, String modelCode,
			String osVersion, String signedKey) {
		// Starts empty, so a failure returns either an empty string or the lines read before the
		// failure.
		String responseBodyString = "";
		try {
			HashMap params = new HashMap();
			params.put("model_code", modelCode);
			params.put("os_version", osVersion);
			params.put("signedkey", signedKey);
			// A null stream makes the InputStreamReader constructor throw. The catch below logs
			// it, and the empty result is returned.
			InputStream is = connectByHttpPost(url, params);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, so a body of "a\nb" comes back as "ab".
				responseBodyString += line;
			}
			br.close();
		} catch (Exception e) {
			Logger.error(tagName, Log.getStackTraceString(e));
		}
		return responseBodyString;
	}

	/**
	 * 파라미터를 URL 인코딩된 폼 문자열로 만듭니다. encurid 값은 인코딩하지 않습니다.
	 */
	private static String buildQueryString(HashMap map) {
		// Pairs come out in HashMap iteration order, not in the order they were put.
		if (map == null)
			throw new IllegalArgumentException("argument is null");
		Set set = map.keySet();
		StringBuffer buffer = new StringBuffer();
		boolean once = true;

		for (Iterator iter = set.iterator(); iter.hasNext();) {
			// The once flag puts '&' before every pair except the first, so {a=1, b=2} yields
			// "a=1&b=2" or "b=2&a=1".
			if (once)
				once = false;
			else
				buffer.append('&');
			String name = (String) iter.next();
			String value = (String) map.get(name);
			// This value is appended as it is, so it must already be safe inside a form body.
			if (name.equals("encurid")) {
				buffer.append(name);
				buffer.append('=');
				buffer.append(value);
				continue;

			}
			try {
				buffer.append(URLEncoder.encode(name, "UTF-8"));
				buffer.append('=');
				// Spaces become '+' and non-ASCII characters become UTF-8 percent escapes, so "SM
				// G9" becomes "SM+G9". A null value makes encode throw a NullPointerException. It
				// is not caught here, so it reaches the generic catch in connectByHttpPost with
				// code 20014.
				buffer.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}
}
