/*
 * Holds a request id and a list of File objects for a multipart upload. It builds the text that
 * HttpQuery.writeAttachments writes around each file: the part headers, the delimiter and the file
 * names sent to the server. Files are read by index, so the raw files list must hold File
 * elements, and the same index names both a file part and its thumbnail part. HttpQuery reads the
 * package-visible boundary, delimiter, lineBreak, requestId and files fields directly.
 */
package com.raltetix.rs.gate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.raltetix.rs.log.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class WebAttachFiles{

	private final String logTag = "WebAttachFiles";
	private final String filePrefix = "rc_attfile_00";
	private final int fileMediaType = 1;
	private final int supportRequestType = 2;
	final private int thumbWidth  = 100;
	final private int thumbHeight = 100;

	String requestId = null;
	/**
	 * A raw list whose elements are cast to File when read, so an element of any other type throws
	 * ClassCastException.
	 */
	ArrayList files = null;
	String lineBreak = "\r\n";
	String boundaryPrefix = "--";
	String boundary = "----WebKitFormBoundary";
	/**
	 * Computed when the object is built, giving "\r\n------WebKitFormBoundary\r\n"; changing
	 * boundary later does not change it.
	 */
	String delimiter = lineBreak + boundaryPrefix + boundary + lineBreak;
	
	/**
	 * 하나의 파일 업로드 처리용.
	 */
	private WebAttachFiles(String id, File file) {
		requestId = id;
		files = new ArrayList();
		files.add(file);
	}
	
	/**
	 * The list is stored as given, not copied, so later changes to it change what is uploaded; a
	 * null list counts as zero files.
	 */
	public WebAttachFiles(String id, ArrayList files) {
		requestId = id;
		this.files = files;
	}	
	
	public int getFileCount() { 
		return (files==null)?0:files.size();	
	}
	
	private String getLineBreak() {
		return lineBreak;
	}
	
	private String getBoundaryPrefix() {
		return boundaryPrefix;
	}
	
	private String getDelimiter() {
		return delimiter;
	}
	
	private String getBoundary() {
		return boundary;
	}

	private String getRequestId() {
		return requestId;
	}

	/**
	 * ID Parameter 생성 : 고정값
	 */
	private String getIdParam() {
		// Builds the id and supportRequestType parts, each opened by the delimiter, with each
		// value placed after a blank line.
		StringBuffer buffer	= new StringBuffer();

		// ID
		buffer.append(getDelimiter());
		buffer.append("Content-Disposition: form-data; name=\"id\""+getLineBreak());
		buffer.append(getLineBreak()).append(getRequestId());
		
		// RequestType
		buffer.append(getDelimiter());
		buffer.append("Content-Disposition: form-data; name=\"supportRequestType\""+getLineBreak());
		buffer.append(getLineBreak()).append(String.valueOf(supportRequestType));
		
		Log.d(logTag, "getIdParam()" + buffer.toString());
		
		return buffer.toString();
	}
	
	public String getFileParam(int index){
		
		StringBuffer buffer	= new StringBuffer();
		// The part carries the name from buildFileName, so the server gets only the original
		// extension, not the original name.
		String fileName = buildFileName(((File) files.get(index)).getName(), index);
		
		Log.d(logTag, "fileName - " + fileName);
		
		// File
		buffer.append(getDelimiter());
		buffer.append("Content-Disposition: form-data; name=\"mediaFile\"; filename=\"" + fileName +"\"" + getLineBreak());
		// Every file part is labelled image/jpeg, whatever the file holds.
		buffer.append("Content-Type: image/jpeg"+getLineBreak());
		// This blank line ends the part headers; the caller writes the file bytes straight after
		// it.
		buffer.append(getLineBreak());
		
		Log.d(logTag, "getFileParam()" + buffer.toString());
		
		return buffer.toString();
	}
	
	public String getThumbnailParam(int index) {
		
		StringBuffer buffer	= new StringBuffer();
		String fileName = buildFileName(((File) files.get(index)).getName(), index);
		// Adding ".thumb" turns index 3 with "IMG.JPEG" into "rc_attfile_003.jpg.thumb", sent
		// under the same mediaFile field name as the file.
		fileName = fileName + ".thumb";
		
		Log.d(logTag, "fileName - " + fileName);
		
		// File
		buffer.append(getDelimiter());
		buffer.append("Content-Disposition: form-data; name=\"mediaFile\"; filename=\"" + fileName +"\"" + getLineBreak());
		buffer.append("Content-Type: image/jpeg"+getLineBreak());
		buffer.append(getLineBreak());
		
		Log.d(logTag, "getThumbnailFileParam()" + buffer.toString());
		
		return buffer.toString();
	}
	
	/**
	 * Logs and returns null when the file cannot be opened; otherwise the caller owns the stream
	 * and must close it.
	 */
	public FileInputStream openFile(int index){
		FileInputStream fin = null;
		File file = (File) files.get(index);
		
		try {
			fin = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			Log.e(logTag, e.getMessage());
		}
		
		return fin;
	}
	
	/**
	 * Builds a 100x100 JPEG thumbnail the way writeAttachments does inline, with the same
	 * extension test as isImageFile, and treats any other file as a video.
	 */
	private ByteArrayInputStream thumbnailStream(int index) {
		File file = (File) files.get(index);
		
		Bitmap bitmap = null;
		String path = file.getName();
	    String[] exts = new String[] {"jpg","png","gif", "jpeg"};
	    boolean isImage = false;
	    for (String ext: exts){
	        if (path.toLowerCase().endsWith(ext)){
	        	isImage  = true;
	        	break;
	        }
	    }

	    if (isImage) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
		    Bitmap downScaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			bitmap = ThumbnailUtils.extractThumbnail(downScaledBitmap, thumbWidth, thumbHeight);
			
		    int orientation = AppUtils.getImageRotation(Uri.parse("file://"+file.getAbsoluteFile()));
		    if (orientation != 0) {
			    Matrix rotateMatrix = new Matrix();
			    rotateMatrix.postRotate(orientation);
			    bitmap = Bitmap.createBitmap(bitmap, 0,0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
		    }
	    } else {
			Bitmap vid = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
			bitmap = Bitmap.createScaledBitmap(vid, thumbWidth, thumbHeight, false);		
	    }
	    
	    ByteArrayOutputStream boas = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boas);
		return new ByteArrayInputStream(boas.toByteArray());
	}
	
	/**
	 * Check for image file.
	 */
	public static boolean isImageFile(String filePath) {
	    // Matches the end of the name in any letter case and without needing a dot, so both
	    // "photo.PNG" and "photojpg" count as images.
	    String[] exts = new String[] {"jpg","png","gif", "jpeg"};
	    boolean isImage = false;
	    for (String ext: exts){
	        if (filePath.toLowerCase().endsWith(ext)){
	        	isImage  = true;
	        	break;
	        }
	    }
	    return isImage;
	}
	
	private static String buildFileName(String filePath, int index) {
		// For example, "IMG.JPEG" at index 3 gives "rc_attfile_003.jpg", and index 12 gives
		// "rc_attfile_0012.jpg". A name with no dot gives no extension, e.g. "rc_attfile_003".
		String filename = filePath.toLowerCase().replace(".jpeg", ".jpg");
		int dot = filename.lastIndexOf(".");
		return "rc_attfile_00" + index + (dot < 0 ? "" : filename.substring(dot));
	}
}
