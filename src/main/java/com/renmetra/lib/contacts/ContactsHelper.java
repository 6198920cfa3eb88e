/*
 * Reads contact data from the platform contacts provider through the activity's ContentResolver
 * and launches the platform picker, edit and insert screens. getContacts stores the callback,
 * widget, parameters and cache settings in package fields and starts a ContactLoadTask, which
 * calls loadContacts on a background thread and reads those fields back when it delivers.
 * loadContacts and getContactDetails build each contact from one query per field, through
 * getEmail, getPhoneNumber, getCompanyName, getAddress and readName, each keyed by contact id. The
 * picker, edit and insert methods return through the calling activity's onActivityResult with
 * request codes 203, 201 and 200.
 */
package com.renmetra.lib.contacts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;
import android.util.Log;

import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class is used for retrieving the data 
 * of the particular contact from address book.
 *
 */
public class ContactsHelper {
	/**
	 * Created by initProgressDialog; ContactLoadTask shows it before loading and dismisses it
	 * after delivering a non-null list.
	 */
	ProgressDialog progressDialog; 
	/**
	 * These package fields are written by getContacts or showContactPicker and read later by
	 * ContactLoadTask, so they hold the settings of the most recent call.
	 */
	LinkedHashMap<String, Object> contactparams;
	ControlWidget cWidget;
	/**
	 * With the default false, ContactLoadTask neither reads nor writes the object cache unless
	 * getContacts enables it.
	 */
	boolean useCache=false;
	long cacheTimeout=0;
	ContactsCallback listener;

	private ContentResolver resolver;
	private static final String logTag = ContactsHelper.class.getName();
	Activity activity;
	/**
	 * Display size read once in the constructor and used as the decode bounds for contact images
	 * in editContact and insertContact.
	 */
	private int imageWidth, imageHeight;

	public ContactsHelper(Activity activity)
	{
		this.resolver = activity.getContentResolver();
		this.activity=activity;
		MediaUtils utils=new MediaUtils();
		imageWidth=utils.getDisplayWidth(this.activity);
		imageHeight=utils.getDisplayHeight(this.activity);
	}

