package com.raltetix.stub.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the device's media store (the system's "media" provider, not rebuilt), which the
 * booking's photo and video pickers query. It lists the photos (jpg, jpeg, png, gif) or the videos
 * (mp4, 3gp, webm, mkv) found in the device's camera folder (DCIM), as the URI's kind asks, ordered by
 * their time (newest first when the order ends in DESC), with the columns _id and _data (the
 * file's path); other columns are empty. It makes no thumbnails: a file's thumbnail is the picture
 * found beside it as NAME.thumb (none when there is no such file). It takes no changes.
 */
public final class MediaStoreStandIn extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String kinds = "images".equals(uri.getPathSegments().get(1)) ? "jpg|jpeg|png|gif" : "mp4|3gp|webm|mkv";
		List<File> files;
		try (Stream<Path> walk = Files.walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toPath())) {
			files = walk.map(Path::toFile).filter(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(" + kinds + ")"))
					.sorted(Comparator.comparingLong(File::lastModified)).collect(Collectors.toCollection(ArrayList::new));
		} catch (IOException e) {
			files = new ArrayList<File>();
		}
		if (sortOrder != null && sortOrder.trim().toUpperCase().endsWith("DESC")) {
			Collections.reverse(files);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < files.size(); i++) {
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				row[c] = "_id".equals(projection[c]) ? (Object) (i + 1) : "_data".equals(projection[c]) ? files.get(i).getAbsolutePath() : null;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	/** The thumbnail of the file with the URI's _id (as the list in time order numbers them). */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		Cursor files = query(uri, new String[] {"_id", "_data"}, null, null, null);
		while (files.moveToNext()) {
			if (files.getLong(0) == Long.parseLong(uri.getLastPathSegment())) {
				File thumb = new File(files.getString(1) + ".thumb");
				return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
			}
		}
		throw new FileNotFoundException(uri.toString());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
