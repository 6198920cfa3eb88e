/*
 * Two callbacks for screen data: one when data is ready, with the fragment, saved state and passed
 * items, and one with the old and new maps on update.
 */
package com.renmetra.fragments;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface DataCallback {
    public void onDataReady(LinkedHashMap<String, Object> data, Bundle savedState, ScreenFragment fragment, ArrayList<Object> passData);

    public void onDataUpdated(LinkedHashMap<String, Object> oldData, LinkedHashMap<String, Object> newData);
}
