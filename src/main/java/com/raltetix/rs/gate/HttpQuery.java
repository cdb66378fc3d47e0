/*
 * Sends HTTP requests over HttpURLConnection and returns the response body as text. request
 * handles GET and form or JSON POST bodies, and postAttachments sends a multipart upload that
 * writeAttachments builds from a WebAttachFiles. Both open the connection the same way, with
 * strict hostname checking on https, and then read the status. On 301 or 302, followRedirect opens
 * one new connection to the Location header and sends again, and only a 200 body is returned. The
 * connection, url, requestBody and responseCode fields are shared by these methods and overwritten
 * by each call, so getResponseCode and getUrl report on the last request. Every failure
 * disconnects the connection and is then rethrown unchanged through sneakyThrow.
 */
package com.raltetix.rs.gate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class HttpQuery {
	private final String tag = "Query";
	/**
	 * Opened by request, postAttachments and followRedirect, and used by the configure and write
	 * helpers, which need it open before they run; set back to null after a successful read.
	 */
	private HttpURLConnection connection = null;
	private URL url = null;
	private int responseCode;
	/**
	 * Kept from request so that configurePostBody and a redirect can send the body again; the POST
	 * path needs it non-null, since its length is taken with getBytes.
	 */
	private String requestBody = null;

	/**
	 * accept adds an Accept: application/json header, post picks POST over GET, validateUrl runs
	 * AppUtils.isValidUrl first, and json sets the POST Content-Type to application/json and is
	 * passed on to a redirect. Returns the 200 body, or an empty string if no connection was
	 * opened.
	 */
	public final String request(String url, String body, boolean accept, boolean post, boolean validateUrl, boolean json) {
		String ret = "";
		
		try {
			if (validateUrl && !AppUtils.isValidUrl(url)) {
				throw new Exception("Invalid URL:" + url);
			}
			
			this.url = new URL(url);
			this.requestBody = body;
			
			// Only the https scheme, in any letter case, gets the HttpsURLConnection cast and the
			// strict hostname verifier; any other scheme is used as a plain HttpURLConnection.
			if (this.url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) this.url.openConnection();
				https.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				connection = https;
			} else {
				connection = (HttpURLConnection) this.url.openConnection();
			}
	
			if (connection != null) {
				if (post) {
					// The body is written here, so the request is already on its way before the
					// status is asked for.
					configurePostBody(accept, json);
				} else {
					// Timeouts are in milliseconds: 8 seconds to connect and 8 seconds for each
					// read.
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					connection.setUseCaches(false);
					connection.setDoInput(true);
					
					// setFollowRedirects is static and applies to every HttpURLConnection the
					// process creates afterwards; the instance call covers this connection.
					HttpURLConnection.setFollowRedirects(true);
					connection.setInstanceFollowRedirects(true);
					if (accept) connection.setRequestProperty("Accept", "application/json");
					connection.setRequestMethod("GET");
					connection.setRequestProperty("Accept-Charset", "UTF-8");
					connection.setRequestProperty("Accept-Language", AppUtils.getLanguage());
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// Counts bytes in the default charset, so a body "id=7" gives 4 and a null
					// body gives 0.
					connection.setRequestProperty("Content-Length", Integer.toString(this.requestBody != null ? this.requestBody.getBytes().length : 0));
					connection.setRequestProperty("Content-Language", "ko-KR");
				}
				
				// getResponseCode sends the request if it has not gone yet and blocks until the
				// status arrives; later calls return the same cached code.
				Logger.info(tag, "getResponseCode : " + connection.getResponseCode());
	
				if (isRedirectCode(connection.getResponseCode())) {
					Logger.info(tag, "redirection ok...");
					// After followRedirect, connection points at the new target, so the checks
					// below read its status; a second redirect is not followed and, not being 200,
					// throws.
					followRedirect(connection.getHeaderField("Location"), json, null);
				}
				
				if(connection.getResponseCode() == 200) {
					BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					
					ret = "";
					String line = "";
					// readLine drops each line ending and a '\n' is put back, so lines "a" and "b"
					// give "a\nb\n" whatever endings the server sent.
					while((line = in.readLine()) != null){
						ret = ret + line + '\n';
					}
					
					in.close();
					
					Logger.info(tag, ret);
				} else {
					Logger.error(tag, "responseCode : " + connection.getResponseCode());
					// The exception message is the bare status code; responseCode keeps it too, for
					// callers that tell a server error (500) apart.
					this.responseCode = connection.getResponseCode();
					throw new Exception(String.valueOf(connection.getResponseCode()));
				}
				
				this.responseCode = connection.getResponseCode();
				
				// This is reached only on success; on failure, the catch below disconnects the
				// connection instead.
				connection.disconnect();
				connection = null;
			}
		} catch (Throwable thrown) {
			if (connection != null) connection.disconnect();
			// The generic argument makes this throw look unchecked to the compiler, while the
			// original exception, checked or not, reaches the caller unchanged.
			throw HttpQuery.<RuntimeException>sneakyThrow(thrown);
		}
		return ret;
	}
	
	/**
	 * Unlike request, this always validates the URL and always sends a multipart POST; the
	 * redirect, status and return handling follow the same steps.
	 */
	public final String postAttachments(String url, WebAttachFiles files) {
		String ret = "";
		
		try {
			if (!AppUtils.isValidUrl(url)) {
				throw new Exception("Invalid URL:" + url);
			}			
			
			this.url = new URL(url);

			if (this.url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) this.url.openConnection();
				https.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				connection = https;
			} else {
				connection = (HttpURLConnection) this.url.openConnection();
			}
	
			if (connection != null) {
				writeAttachments(files);

				Logger.info(tag, "getResponseCode : " + connection.getResponseCode());
	
				if (isRedirectCode(connection.getResponseCode())) {
					Logger.info(tag, "redirection ok...");
					// Passing files makes followRedirect write the whole multipart body again to
					// the new location.
					followRedirect(connection.getHeaderField("Location"), false, files);
				}
				
				if(connection.getResponseCode() == 200) {
					BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					
					ret = "";
					String line = "";
					while((line = in.readLine()) != null){
						ret = ret + line + '\n';
					}
					
					in.close();
					
					Logger.info(tag, ret);
				} else {
					Logger.error(tag, "responseCode : " + connection.getResponseCode());
					throw new Exception(String.valueOf(connection.getResponseCode()));
				}
				
				this.responseCode = connection.getResponseCode();
				
				connection.disconnect();
				connection = null;
			}
		} catch (Throwable thrown) {
			if (connection != null) connection.disconnect();
			throw HttpQuery.<RuntimeException>sneakyThrow(thrown);
		}
		return ret;
	}

	/**
	 * Needs connection open and not yet sent. Sets a 60 second connect and read timeout, longer
	 * than the 8 seconds the text requests use, then streams every part and closes the output,
	 * which completes the request body.
	 */
	private void writeAttachments(WebAttachFiles files) throws IOException {
		connection.setConnectTimeout(60000);
		connection.setReadTimeout(60000);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);

		HttpURLConnection.setFollowRedirects(true);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Connection", "keep-alive");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + files.boundary);
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Accept-Charset", "UTF-8");
		connection.setRequestProperty("Accept-Language", "ko");
		// Sent in chunks as it is written, so the files are not held in memory.
		connection.setChunkedStreamingMode(0);
		
		DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
		
		StringBuffer multi = new StringBuffer();

		// ID
		multi.append(files.delimiter);
		multi.append("Content-Disposition: form-data; name=\"id\""+files.lineBreak);
		// Each delimiter starts with CRLF, which also ends the previous part's value or file data,
		// so no part writes its own trailing line break.
		multi.append(files.lineBreak).append(files.requestId);

		// RequestType
		multi.append(files.delimiter);
		multi.append("Content-Disposition: form-data; name=\"supportRequestType\""+files.lineBreak);
		// Matches the supportRequestType constant in WebAttachFiles.
		multi.append(files.lineBreak).append(String.valueOf(2));
		
		Log.d("WebAttachFiles", "getIdParam()" + multi.toString());
		
		// Part order is: id, supportRequestType, every file, then every thumbnail that could be
		// made, then the closing boundary.
		dos.writeBytes(multi.toString());
		
		for(int i=0; i<files.getFileCount(); i++) {
			FileInputStream fin = files.openFile(i);
			// If the file could not be opened, openFile returned null and fin.available() throws
			// NullPointerException, which ends the upload through the catch in postAttachments.
			dos.writeBytes(files.getFileParam(i));
			
			// create a buffer of maximum size
			int maxBufferSize = (int)(1024.0f * 1024.0f * 8.0f);	// 8mb
			// Reads at most 8 MiB at a time: a 20 MiB file is read as 8, 8 and 4 MiB, then
			// available() is 0, read returns 0 and the loop stops. An empty file gives a
			// zero-length buffer and writes no data.
			int bytesAvailable = Math.min(fin.available(), maxBufferSize);
			byte[] buffer = new byte[bytesAvailable];
			
			// read file and write it into form...
			int bytesRead = fin.read(buffer, 0, bytesAvailable);
			while(bytesRead > 0) {
				dos.write(buffer, 0, bytesRead);
				bytesAvailable = Math.min(fin.available(), maxBufferSize);
				bytesRead = fin.read(buffer, 0, bytesAvailable);
			}
			
			// close file stream
			fin.close();
		}
		
		for(int i=0; i<files.getFileCount(); i++) {
			Bitmap bitmap = null;
			// Thumbnails are made after all the file parts, going over the same list again and
			// choosing image or video by each file's extension.
			File file = (File) files.files.get(i);
			if (WebAttachFiles.isImageFile(file.getName())) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one eighth of the width and height, so a 4000x3000 photo becomes
				// 500x375 before extractThumbnail scales and centre-crops it to 100x100.
				options.inSampleSize = 8;
			    Bitmap downScaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				bitmap = ThumbnailUtils.extractThumbnail(downScaledBitmap, 100, 100);
				
			    // Turns the thumbnail by the angle AppUtils.getImageRotation returns for the file,
			    // so it is upright when the stored pixels are not.
			    int orientation = AppUtils.getImageRotation(Uri.parse("file://"+file.getAbsoluteFile()));
			    if (orientation != 0 && bitmap != null) {
				    Matrix rotateMatrix = new Matrix();
				    rotateMatrix.postRotate(orientation);
				    bitmap = Bitmap.createBitmap(bitmap, 0,0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
			    }
			} else {
				Bitmap vid = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
				// A video frame is stretched to 100x100 without keeping its aspect ratio.
				bitmap = vid == null ? null : Bitmap.createScaledBitmap(vid, 100, 100, false);		
			}
		    // A file whose image or video cannot be decoded is sent without a thumbnail.
		    if (bitmap == null) continue;
		    
		    ByteArrayOutputStream boas = new ByteArrayOutputStream();
		    // Thumbnails are always JPEG at quality 100, matching the image/jpeg header from
		    // getThumbnailParam.
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boas);
			ByteArrayInputStream fin = new ByteArrayInputStream(boas.toByteArray());
			
			// The part is named by index i, the file's list index, so a skipped file leaves a gap
			// but each thumbnail name still matches its file.
			dos.writeBytes(files.getThumbnailParam(i));
			
			// create a buffer of maximum size
			int maxBufferSize = (int)(1024.0f * 1024.0f * 8.0f);	// 8mb
			int bytesAvailable = Math.min(fin.available(), maxBufferSize);
			byte[] buffer = new byte[bytesAvailable];
			
			// read file and write it into form...
			int bytesRead = fin.read(buffer, 0, bytesAvailable);
			while(bytesRead > 0) {
				dos.write(buffer, 0, bytesRead);
				bytesAvailable = Math.min(fin.available(), maxBufferSize);
				bytesRead = fin.read(buffer, 0, bytesAvailable);
			}
			
			// close file stream
			fin.close();
		}

		// These three writes give the closing delimiter "\r\n------WebKitFormBoundary--\r\n",
		// whose leading CRLF ends the last part's data.
		dos.writeBytes(files.lineBreak);
		dos.writeBytes(files.boundaryPrefix + files.boundary);
		dos.writeBytes(files.boundaryPrefix + files.lineBreak);

		// flush output buffer
		dos.flush();
		dos.close();
	}

	/**
	 * A form-encoded POST that asks for a JSON reply; the body's Content-Type stays
	 * application/x-www-form-urlencoded.
	 */
	public final String postJson(String url, String body) {
		return request(url, body, true, true, true, false);
	}
	
	/**
	 * A form-encoded POST with no Accept header.
	 */
	public final String post(String url, String body) {
		return request(url, body, false, true, true, false);
	}
	
	/**
	 * A POST whose Content-Type is application/json, with the JSON flag carried over to a
	 * redirect.
	 */
	private String postJsonFollow(String url, String body) {
		return request(url, body, true, true, true, true);
	}

	/**
	 * Holds the status of the last request that either got a 200 or, in request, failed with
	 * another status; it is 0 before any request.
	 */
	public final int getResponseCode() {
		return responseCode;
	}
	
	/**
	 * Used by followRedirect to send the stored body again without an Accept header.
	 */
	private void configurePost(boolean json) throws IOException {
		configurePostBody(false, json);
	}

	/**
	 * Sets up a POST on the open connection and writes requestBody, which must not be null.
	 * Writing to getOutputStream starts the request, so every header has to be set before that
	 * point.
	 */
	private void configurePostBody(boolean accept, boolean json) throws IOException {
		connection.setConnectTimeout(8000);
		connection.setReadTimeout(8000);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);

		HttpURLConnection.setFollowRedirects(true);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept-Charset", "UTF-8");
		connection.setRequestProperty("Accept-Language", AppUtils.getLanguage());
		if (accept) connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
		connection.setRequestProperty("Content-Length", Integer.toString(requestBody.getBytes().length));
		connection.setRequestProperty("Content-Language", "ko-KR");

		// 추가로 넣은 HTTP Header 로. 스마트폰 모델명을 넣어 준다.
		connection.setRequestProperty("rc_cust_model", Build.MODEL);

		// 추가로 넣은 HTTP Header 로. 현재 접속되어 있는 네트워크 정보를 넣어준다.
		connection.setRequestProperty("rc_cust_network",
						networkFlag()); 

		// 추가로 넣은 HTTP Header 로. OS 정보를 넣어준다.
		connection.setRequestProperty("rc_cust_os", "android");

		// Both branches write getBytes() in the default charset, the bytes Content-Length counts.
		if (!json) {
			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			dos.write(requestBody.getBytes());
			dos.flush();
			dos.close();
		} else {
			OutputStream os = connection.getOutputStream();
			os.write(requestBody.getBytes());
			os.flush();
			os.close();
		}
	}
	
	/**
	 * Applies the same GET setup as the inline branch in request, with json choosing whether to
	 * send the Accept header.
	 */
	private void configureGet(boolean json) throws ProtocolException {
		connection.setConnectTimeout(8000);
		connection.setReadTimeout(8000);
		connection.setUseCaches(false);
		connection.setDoInput(true);

		HttpURLConnection.setFollowRedirects(true);
		connection.setInstanceFollowRedirects(true);

		if (json) connection.setRequestProperty("Accept", "application/json");
		connection.setRequestMethod("GET");
		connection.setRequestProperty("Accept-Charset", "UTF-8");
		connection.setRequestProperty("Accept-Language", AppUtils.getLanguage());
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("Content-Length", Integer.toString(this.requestBody != null ? this.requestBody.getBytes().length : 0));
		connection.setRequestProperty("Content-Language", "ko-KR");
	}

	/**
	 * Gives "1" when AppUtils.isMobileNetwork is true, else "0".
	 */
	private static String networkFlag() {
		return "" + (AppUtils.isMobileNetwork() ? 1 : 0);
	}
	
	/**
	 * Only 301 and 302 count; 303, 307 and 308 take the non-200 path and throw.
	 */
	private static boolean isRedirectCode(int responseCode) {
		return responseCode == 301 || responseCode == 302;
	}

	/**
	 * Disconnects the current connection before replacing it, then opens the Location URL under
	 * the same https rule. A missing Location header gives new URL(null), which throws
	 * MalformedURLException. The request sent again is always a POST.
	 */
	private void followRedirect(String redirect, boolean json, WebAttachFiles files) throws IOException {
		Logger.info(tag, "redirection : " + redirect);
		
		if (connection != null) connection.disconnect();
		
		url = new URL(redirect);

		if (url.getProtocol().toLowerCase().equals("https")) {
			HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
			https.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			connection = https;
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}

		if (connection != null) {
			// An upload sends its parts again; any other request posts the stored body.
			if (files != null) writeAttachments(files);
			else configurePost(json);
		}	
	}

	/**
	 * After a redirect this is the Location URL, not the one passed in.
	 */
	public final URL getUrl() {
		return url;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
