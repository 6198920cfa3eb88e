/*
 * Looks up child views by id and caches them in a SparseArray kept as the parent's tag, so repeat
 * lookups in a recycled grid cell skip findViewById. The parent's tag must not hold anything else,
 * or the cast fails.
 */
package com.renmetra.lib.imagepicker;

import android.util.SparseArray;
import android.view.View;

/**
 * Caching class to get view by Id
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(View parentView,
			int childViewId) {
		SparseArray<View> childViews = (SparseArray<View>) parentView.getTag();
		if (childViews == null) {
			childViews = new SparseArray<View>();
			parentView.setTag(childViews);
		}

		View childView = childViews.get(childViewId);
		if (childView == null) {
			childView = parentView.findViewById(childViewId);
			childViews.put(childViewId, childView);
		}

		return (T) childView;
	}

}
