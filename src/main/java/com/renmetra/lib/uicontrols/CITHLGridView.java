/*
 * Plain FrameLayout subclass with both standard view constructors and no behaviour of its own.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CITHLGridView extends FrameLayout {
	public CITHLGridView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
	}

	public CITHLGridView(final Context context) {
		super(context);
	}
}
