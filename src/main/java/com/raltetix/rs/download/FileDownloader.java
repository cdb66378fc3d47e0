/*
 * Downloads a URL to a local file. downloadFile resets the attempt count, deletes any file already
 * at the target path, then hands off to transfer. transfer opens an HTTP or HTTPS connection,
 * streams the body into the file in 4096-byte chunks, and reports progress through the static
 * contentLength and bytesDownloaded counters, which every instance shares. A separate static
 * helper reads a whole response into memory before writing it to disk, and logs how long the
 * download took.
 */
package com.raltetix.rs.download;

import android.content.Context;

import com.raltetix.rs.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class FileDownloader {
	public int state;
	File outputFile;
	private String targetPath;
	private int attempts;
	final int chunkSize = 4096;
	public static int contentLength;
	public static int bytesDownloaded;
	private Context context;
	private byte[] buffer;
	private Thread downloadThread;
	private static final long DEFAULT_ONE = 1L;
	private final int bufferSize = 8192;
	private static final String module = "ImageManager";
	private String[] commandArgs;
	private Process process;
	private int errorCode;
	private final String keyRunType = "runtype";
	private final String keyLauncher = "launcher";
	private final String keyDownloadFile = "downloadfile";
	private final String keyArgument = "argument";
	private String runTypeValue;
	private String launcherValue;
	private String downloadFileValue;
	private String argumentValue;

	public FileDownloader()

	{

	}

	public FileDownloader(Context context) {
		this.context = context;
	}

	private void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	/**
	 * Returns whatever transfer reports. The old file is deleted first, so if the connection fails
	 * before the output stream is opened, no stale copy of an earlier download stays at the path.
	 */
	public final boolean downloadFile(String url, String path) {
		boolean loadSuccess = true;
		try {
			attempts = 0;
			outputFile = new File(path);
			targetPath = path;
			if (outputFile.exists())
				outputFile.delete();
			loadSuccess = transfer(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loadSuccess;

	}

	/**
	 * Deletes every entry in /sdcard/download whose name contains "RSstart". If the listing
	 * returns null because the directory is missing or unreadable, nothing is deleted.
	 */
	private static void clearStartFiles() {
		File dirDownload = new File("/sdcard/download");
		File[] files = dirDownload.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.getName().contains("RSstart")) {
					file.delete();
				}
			}
		}
	}

	// Returns false when the transfer failed or the server delivered no bytes at all.
	private boolean transfer(String url) {

		int count;
		byte[] data = new byte[chunkSize];

		try {
			URL u = new URL(url);
			HttpURLConnection c;

			if (u.getProtocol().equals("https")) {
				c = (HttpsURLConnection) u.openConnection();
				((HttpsURLConnection) c)
						.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			} else {
				c = (HttpURLConnection) u.openConnection();
			}
			OutputStream out = new FileOutputStream(outputFile);
			InputStream in = c.getInputStream();
			// getContentLength returns -1 when the server sends no length, so anything reading
			// progress from these counters must handle a negative total.
			contentLength = c.getContentLength();
			int total = 0;
			while ((count = in.read(data)) != -1) {
				total += count;
				// Updated after each read, and a read may return fewer than 4096 bytes. For
				// example, reads of 4096, 4096 and 1000 bytes leave the counter at 9192.
				bytesDownloaded = total;
				out.write(data, 0, count);
			}
			out.close();
			// An empty response body returns false, but the empty file created above stays on
			// disk.
			if (total <= 0)
				return false;

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Reads the body one byte at a time into memory and writes the file only after the last byte
	 * arrives. The whole response must therefore fit in memory, and a read that fails partway
	 * leaves no file behind.
	 */
	private static void downloadToFile(String url, String outputFileName) {

		try {
			URL fileUrl;
			fileUrl = new URL(url);
			File file = new File(outputFileName);

			long startTime = System.currentTimeMillis();
			Logger.debug(module, "download begining");
			Logger.debug(module, "download url:" + fileUrl);
			Logger.debug(module, "downloaded file name:" + outputFileName);

			/* Open a connection to that URL. */
			URLConnection ucon = fileUrl.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayOutputStream baf = new ByteArrayOutputStream(50);

			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.write(current);
			}

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.close();
			// Elapsed time uses integer division, so 2500 ms is logged as 2 sec.
			Logger.debug(module, "download ready in"
					+ ((System.currentTimeMillis() - startTime) / 1000)
					+ " sec");

		} catch (Exception e) {
			// Failures are only logged, so the caller gets no signal that the download failed.
			Logger.error(module, "Error: " + e);
		}

		return;
	}

}
