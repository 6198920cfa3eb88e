/*
 * Finds a child view by id for bindChildView and caches it in a SparseArray stored as the parent's
 * tag; a null lookup result is not remembered, so a missing id is searched again on the next call.
 */
package com.renmetra.lib.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewSearch {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {

        SparseArray<View> mapView = (SparseArray) view.getTag();

        if (mapView == null) {
            mapView = new SparseArray<View>();

            view.setTag(mapView);
        }

        View childView = mapView.get(id);

        if (childView == null) {
            childView = view.findViewById(id);

            mapView.put(id, childView);
        }

        return (T) childView;
    }
}