	/**
	 * Queries the structured-name data rows of one contact, ordered by given name, and copies the
	 * name parts into the contact passed in, returning that same object. Each row overwrites the
	 * previous values, so with several name rows the last one wins; empty or null columns become
	 * "". On an exception the error is logged and the contact is returned as filled so far.
	 */
	private PhoneContact readName(String contactId, PhoneContact contact)
	{
		try
		{
			// Despite its name this array is the selection arguments: the mime type and the
			// contact id, in the order of the two ? placeholders.
			String[] projection = {StructuredName.CONTENT_ITEM_TYPE, contactId};

			Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ? AND contact_id = ?",
					projection, StructuredName.GIVEN_NAME);
			while (cursor.moveToNext())
			{
				contact.firstName= !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME)))
						?cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME)):"";
						contact.middleName= !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(StructuredName.MIDDLE_NAME)))
								?cursor.getString(cursor.getColumnIndex(StructuredName.MIDDLE_NAME)):"";
								contact.lastName= !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME)))
										?cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME)):"";
										contact.fullName= !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME)))
												?cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME)):"";

			}
			cursor.close();
		}catch(Exception e){

			Logger.error(logTag, e.getMessage());
		}

		return contact;
	}

	/**
	 * Encodes the bitmap as PNG bytes for the photo row of the edit and insert intents; a null
	 * bitmap or a failed compression yields null.
	 */
	private byte[] bitmapToBytes(Bitmap bitMap)
	{
		byte[] imgbytes=null;
		if(bitMap!=null)
		{
			try{
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				imgbytes = stream.toByteArray();

			}catch(Exception e){}
		}
		return imgbytes;
	}
	/**
	 * This method can be used to get the company name
	 * of particular contact.
	 * @param contactId
	 * @return company name
	 */

	private String getCompanyName(String contactId){
		// Returns the Organization.DATA column of the first organization row for the contact, or
		// "" when the contact has no such row or the query throws.
		String company_name="";
		try {
			String[] orgWhereParams = new String[]{ Organization.CONTENT_ITEM_TYPE, String.valueOf(contactId) };

			Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ? AND contact_id = ?",
					orgWhereParams, null);
			if (cursor!=null && cursor.moveToFirst()) {

				company_name = cursor.getString(cursor.getColumnIndex(Organization.DATA));
				cursor.close();
			} else {
				company_name="";
				if(cursor!=null){cursor.close();}
			}

		}  catch (Exception e) {
			e.printStackTrace();
		} 

		return company_name;
	}

	/**
	 * This method can be used to get the data of 
	 * all the contacts available in the contacts list.
	 * @return Arraylist<Object> containing contacts data
	 */
	final ArrayList<Object> loadContacts()
	{
		// Builds one map per contact that has a display name, in ascending display-name order,
		// filling email, first phone, company, name parts and address with separate queries per
		// contact. Status fields are then merged into the first map for the callback to read. If
		// the contacts cursor is null or empty, the status block is skipped and an empty list is
		// returned. This runs on ContactLoadTask's background thread.
		ArrayList<Object> list = new ArrayList<Object>();
		try{
			Cursor cur= resolver.query(contactsUri, null, null, null, ContactsContract.Contacts.DISPLAY_NAME+" ASC");
			int count=0;

			if(cur!=null && cur.moveToFirst()){
				try{
					// count is the cursor's row count, including rows skipped for a null name;
					// with 10 rows of which 2 have no name, the list holds 8 maps but reports 10.
					count=cur.getCount();
					do {
						LinkedHashMap<String, Object> contentDetails = new LinkedHashMap<String, Object>();
						String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
						String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

						if(name!=null)
						{
							String originalImage=cur.getString(cur.getColumnIndex(Contacts.PHOTO_URI));
							String thumbImageUri = cur.getString(cur.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI)); 
							contentDetails.put("ThumbNailImage", thumbImageUri);
							contentDetails.put("OriginalImage",originalImage);
							contentDetails.put("full_name", name);
							contentDetails.put("_id", id);
							contentDetails.put("Email", getEmail(id));
							contentDetails.put("phone_first", getPhoneNumber(id));
							contentDetails.put("Company", getCompanyName(id));
							// A fresh PhoneContact is used here only to collect the given, middle
							// and family names.
							PhoneContact details=  readName(id,new PhoneContact());
							contentDetails.put("First", details.firstName);
							contentDetails.put("Last", details.lastName);Log.e("Last ",details.lastName);
							contentDetails.put("Middle", details.middleName);
							contentDetails.put("address_first", getAddress(id));
							// PersonIndex repeats the id under the key that contactToMap also uses
							// for the contact id.
							contentDetails.put("PersonIndex", id);
							list.add(contentDetails);
						}
					} while (cur.moveToNext());
					cur.close();
				}
				catch(Exception err){err.printStackTrace();} 
				// The status values go into the first contact map rather than a separate entry:
				// with three named contacts the list has size 3 and its first map also carries
				// count 3 and success "1"; with none it holds a single map with count 0 and
				// success "0".
				LinkedHashMap<String, Object> contentDetails = new LinkedHashMap<String, Object>();
				if(list!=null&&!list.isEmpty()&&list.size()>0)
				{
					contentDetails =(LinkedHashMap<String, Object>)list.get(0);
					contentDetails.put("@@##listdataCount@@##", count);
					contentDetails.put("success", "1");
					contentDetails.put("message", "Contact found successfully!");
					list.set(0, contentDetails)	;

				}else{

					contentDetails.put("@@##listdataCount@@##", 0);
					contentDetails.put("success", "0");
					contentDetails.put("message", "No contacts found!");
					list.add(contentDetails)	;
				}

			}
			// Covers the path where the inner catch skipped the close after the loop.
			if(cur!=null){cur.close();}
		} catch (Exception e) {e.printStackTrace();}

		return list;
	}

	/**
	 * This method will return the phone number of 
	 * particular contact
	 * @param contactId
	 * @return phone number 
	 */
	private String getPhoneNumber(String contactId){
		// Returns the Phone.DATA column, the number itself, of the first phone row for the
		// contact, or "" when there is none or the query throws.
		String phoneNumber="";
		try {

			String[] phoneWhereParams = new String[]{ String.valueOf(contactId) };
			Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",phoneWhereParams, null);

			if (cursor!=null && cursor.moveToFirst()) {


				phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
				cursor.close();
			} else {
				phoneNumber="";
				if(cursor!=null){cursor.close();}
			}
		}  catch (Exception e) {e.printStackTrace();} 

		return phoneNumber;
	}
	/**
	 * This method will return the email of 
	 * particular contact
	 * @param contactId
	 * @return email id of the contact
	 */

	private String getEmail(String contactId){
		// Returns the Email.DATA column of the first email row for the contact, or "" when there
		// is none or the query throws.
		String email_id="";
		try {

			String[] aliasWhereParams = new String[]{ String.valueOf(contactId) };
			Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null, Email.CONTACT_ID + " = ?",aliasWhereParams, null);

			if (cursor!=null && cursor.moveToFirst()) {

				email_id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

			}
			if(cursor!=null){cursor.close();}

		}  catch (Exception e) {
			e.printStackTrace();
		} 
		return email_id;
	}

	/**
	 * This method is to retrieve the contact
	 * details
	 * @param uri
	 * @return object containing contact details
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PhoneContact getContactDetails(Uri uri)
{
	// Reads phone data rows from the given uri, such as the one returned by the picker, and fills
	// a PhoneContact from them. Each row overwrites the previous values, so the last row's number
	// and name remain, and each row triggers the address, company, email and name lookups by its
	// contact id. On an exception the error is logged and the partly filled object is returned.
	PhoneContact details=new PhoneContact();
	try{

		Cursor cursor = resolver.query(uri, null,null,null,null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			String phoneNumber =cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
			details.phoneNumber=phoneNumber;
			String phoneticName = "";
			String fullName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String photoUri = "";
			String thumibImageUri = "";
			details.fullName=fullName;

			// The comparison is strictly greater, so on HONEYCOMB itself the phonetic name and
			// photo fields of details are left unset.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB)
			{
				phoneticName=cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHONETIC_NAME));
				photoUri=cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
				thumibImageUri =cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

				details.phoneticName=phoneticName;
				details.photoUri=photoUri;
				details.thumbnailUri=thumibImageUri;
			}

			details.contactId=id;
			details.address=getAddress(id);

			details.company=getCompanyName(id);

			details.email=getEmail(id);

			// readName replaces the full name taken from the phone row whenever the contact has a
			// structured-name row, using "" if that row's display name is empty.
			details=readName(id,details);
			cursor.moveToNext();
		}
		cursor.close();
	}catch(Exception e){Logger.error(logTag+" getContactDetails ",e.getMessage());}
	return details;
}

	/**
	 * This method can be used to get the address 
	 * of specific contact
	 * @param id
	 * @return address of particular contact
	 */
	public String getAddress(String id) {
		// Appends every postal row of the contact as street, city, region, country and postcode
		// separated by spaces; a null column is written as the text "null", and a second row
		// follows the first row's postcode with no separator. No rows gives "".
		Uri uri = StructuredPostal.CONTENT_URI;
		Cursor cursor = resolver.query(uri, null,StructuredPostal.CONTACT_ID+"=?", new String[]{String.valueOf(id)},null);
		String address="";
		StringBuilder builder=new StringBuilder();
		while(cursor.moveToNext()) {

			String street = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
			String city = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
			String country = cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
			String region = cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
			String postal = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
			builder.append(street);
			builder.append(" "+city);
			builder.append(" "+region);
			builder.append(" "+country);
			builder.append(" "+postal);

		}
		cursor.close();
		address=builder.toString();
		return address;
	}

	/**
	 * This method is used to find the contact by using name , email id
	 *  or phone number
	 * @param name
	 * @param number
	 * @param email
	 * @return id of the contact
	 */

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public String findContactId(String name,String number,String email)
	{
		// Matches a contact by display name, number or email, joining the given criteria with OR,
		// and returns the contact id of the first matching row or "" when nothing matches or the
		// query fails. Phone data rows are searched unless email is the only criterion, in which
		// case email data rows are searched.
		String id="";
		try{
			Uri uri=CommonDataKinds.Phone.CONTENT_URI;
			StringBuilder builder=new StringBuilder();

			String dataList="";
			if(!TextUtils.isEmpty(name))
			{
				builder.append("display_name =? ");
				// Each value is appended after the separator token in the same order as its ?
				// placeholder, so splitting the string later yields the selection arguments in
				// placeholder order.
				dataList=dataList+"/#$&/&*"+name;
			}
			if(!TextUtils.isEmpty(number))
			{
				builder.append("OR data1 =? ");
				dataList=dataList+"/#$&/&*"+number;
			}
			// The email criterion is added only on HONEYCOMB or later.
			if(!TextUtils.isEmpty(email)&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			{
				if(TextUtils.isEmpty(number)&&TextUtils.isEmpty(name)){uri=CommonDataKinds.Email.CONTENT_URI;}
				builder.append("OR data1 =? ");
				dataList=dataList+"/#$&/&*"+email;
			}

			String selection=builder.toString();
			// Without a name the first clause starts with "OR"; for a number alone "OR data1 =? "
			// is cut from index 3 to its trimmed length 11, leaving "data1 =?".
			if(!TextUtils.isEmpty(selection)&&selection.startsWith("OR"))
			{
				selection=selection.substring(3, selection.trim().length());
				builder=new StringBuilder(selection);					
			}
			String[] list=ArrayUtils.split("/#$&/&*",dataList, true);
			Cursor cursor=resolver.query(uri, null, builder.toString(), list,null);

			if(cursor!=null&& cursor.moveToFirst())
			{   
				// getColumnIndex returns -1 when the queried table has no such column, and id then
				// stays "".
				int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				if(index!=-1){id=cursor.getString(index);}
			}
			if(cursor!=null){cursor.close();}

		}catch(Exception e){Logger.error(logTag,e.getMessage());};
		return id;

	}


	/**
	 * This method will parse the data of selected contact
	 * and will return map containing contact details
	 * @param map
	 * @param details
	 * @return map containing contact data
	 */
	public LinkedHashMap<String, Object> contactToMap(LinkedHashMap<String, Object> map,PhoneContact details)
	{
		// Builds a new map from the PhoneContact using the same keys as loadContacts, plus
		// PhoneticFirstName; a null contact gives an empty map.
		LinkedHashMap<String, Object> contentDetails=new LinkedHashMap<String, Object>();
		if(details!=null)
		{
			contentDetails.put("full_name", details.fullName);
			contentDetails.put("First", details.firstName);
			contentDetails.put("Last", details.lastName);
			contentDetails.put("Middle", details.middleName);
			contentDetails.put("Company", details.company);
			contentDetails.put("OriginalImage", details.photoUri);
			contentDetails.put("ThumbNailImage", details.thumbnailUri);
			contentDetails.put("PhoneticFirstName", details.phoneticName);
			contentDetails.put("PersonIndex", details.contactId);
			contentDetails.put("Email", details.email);
			contentDetails.put("phone_first", details.phoneNumber);
			contentDetails.put("address_first", details.address);

		}

		return contentDetails;

	}
	/**
	 * The dialog cannot be cancelled by the user, so it stays until ContactLoadTask dismisses it;
	 * each call replaces the previous dialog object.
	 */
	public void initProgressDialog() {

		progressDialog=new ProgressDialog(activity);
		progressDialog.setTitle("Please Wait");
		progressDialog.setMessage("Loading");
		progressDialog.setCancelable(false);

	}



	/**
	 * Source of the contact rows that loadContacts iterates.
	 */
	private static final Uri contactsUri=Contacts.CONTENT_URI;

	/**
	 * Opens the phone contact picker; the result is delivered
	 * with request code 203.
	 */
	public void showContactPicker(final Activity activity,ContactsCallback listener,ControlWidget cWidget,LinkedHashMap<String, Object> parms)
{
		// Stores the callback, widget and parameters, then opens a picker over phone data rows, so
		// the returned uri points to a phone row that getContactDetails can read; the result
		// reaches the activity passed in, not the one given to the constructor.
		try{
			this.cWidget=cWidget;
			this.listener=listener;
			this.contactparams=parms;
			Intent contactintent=new Intent(Intent.ACTION_PICK,Uri.parse("content://contacts"));
			contactintent.setType("vnd.android.cursor.dir/phone_v2");
			activity.startActivityForResult(contactintent, 203);

		}catch(Exception e){Logger.error(logTag," initShowContacts "+e.getMessage());}
	}

		/**
		 * Opens the contact editor for the contact found by the
		 * given parameters; the result is delivered with request code 201.
		 * @param activity
		 * @param params
		 */

		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public void editContact(Activity activity,LinkedHashMap<String, Object> params)
		{
			try{
				Intent intent = new Intent(Intent.ACTION_EDIT);

				intent.setType(Contacts.CONTENT_TYPE);
				String cName="",contact="",email="";
				if(params.containsKey("full_name"))
				{
					cName=String.valueOf(params.get("full_name"));
					intent.putExtra(Intents.Insert.NAME,cName );
				}
				if(params.containsKey("CONTACT_EMAIL"))
				{
					email=String.valueOf(params.get("CONTACT_EMAIL"));
					intent.putExtra(Intents.Insert.EMAIL,email);

				}
				if(params.containsKey("MOBILE_NUMBER"))
				{
					contact=String.valueOf(params.get("MOBILE_NUMBER"));
					intent.putExtra(Intents.Insert.PHONE,contact);
				}
				String key="";
				// The lookup key falls back in order to CONTACT_NAME_OR_INDEX, MOBILE_NUMBER,
				// CONTACT_EMAIL and full_name; with only MOBILE_NUMBER "555" set, the key is
				// "555".
				if(params.containsKey("CONTACT_NAME_OR_INDEX")){key=String.valueOf(params.get("CONTACT_NAME_OR_INDEX"));}

				key=TextUtils.isEmpty(key)?TextUtils.isEmpty(contact)?email:contact:key;
				// The key is passed as the name argument only, so it is matched against
				// display_name whichever field it came from.
				String contactId=findContactId(TextUtils.isEmpty(key)?cName:key,"","");

				// When no contact matches, the id is "" and Long.parseLong throws, so the catch
				// below logs and no editor opens.
				intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)));
				if(Build.VERSION.SDK_INT>=14) {
					// Asks the contacts app to return to the caller after saving, on API 14 and
					// later.
					intent.putExtra("finishActivityOnSaveCompleted",true);
				}
				// The data list carries exactly one photo row; without CONTACT_IMAGE or a
				// decodable bitmap it holds only the mime type.
				ArrayList<ContentValues> imageList=new ArrayList<ContentValues>();
				ContentValues imageContentValues = new ContentValues();
				imageContentValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);

				if(params.containsKey("CONTACT_IMAGE"))
				{
					// Decoding is bounded by the display size read in the constructor.
					Bitmap bitmap=MediaUtils.decodeBitmapFromPath(String.valueOf(params.get("CONTACT_IMAGE")), imageWidth, imageHeight);
					if(bitmap!=null)
					{
						imageContentValues.put(Photo.PHOTO, bitmapToBytes(bitmap));
					}
				}
				imageList.add(imageContentValues);
				intent.putParcelableArrayListExtra(android.provider.ContactsContract.Intents.Insert.DATA, imageList);
				activity.startActivityForResult(intent, 201);

			}catch(Exception e){Logger.error(logTag +" initEditContact ",e.getMessage());}
		}

		/**
		 * Loads all contacts in the background and hands them
		 * to the listener.
		 * @param listener
		 * @param cwidget
		 * @param params
		 */

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void getContacts(ContactsCallback listener,ControlWidget cwidget,LinkedHashMap<String, Object> params,boolean useCache,long cacheTimeout)
		{
			// All settings are stored before the task is built because ContactLoadTask reads them
			// from this helper; a second call before the first task finishes replaces the values
			// both tasks read.
			try{
				this.listener=listener;
				this.cWidget=cwidget;
				this.contactparams=params;
				this.cacheTimeout=cacheTimeout;
				this.useCache=useCache;

				ContactLoadTask task=new ContactLoadTask(this);
				// On HONEYCOMB and later plain execute runs tasks serially, so the thread pool
				// executor lets this load run alongside other AsyncTasks.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
				{
					task.execute();}
				else
				{
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);}
			}catch(Exception e){Logger.error(logTag + " initGetContats ",e.getMessage());}
		}

		/**
		 * Opens the contact insert screen filled from the given
		 * parameters; the result is delivered with request code 200.
		 * @param activity
		 * @param contactParams
		 */
		@SuppressWarnings("unchecked")
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public void insertContact(Activity activity,LinkedHashMap<String, Object> contactParams)
		{
			// Copies each present key into the matching insert extra and opens the insert screen
			// with request code 200.
			try{
				Intent intent = new Intent(Intent.ACTION_INSERT,
						ContactsContract.Contacts.CONTENT_URI);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				if(contactParams.containsKey("full_name"))
				{
					intent.putExtra(Intents.Insert.NAME,String.valueOf(contactParams.get("full_name")));
				}
				if(contactParams.containsKey("Company"))
				{
					intent.putExtra(Intents.Insert.COMPANY, String.valueOf(contactParams.get("Company")));
				}

				if(contactParams.containsKey("CONTACT_EMAIL"))
				{
					intent.putExtra(Intents.Insert.EMAIL,String.valueOf(contactParams.get("CONTACT_EMAIL")));
				}

				if(contactParams.containsKey("MOBILE_NUMBER"))
				{
					intent.putExtra(Intents.Insert.PHONE,String.valueOf(contactParams.get("MOBILE_NUMBER")));
				}
				if(contactParams.containsKey("address_first"))
				{
					intent.putExtra(Intents.Insert.POSTAL,String.valueOf(contactParams.get("address_first")));
				}
				if(contactParams.containsKey("CONTACT_ZIP_CODE"))
				{
					// The postcode is attached under the StructuredPostal column name as the extra
					// key.
					intent.putExtra(StructuredPostal.POSTCODE,String.valueOf(contactParams.get("CONTACT_ZIP_CODE")));
				}

				if(contactParams.containsKey("ADDRESS_TYPE"))
				{
					// A non-numeric ADDRESS_TYPE throws here, and the catch below logs it without
					// launching the screen.
					intent.putExtra(Intents.Insert.POSTAL_TYPE,Integer.parseInt(String.valueOf(contactParams.get("ADDRESS_TYPE"))));
				}
				if(Build.VERSION.SDK_INT>=14) {
					intent.putExtra("finishActivityOnSaveCompleted",true);
				}
				// These two extras are always added; an absent key yields String.valueOf(null),
				// the text "null".
				intent.putExtra(StructuredName.GIVEN_NAME,  String.valueOf(contactParams.get("FIRST_NAME")));
				intent.putExtra(StructuredName.FAMILY_NAME,  String.valueOf(contactParams.get("LAST_NAME")));


				ArrayList<ContentValues> imageList=new ArrayList<ContentValues>();
				ContentValues imageContentValues = new ContentValues();
				imageContentValues.put(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
				if(contactParams.containsKey("CONTACT_IMAGE"))
				{
					Bitmap categoryBitmap=MediaUtils.decodeBitmapFromPath(String.valueOf(contactParams.get("CONTACT_IMAGE")), imageWidth, imageHeight);
					if(categoryBitmap!=null)
					{
						imageContentValues.put(Photo.PHOTO, bitmapToBytes(categoryBitmap));
					}
				}
				imageList.add(imageContentValues);
				intent.putParcelableArrayListExtra(android.provider.ContactsContract.Intents.Insert.DATA, imageList);
				activity.startActivityForResult(intent, 200);
			}catch(Exception e){Logger.error(logTag +" initInsertContact ",e.getMessage());}
		}


	}
