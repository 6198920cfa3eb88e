/*
 * RadioButton subclass that only passes context and attributes to the framework constructor.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CITRadioButton extends RadioButton {

	
	public CITRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
