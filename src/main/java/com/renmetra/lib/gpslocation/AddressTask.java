/*
 * Turns one latitude/longitude pair into a street address on a worker thread and hands the result
 * to the owner's callback on the UI thread. onPreExecute shows the owner's progress dialog.
 * doInBackground reads "latitude" and "longitude" from the parameter map, asks the owner's
 * Geocoder for at most one match and flattens it into a string map. onPostExecute dismisses the
 * dialog and passes the list to the callback with the owner's response key. The geocoder, dialog,
 * callback and key are all read from the GeocoderUtility, not held here.
 */
package com.renmetra.lib.gpslocation;

import android.location.Address;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class AddressTask extends AsyncTask<Object, String, String> {

    /**
     * Owner whose geocoder, progressDialog, geocoderCallBack and responseKey this task uses at
     * every stage.
     */
    final GeocoderUtility geocoderUtility;


    /**
     * Handed to the callback in onPostExecute. It stays empty unless a match is found, so missing
     * input, no match or any exception all reach the callback as an empty list; otherwise it holds
     * exactly one map.
     */
    private ArrayList<Object> listAddress = new ArrayList<Object>();

    AddressTask(GeocoderUtility geocoderUtility) {
        this.geocoderUtility = geocoderUtility;
    }

    @Override
    protected String doInBackground(Object... objects) {

        try {
            // Unchecked cast of the first execute argument; a missing argument or another type
            // throws here and is swallowed by the catch below, leaving listAddress empty.
            LinkedHashMap<String, String> mapAddressParams = (LinkedHashMap) objects[0];

            if (mapAddressParams != null && mapAddressParams.size() > 0) {

                String latitude = mapAddressParams.get("latitude");
                String longitude = mapAddressParams.get("longitude");

                // Both values must be non-empty; a value that is not a number makes parseDouble
                // throw, which the catch below absorbs.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {

                    // The last argument limits the lookup to one result, so only index 0 is ever
                    // read.
                    List<Address> listAddresses =
                            geocoderUtility.geocoder.getFromLocation(Double.parseDouble(latitude), Double
                                    .parseDouble(longitude), 1);

                    if (listAddresses != null && !listAddresses.isEmpty()) {
                        Address address = listAddresses.get(0);
                        if (address != null) {

                            LinkedHashMap<String, Object> mapAddresSection = new LinkedHashMap<String, Object>();

                            String line1 = "";

                            // getMaxAddressLineIndex is -1 when the address has no lines, in which
                            // case the loop is skipped and "address" is not set here.
                            if (address.getMaxAddressLineIndex() >= 0) {
                                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                    line1 = address.getAddressLine(i) == null ? "" : address.getAddressLine(i);
                                    // The first non-empty line not starting with "Unnamed" becomes
                                    // "address".
                                    if (line1.length() > 0 && !line1.startsWith("Unnamed")) {
                                        mapAddresSection.put("address", line1);
                                        break;
                                    }
                                }
                            }

                            // Each field is stored with "" in place of null, so readers of these
                            // keys get a String rather than null; only "address" can be absent
                            // from the map.
                            mapAddresSection.put("admin_area", address.getAdminArea() == null ? "" : address.getAdminArea());
                            mapAddresSection.put("country_code", address.getCountryCode() == null ? "" : address.getCountryCode());
                            mapAddresSection.put("country_name", address.getCountryName() == null ? "" : address.getCountryName());
                            mapAddresSection.put("locality", address.getLocality() == null ? "" : address.getLocality());
                            mapAddresSection.put("phone", address.getPhone() == null ? "" : address.getPhone());
                            mapAddresSection.put("feature_name", address.getFeatureName() == null ? "" : address.getFeatureName());
                            mapAddresSection.put("postal_code", address.getPostalCode() == null ? "" : address.getPostalCode());
                            mapAddresSection.put("premises", address.getPremises() == null ? "" : address.getPremises());
                            mapAddresSection.put("sub_admin_area", address.getSubAdminArea() == null ? "" : address.getSubAdminArea());
                            mapAddresSection.put("sub_locality", address.getSubLocality() == null ? "" : address.getSubLocality());
                            mapAddresSection.put("sub_thorough_fare", address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare());

                            // Fallback: if every address line is empty or starts with "Unnamed"
                            // and locality is "Springfield", "address" becomes "Springfield". If
                            // locality is also empty, the map has no "address" key.
                            if (TextUtils.isEmpty(((String) mapAddresSection.get("address"))) &&
                                    !TextUtils.isEmpty(
                                            ((String) mapAddresSection.get("locality")))) {
                                mapAddresSection.put("address", mapAddresSection.get("locality"));
                            }


                            // Replaces the list rather than adding to it, so the callback never
                            // sees more than one map.
                            listAddress = new ArrayList<Object>();
                            listAddress.add(mapAddresSection);
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }


        // The result travels through listAddress, not the return value, so onPostExecute always
        // receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The dialog belongs to the GeocoderUtility and is shared with LatLngTask, so whichever
        // task finishes first dismisses it for both.
        geocoderUtility.progressDialog.dismiss();
        geocoderUtility.geocoderCallBack.onCallback(geocoderUtility.responseKey, listAddress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        geocoderUtility.progressDialog.show();
    }
}
