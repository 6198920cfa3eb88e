package com.renmetra.lib.subview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A view shown inside a container of a screen. remove() takes it out of that container again; a
 * view that is no longer attached is left as it is.
 */
public class SubView {

	private final View view;

	public SubView(View view) {
		this.view = view;
	}

	public void remove() {
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
	}
}
