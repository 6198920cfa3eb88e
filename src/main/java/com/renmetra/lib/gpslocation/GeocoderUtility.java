/*
 * Starts forward and reverse geocoding lookups and reports their results through one callback. The
 * constructor takes an Activity, a response key and a GeocoderCallBack, and builds a single
 * ProgressDialog and Geocoder. Each getAddress or getLatLong call starts a new task that uses
 * these shared objects and later calls the callback with the same key.
 */
package com.renmetra.lib.gpslocation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GeocoderUtility {

    private Activity activity;
    GeocoderCallBack geocoderCallBack;
    String responseKey;
    ProgressDialog progressDialog;
    Geocoder geocoder;

    public GeocoderUtility(Activity activity, String responseKey, GeocoderCallBack geocoderCallBack) {
        this.activity = activity;
        this.responseKey = responseKey;
        this.geocoderCallBack = geocoderCallBack;

        // Built once here and shown or dismissed by every task this instance starts.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading ... ");

        geocoder = new Geocoder(activity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void getAddress(LinkedHashMap<String, String> mapAddressParams) {

        AddressTask addressTask = new AddressTask(this);

        // From Honeycomb on, executeOnExecutor with the thread pool lets several lookups run at
        // once; older versions fall back to plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            addressTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, mapAddressParams);
        else
            addressTask.execute(mapAddressParams);

    }


    /**
     * Expects an "address" entry in the map; the callback receives "latitude" and "longitude" as
     * strings.
     */
    @TargetApi(11)
    public void getLatLong(LinkedHashMap<String, String> mapAddressParams) {

        LatLngTask latLngTask = new LatLngTask(this);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            latLngTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, mapAddressParams);
        else
            latLngTask.execute(mapAddressParams);

    }

    /**
     * The list holds one map on success and is empty when nothing was found or the lookup failed.
     */
    public interface GeocoderCallBack {

        void onCallback(String responseKey, ArrayList<Object> arrListResponse);
    }
}
