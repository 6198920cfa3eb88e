/*
 * Loads the full contact list off the main thread for a ContactsHelper and hands it to that
 * helper's callback. It reads the callback, widget, parameters and cache settings from fields that
 * getContacts sets on the helper before starting the task. onPreExecute shows the helper's
 * progress dialog and may prefill the list from the object cache, doInBackground queries the
 * provider only on a cache miss, and onPostExecute delivers the list, dismisses the dialog and
 * refreshes the cache.
 */
package com.renmetra.lib.contacts;

import android.os.AsyncTask;

import com.renmetra.lib.download.ObjectCache;

import java.util.ArrayList;

class ContactLoadTask extends AsyncTask<Void, Void, ArrayList<Object>> {

	final ContactsHelper owner;
	private ObjectCache cache;

	ContactLoadTask(ContactsHelper helper)
	{
		owner=helper;
		cache =new ObjectCache(owner.activity);
	}

	private ArrayList<Object> contacts=null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.initProgressDialog();
		owner.progressDialog .show();
		cache =new ObjectCache(owner.activity);
		// On a fresh cache hit the list is set here on the UI thread, so the background step skips
		// the provider query entirely.
		if(owner.useCache&&cache.isFresh("contactcachekey",owner.cacheTimeout)){contacts=(ArrayList<Object>) cache.get("contactcachekey");;}
	}

	protected ArrayList<Object> loadContacts(Void...params)
	{
		// Only runs the per-contact provider queries when onPreExecute found no fresh cached list.
		if(contacts==null){contacts=owner.loadContacts();}
		return contacts;
	}

	protected void deliverContacts(ArrayList<Object> contacts)
	{
		super.onPostExecute(contacts);
		if(contacts!=null)
		{
			if(owner.listener!=null){owner.listener.onContactsLoaded(contacts, owner.cWidget,owner. contactparams);}
			if(owner.progressDialog !=null && owner.progressDialog .isShowing()){owner.progressDialog .dismiss();}
            
			// Stores the list only when the cached entry is not fresh, so a list that was just
			// read from a fresh cache is not written back.
			if(owner.useCache&&!cache.isFresh("contactcachekey",owner.cacheTimeout))
			{
				cache.put("contactcachekey", contacts);
			}
		}
		
		
	}

	@Override
	protected ArrayList<Object> doInBackground(Void... params) {
		return loadContacts(params);
	}

	@Override
	protected void onPostExecute(ArrayList<Object> result) {
		deliverContacts(result);
	}

	
}
