package com.renmetra.lib.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    /**
     * Helper method to find desired view using tags. A sparse array of child
     * views is stored in the view's tag. A view is first looked up there,
     * otherwise it is searched in the views and put into the tag.
     * 
     * @return T the view
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {

        // The tag must be unset or already hold this cache. Any other tag object makes the cast
        // fail.
        SparseArray<View> mapView = (SparseArray) view.getTag();
        if (mapView == null) {
            mapView = new SparseArray<View>();
            view.setTag(mapView);
        }

        View childView = mapView.get(id);
        // A missing child reads back as null, so it is searched again on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            mapView.put(id, childView);
        }
        return (T) childView;
    }
}
