/*
 * Turns the "address" entry of a parameter map into a latitude/longitude pair, following the same
 * steps as AddressTask. It shows the owner's progress dialog, looks up at most one match on a
 * worker thread, then dismisses the dialog and calls the owner's callback with its response key.
 * The list holds one map with "latitude" and "longitude" as strings, or is empty.
 */
package com.renmetra.lib.gpslocation;

import android.location.Address;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class LatLngTask extends AsyncTask<Object, String, String> {
    final GeocoderUtility geocoderUtility;


    /**
     * Stays empty when the address is missing or empty, nothing matches, or any exception is
     * thrown during the lookup.
     */
    private ArrayList<Object> listAddress = new ArrayList<Object>();

    LatLngTask(GeocoderUtility geocoderUtility) {
        this.geocoderUtility = geocoderUtility;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        geocoderUtility.progressDialog.show();
    }

    @Override
    protected String doInBackground(Object... objects) {

        try {
            // Unchecked cast of the first execute argument; a wrong type or no argument throws and
            // ends in the empty catch below.
            LinkedHashMap<String, String> mapAddressParams = (LinkedHashMap) objects[0];

            if (mapAddressParams != null && mapAddressParams.size() > 0) {

                String address = mapAddressParams.get("address");


                if (!TextUtils.isEmpty(address)) {

                    // Asks for one result at most, so only the first entry is used.
                    List<Address> addressList = geocoderUtility.geocoder.getFromLocationName(address, 1);

                    if (addressList != null && !addressList.isEmpty()) {
                        Address currentAddress = addressList.get(0);
                        if (currentAddress != null) {

                            LinkedHashMap<String, Object> mapAddresSection = new LinkedHashMap<String, Object>();
                            // Coordinates are stored as String.valueOf text, such as "12.5", so
                            // readers must parse them back to doubles.
                            mapAddresSection.put("latitude", String.valueOf(currentAddress.getLatitude()));
                            mapAddresSection.put("longitude", String.valueOf(currentAddress.getLongitude()));

                            listAddress = new ArrayList<Object>();
                            listAddress.add(mapAddresSection);
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }


        // Always null; the result is delivered through listAddress in onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        geocoderUtility.progressDialog.dismiss();
        geocoderUtility.geocoderCallBack.onCallback(geocoderUtility.responseKey, listAddress);
    }
}
