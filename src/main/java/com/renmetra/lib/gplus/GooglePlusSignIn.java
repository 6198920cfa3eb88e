/*
 * Signs the user in with Google+ through the activity's shared GoogleApiClient. It delivers the
 * current person, parsed into a list, to a PlusResultListener together with the caller's key. The
 * constructor reuses or creates the client and hooks this instance's connection callbacks and
 * activity-result listener to it. signIn then either reads the person at once from a connected
 * client or starts a connection. The resolving and awaitingConnection flags and the pendingAction
 * string are shared with the listener classes, which carry the flow on after a connection or a
 * resolution screen.
 */
package com.renmetra.lib.gplus;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.contacts.ActivityResultListener;
import com.renmetra.lib.download.JsonListParser;

import java.util.ArrayList;

public class GooglePlusSignIn
{

	GoogleApiClient							apiClient;

	private ConnectionCallbacks				connectionCallbacks		= new PlusConnectionCallbacks(this);

	private OnConnectionFailedListener	connectionFailedListener	= new PlusConnectionFailedListener(this);

	/**
	 * True while a resolution screen started by the failure listener is open, which stops a second
	 * one from starting.
	 */
	boolean									resolving;

	/**
	 * True from signIn until a connection succeeds or the resolution screen returns without OK.
	 * Failures are resolved only while it is set.
	 */
	boolean									awaitingConnection;

	/**
	 * Set to "singin" by signIn. The callbacks fetch the person only when it holds that value, in
	 * any letter case.
	 */
	String									pendingAction			= "";

	private ActivityResultListener			activityResultListener	= new PlusActivityResultListener(this);

	HBBaseActivity									activity;

	private PlusResultListener				resultListener;

	private String							callbackKey;

	public GooglePlusSignIn(HBBaseActivity context, String key, PlusResultListener listener)
	{
		this.activity = context;
		this.callbackKey = key;
		this.resultListener = listener;

		if (context != null)
		{
			// Registered early so activity results reach this instance. It is registered again at
			// the end of the constructor and in signIn.
			context.setGooglePlusListener(activityResultListener);
		}
		// On an existing client, this instance's callbacks take the place of those of the
		// activity's last sign-in, so only the newest sign-in hears of the connection.
		if (activity.getConnectClient() == null)
		{
			apiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks(connectionCallbacks).addOnConnectionFailedListener(connectionFailedListener)
					.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
			activity.setConnectClient(apiClient);
		}
		else
		{
			apiClient = activity.getConnectClient();
			GooglePlusSignIn previous = activity.getGooglePlusSignIn();
			if (previous != null)
			{
				apiClient.unregisterConnectionCallbacks(previous.connectionCallbacks);
				apiClient.unregisterConnectionFailedListener(previous.connectionFailedListener);
			}
			apiClient.registerConnectionCallbacks(connectionCallbacks);
			apiClient.registerConnectionFailedListener(connectionFailedListener);
		}
		activity.setGooglePlusListener(activityResultListener);
	}
	
	final void deliverPerson(String result)
	{
		
		Log.e("onConnected", result);
		
		// The given string is parsed by JsonListParser, and the list goes to the listener with the
		// callback key. With no listener the result is dropped.
		JsonListParser parser = new JsonListParser();
		ArrayList<Object> list  = parser.parseList(result);
		
		if (resultListener != null)
		{
			resultListener.onPersonLoaded(callbackKey, list);
		}
	}

	public void signIn()
	{
		pendingAction = "singin";
		awaitingConnection = true;
		resolving = false;

		// Marking this as the activity's current sign-in lets a later GooglePlusSignIn remove
		// these callbacks from the shared client.
		activity.setGooglePlusSignIn(this);
		activity.setGooglePlusListener(activityResultListener);

		if (activity.getConnectClient() != null)
		{
			// An already connected client gives the person right away. Otherwise connect() leads
			// to onConnected or onConnectionFailed, which carry the flow on. With no client on the
			// activity, nothing happens.
			if (activity.getConnectClient().isConnected())
			{
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(activity.getConnectClient());
				if (currentPerson != null)
				{
					Log.e("", "" + currentPerson.toString());
					deliverPerson(currentPerson.toString());
				}
			}
			else
			{
				activity.getConnectClient().connect();
			}
		}
	}
}
