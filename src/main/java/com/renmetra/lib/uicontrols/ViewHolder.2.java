package com.renmetra.lib.uicontrols;

import android.widget.CheckedTextView;

/**
 * Holds a row's CheckedTextView so a recycled row skips the lookup.
 */
class ViewHolder {

	CheckedTextView checkedTextView;
}
