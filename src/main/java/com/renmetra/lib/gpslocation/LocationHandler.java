/*
 * Tracks device location through the fused location provider of Google Play services and reports
 * location errors to a listener. The constructor reuses or builds the GoogleApiClient kept on the
 * HBBaseActivity, connects it and builds a low-power LocationRequest. Once the client is
 * connected, onConnected seeds mCurrentLocation from the last known location and starts updates,
 * and each update is copied into fields and saved to AppPreferences. isGPSEnable checks the GPS
 * and network providers and registers a GpsStatus listener that restarts updates when GPS starts;
 * stopLocationUpdates removes both. The widget, listener and event map must be set before a
 * connection failure can be reported.
 */
package com.renmetra.lib.gpslocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.baseapp.AppPreferences;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.LinkedHashMap;

public class LocationHandler extends Service {

    // Constants
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private static final long MIN_TIME_BW_UPDATES = 1000;
    private static final String LOG = LocationHandler.class.getName();
    /**
     * Desired interval for active location updates.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * The fastest rate for active location updates. Exact. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * The constructor casts its Activity to HBBaseActivity, so passing any other Activity throws
     * ClassCastException.
     */
    final HBBaseActivity activity;
    protected LocationManager locationManager;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    /**
     * Set to true only by initLocation once a provider is enabled, and never set back to false
     * here.
     */
    private boolean canGetLocation = false;
    private Location location;
    /**
     * Filled by reqLocationListner from each non-null update.
     */
    double latitude;
    double longitude;
    private ControlWidget clsControlWidget;
    private ILocationListner locationListner;
    private LinkedHashMap<String, Object> mapControlEvents;
    GoogleApiClient locationGoogleApi;
    protected Location mCurrentLocation;
    protected Boolean mRequestingLocationUpdates;
    protected String mLastUpdateTime;
    protected LocationRequest mLocationRequest;
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected static final String LOCATION_KEY = "location-key";
    protected static final String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    /**
     * mCurrentLocation is overwritten by every callback, even with null; the coordinate fields and
     * preferences change only when the location and appPreferences are both non-null.
     */
    private LocationListener reqLocationListner = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            mCurrentLocation = location;
            if (location != null && appPreferences != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                appPreferences
                        .saveString("current_location_latitude", String.valueOf(location.getLatitude()));
                appPreferences
                        .saveString("current_location_longitude", String.valueOf(location.getLongitude()));
            }
        }
    };
    private GpsStatus.Listener gpsStatus = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int i) {
            // Only GPS_EVENT_STARTED is handled. A disconnected client is connected, and its
            // onConnected starts updates; a connected one starts them at once.
            switch (i) {
                case GpsStatus.GPS_EVENT_STARTED:
                    if (locationGoogleApi != null) {

                        if (!locationGoogleApi.isConnected()) {
                            locationGoogleApi.connect();
                        } else {
                            startLocationUpdates();
                        }
                    }
                    break;
            }
        }
    };
    private GoogleApiClient.ConnectionCallbacks googleConnectionCallBack = new GoogleApiClient
            .ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {

            Log.e("", "");
            // Keeps a location already delivered by updates and falls back to the last known one
            // only when none arrived; getLastLocation may still leave it null.
            if (mCurrentLocation == null)
                mCurrentLocation = LocationServices.FusedLocationApi
                        .getLastLocation(locationGoogleApi);
            // Runs only after a connection is made, and startLocationUpdates needs a connected
            // client.
            startLocationUpdates();
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    };
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // A connection failure reaches the listener as LOCATION_ERROR.
            onStatucChangeUpdate(false);
            return;
        }
    };
    AppPreferences appPreferences;

    public LocationHandler(Activity activity) {

        this.activity = (HBBaseActivity) activity;
        appPreferences = AppPreferences.getInstance(activity);
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";


        // The client is stored on the activity so later handlers for that activity reuse it. A
        // reused client keeps the callbacks of the handler that built it, so this instance's
        // onConnected and failure listener never run for it.
        if (this.activity.getSecondaryApiClient() == null) {
            locationGoogleApi = new GoogleApiClient.Builder(this.activity)
                    .addConnectionCallbacks(googleConnectionCallBack)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .addApi(LocationServices.API).build();


            this.activity.setSecondaryApiClient(locationGoogleApi);
        } else {
            locationGoogleApi = this.activity.getSecondaryApiClient();

        }


        // connect returns before the connection is made; mLocationRequest is built just below,
        // before onConnected can use it.
        if (!locationGoogleApi.isConnected()) {
            locationGoogleApi.connect();
            this.activity.setSecondaryApiClient(locationGoogleApi);
        }

        createLocationRequest();
    }

    /**
     * Calls the listener only when both the event map and the listener are set and the map has the
     * event's key as-is or in lower case. The property map is looked up only by the unchanged key,
     * so when only the lower-case key exists the listener gets null.
     */
    private void onStatucChangeUpdate(boolean isEnable) {

        try {

            if (mapControlEvents != null && locationListner != null) {
                if (!isEnable) {

                    if (mapControlEvents.containsKey(EventType.LOCATION_ERROR.toString().toLowerCase())
                            ||
                            mapControlEvents.containsKey(EventType.LOCATION_ERROR.toString()))
                        locationListner.onLocationCallBack(EventType.LOCATION_ERROR, clsControlWidget,
                                (LinkedHashMap<String, Object>) mapControlEvents.get(EventType.LOCATION_ERROR
                                        .toString()));

                } else {
                    if (mapControlEvents.containsKey(EventType.LOCATION_SUCCESS.toString().toLowerCase())
                            ||
                            mapControlEvents.containsKey(EventType.LOCATION_SUCCESS.toString()))
                        locationListner.onLocationCallBack(EventType.LOCATION_SUCCESS, clsControlWidget,
                                (LinkedHashMap<String, Object>) mapControlEvents.get(EventType.LOCATION_SUCCESS
                                        .toString()));
                }
            }
        } catch (Exception e) {
            // Exceptions thrown here, including a ClassCastException when the map value is not a
            // LinkedHashMap, are printed and swallowed, so the listener gets nothing.
            e.printStackTrace();
        }

    }

    /**
     * returns true if the Location services indicates the ability to
     * provide a location.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Low-power priority, a 10 s interval and a 5 s fastest interval; startLocationUpdates needs
     * this request to exist.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    public Location getCurrentLocation() {

        // Reads the provider's last known location straight from the client, not from
        // mCurrentLocation, and stores it in location; it may be null when no fix is known.
        location = LocationServices.FusedLocationApi
                .getLastLocation(locationGoogleApi);

        return location;
    }


    /**
     * Returns false when neither provider is enabled and leaves canGetLocation unchanged. If
     * isGPSEnable throws, the exception is printed and the current canGetLocation is returned.
     */
    public boolean initLocation() {

        try {
            if (!isGPSEnable()) {
                return false;
            } else {
                canGetLocation = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return canGetLocation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setControlWidget(ControlWidget clsControlWidget) {
        this.clsControlWidget = clsControlWidget;

    }

    public void setLocationListner(ILocationListner locationListner) {
        this.locationListner = locationListner;
    }

    public void setMapControlConfiguration(LinkedHashMap<String, Object> mapControlEvents) {

        this.mapControlEvents = mapControlEvents;
    }

    /**
     * Delivers updates to reqLocationListner using mLocationRequest from createLocationRequest.
     */
    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                locationGoogleApi, mLocationRequest, reqLocationListner);
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void stopLocationUpdates() {
        // Stops the updates that startLocationUpdates requested for the same listener.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                locationGoogleApi, reqLocationListner);
        // locationManager is set only by isGPSEnable, so it stays null, and this step is skipped,
        // until isGPSEnable has run once.
        if (locationManager != null) {
            try {
                locationManager.removeGpsStatusListener(gpsStatus);
            } catch (UnsupportedOperationException e) {
                // Android 12 and later: gpsStatus was never added (see isGPSEnable).
            }
        }
    }

    /**
     * Every call registers gpsStatus with the LocationManager again (where the platform still
     * sends GpsStatus events).
     */
    public boolean isGPSEnable() {
        boolean result = false;
        // Looked up again on every call and kept in the field so that stopLocationUpdates can
        // remove the GpsStatus listener later.
        locationManager = (LocationManager) activity
                .getSystemService(LOCATION_SERVICE);

        try {
            locationManager.addGpsStatusListener(gpsStatus);
        } catch (UnsupportedOperationException e) {
            // Apps targeting Android 12 and later get no GpsStatus events (the call throws); the
            // providers are still asked below.
        }
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        // Either provider is enough: with GPS off and network on, the result is true.
        result = isGPSEnabled || isNetworkEnabled;

        return result;


    }

    /**
     * Offers a shortcut to the system location settings; the Settings button starts
     * Settings.ACTION_LOCATION_SOURCE_SETTINGS from the activity. Any exception while building or
     * showing the dialog is logged and nothing is shown.
     */
    public void showSettingsAlert() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

            // Setting Dialog Title
            alertDialog.setTitle("GPS is settings");

            // Setting Dialog Message
            alertDialog
                    .setMessage("GPS is not enabled. Do you want to go to settings menu?");

            // On pressing Settings button
            alertDialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            activity.startActivity(intent);
                        }
                    });

            // on pressing cancel button
            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            // Showing Alert Message
            alertDialog.show();
        } catch (Exception connection) {
            Logger.error(LOG + " showSettingsAlert ",
                    connection.getMessage());
        }
    }

}
