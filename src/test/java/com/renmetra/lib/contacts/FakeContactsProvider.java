/*
 * An in-memory content provider that stands in for the contacts provider: onCreate builds a
 * contacts table and a data table, addContact fills them, and query answers uris by choosing the
 * table and narrowing data rows by kind and row id. Each contact gets one contacts row and three
 * data rows (name, phone and email) linked by contact_id. phoneUri returns a uri that query maps
 * back to that contact's phone row. Writes through insert fail, and delete and update change
 * nothing and report 0 rows.
 */
package com.renmetra.lib.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.List;

/**
 * The phone's contacts provider (authority com.android.contacts) for the tests: an in-memory
 * table of contacts and one of their data rows (names, phones, emails, addresses), answering
 * the queries the app makes with the columns of ContactsContract.
 */
public class FakeContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// Passing null creates an in-memory database, so all data lives only as long as this
		// provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT,"
				+ " photo_thumb_uri TEXT)");
		// contact_id is TEXT, and both writes and lookups pass the id as a string, so the two
		// always compare as text.
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id TEXT, mimetype TEXT,"
				+ " display_name TEXT, phonetic_name TEXT, photo_uri TEXT, photo_thumb_uri TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data7 TEXT, data8 TEXT,"
				+ " data9 TEXT, data10 TEXT)");
		return true;
	}

	/** Adds a contact with its name, mobile number and email; returns its id. */
	public long addContact(String givenName, String familyName, String phone, String email) {
		// The display name joins the given and family names with one space, so Ann and Lee become
		// Ann Lee.
		String displayName = givenName + " " + familyName;
		ContentValues contact = new ContentValues();
		contact.put("display_name", displayName);
		long id = db.insert("contacts", null, contact);
		// In the name row data1 holds the full name, data2 the given name and data3 the family
		// name, the columns ContactsContract uses for StructuredName.
		ContentValues name = dataRow(id, displayName, StructuredName.CONTENT_ITEM_TYPE);
		name.put("data1", displayName);
		name.put("data2", givenName);
		name.put("data3", familyName);
		db.insert("data", null, name);
		ContentValues number = dataRow(id, displayName, Phone.CONTENT_ITEM_TYPE);
		number.put("data1", phone);
		db.insert("data", null, number);
		ContentValues mail = dataRow(id, displayName, Email.CONTENT_ITEM_TYPE);
		mail.put("data1", email);
		db.insert("data", null, mail);
		return id;
	}

	/** The uri of the contact's phone row, as the phone picker answers it. */
	public Uri phoneUri(long contactId) {
		// The contact must have been added with addContact, or the cursor is empty and getLong
		// throws.
		Cursor cursor = db.rawQuery("SELECT _id FROM data WHERE contact_id = ? AND mimetype = ?",
				new String[] { String.valueOf(contactId), Phone.CONTENT_ITEM_TYPE });
		cursor.moveToFirst();
		long rowId = cursor.getLong(0);
		cursor.close();
		// Phone.CONTENT_URI ends in data/phones, so for row 7 the result ends in data/phones/7,
		// which query reads back as the phone row with id 7.
		return Uri.withAppendedPath(Phone.CONTENT_URI, String.valueOf(rowId));
	}

	private static ContentValues dataRow(long contactId, String displayName, String mimeType) {
		ContentValues row = new ContentValues();
		row.put("contact_id", String.valueOf(contactId));
		row.put("display_name", displayName);
		row.put("mimetype", mimeType);
		return row;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		// A first path segment of contacts goes to the contacts table with the caller's arguments
		// unchanged; any other path reads the data table.
		if (path.get(0).equals("contacts")) {
			return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
		}
		String mimeType = null;
		if (path.size() > 1) {
			// The second segment chooses the kind of row: phones gives phone rows, emails gives
			// email rows, and any other value gives postal addresses.
			mimeType = path.get(1).equals("phones") ? Phone.CONTENT_ITEM_TYPE
					: path.get(1).equals("emails") ? Email.CONTENT_ITEM_TYPE : StructuredPostal.CONTENT_ITEM_TYPE;
		}
		// The clause starts from the always-true 1, so each later condition can be added with AND;
		// data/phones/7 gives 1 AND mimetype = the phone type AND _id = 7.
		StringBuilder where = new StringBuilder("1");
		if (mimeType != null) {
			where.append(" AND mimetype = '").append(mimeType).append("'");
		}
		// The third segment is read as the row id; text that is not a number throws
		// NumberFormatException.
		if (path.size() > 2) {
			where.append(" AND _id = ").append(Long.parseLong(path.get(2)));
		}
		// The caller's selection is wrapped in brackets, so an OR inside it cannot escape the
		// conditions before it.
		if (selection != null) {
			where.append(" AND (").append(selection).append(")");
		}
		return db.query("data", projection, where.toString(), selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Every uri reports the contacts directory type, whatever it points to.
		return ContactsContract.Contacts.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("the app writes contacts through the contacts app");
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
