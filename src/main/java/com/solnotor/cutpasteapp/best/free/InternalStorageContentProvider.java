/*
 * Serves one fixed file from private storage through content Uris: openFile ignores the Uri and
 * opens the temp photo in the CutPASTE folder of the app's files directory, with the access mode
 * parsed from the caller's mode string. The other operations do nothing and return null or 0.
 */
package com.solnotor.cutpasteapp.best.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write its photo into private storage when external storage is unmounted:
 * every Uri opens the temp file that MainActivity then decodes.
 */
public class InternalStorageContentProvider extends ContentProvider {
	/**
	 * Given to the camera as its output when external storage is not mounted; any path under it
	 * reaches the same file.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.solnotor.cutpasteapp.best.free/");

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir() + "/" + "CutPASTE" + "/", MainActivity.TEMP_PHOTO_FILE_NAME);
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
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
