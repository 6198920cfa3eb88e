package com.renmetra.lib.contacts;

import android.content.Intent;

import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * onContactsLoaded is called on the UI thread from ContactLoadTask.onPostExecute; the first map of
 * the list also carries the count, success and message keys.
 */
public interface ContactsCallback {
	/**
    receives the contacts which are loaded by calling the 
	getContacts method of ContactsHelper class.
	contactParams is the map passed to getContacts; you can add any extra parameters required.
	*/
	public void onContactsLoaded(ArrayList<Object> list,ControlWidget cWidget,LinkedHashMap<String, Object> contactParams);
	/**
	  catches the result of the launched intent. insert, edit call an intent to perform specific task.
	  requestCode is provided in ContactsHelper class.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

}
