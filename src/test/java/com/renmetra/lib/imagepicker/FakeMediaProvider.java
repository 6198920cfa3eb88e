/*
 * Serves an in-memory SQLite images table as the media store. addImage and the scan_file call add
 * rows, and query, update and delete turn a uri that ends in an id into an _id filter. openFile
 * opens the file whose path is stored in the _data column. insert always builds the returned uri
 * on the external images uri, whatever uri it was given, and getType answers image/png for every
 * uri.
 */
package com.renmetra.lib.imagepicker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The phone's media store (authority media) for the tests: an in-memory table of the images the
 * test adds or the media scanner is asked to scan, served by their content uris, with the files
 * themselves behind openFile.
 */
public class FakeMediaProvider extends ContentProvider {

	/**
	 * SQLiteDatabase.create(null) gives an in-memory database, so the rows last only as long as
	 * this provider instance.
	 */
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// The columns use the MediaStore column names, so the projections and selections the app
		// passes to query work as they are; _size is declared TEXT.
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
				+ " mime_type TEXT, _size TEXT, bucket_id TEXT, date_added INTEGER, date_modified INTEGER,"
				+ " datetaken INTEGER, orientation INTEGER)");
		return true;
	}

	/** Adds an image file to the phone's photos; returns its content uri. */
	public Uri addImage(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
		// The size is stored as a string to match the TEXT type of _size.
		values.put(MediaStore.MediaColumns.SIZE, String.valueOf(file.length()));
		// Goes through insert, so the id comes from the database's primary key.
		return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	/**
	 * EXTERNAL_CONTENT_URI has three path segments (external, images, media), so a fourth segment
	 * is an id. For example, media/5 with the selection "title = ?" gives "_id = 5 AND (title =
	 * ?)", and with no selection gives "_id = 5".
	 */
	private static String where(Uri uri, String selection) {
		String where = selection;
		if (uri.getPathSegments().size() > 3) {
			String byId = "_id = " + ContentUris.parseId(uri);
			where = selection == null ? byId : byId + " AND (" + selection + ")";
		}
		return where;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The returned uri ends with the row id that db.insert gives back.
		long id = db.insert("images", null, values);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// A uri without an id matches every row, and the first row's file is opened.
		Cursor cursor = query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				// Throws when no row has that id, which is how a ContentResolver signals a missing
				// file.
				throw new FileNotFoundException(uri.toString());
			}
			// parseMode turns a mode string such as "r" into the descriptor's flags.
			return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			// The cursor is closed on both paths, whether the descriptor is returned or the
			// FileNotFoundException is thrown.
			cursor.close();
		}
	}

	/** The media scanner's scan_file: a file that exists becomes (or already is) a row. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Any other method, a missing path, or a path that is not an existing regular file gives
		// null.
		if (!"scan_file".equals(method) || arg == null || !new File(arg).isFile()) {
			return null;
		}
		Uri uri;
		// Looking the path up in _data first means a file scanned twice keeps a single row and the
		// same uri.
		Cursor cursor = db.query("images", new String[] { "_id" }, "_data = ?", new String[] { arg }, null, null, null);
		try {
			uri = cursor.moveToFirst()
					? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
					: addImage(new File(arg));
		} finally {
			cursor.close();
		}
		Bundle result = new Bundle();
		// The uri is returned under EXTRA_STREAM in the result bundle.
		result.putParcelable(Intent.EXTRA_STREAM, uri);
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Uses the same id and selection rule as query, so a uri with an id removes only that row.
		return db.delete("images", where(uri, selection), selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("images", values, where(uri, selection), selectionArgs);
	}
}
