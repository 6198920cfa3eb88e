package com.renmetra.lib.dialogbox;

import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Buttons on the inflated layout call onOtherButtonClick in states 101 and 103 and onButtonClick
 * otherwise. Buttons on the built layout always call onButtonClick. onDialogEvent follows the
 * fragment's dismiss, and values and extras pass through unchanged.
 */
public interface DialogActionListener {

	/**
	 * Call back method for Buttons clicked event
	 * 
	 * @param which
	 *            BUTTON_POSITIVE,BUTTON_NEGATIVE
	 * @param dialogFragment
	 * @param controlWidget
	 */
	public void onButtonClick(int which, HBDialogFragment dialogFragment, ControlWidget controlWidget, LinkedHashMap<String, Object> values, ArrayList<Object> extras);

	/**
	 * This method will be called on dialog dismiss event
	 * 
	 * @param dialogFragment
	 */
	public void onDialogEvent(HBDialogFragment dialogFragment, ControlWidget controlWidget, HBDialogDetails details, LinkedHashMap<String, Object> values, ArrayList<Object> extras);

	/**
	 * Other Button clicked Event
	 * 
	 * @param which
	 * @param dialogFragment
	 * @param controlWidget
	 */
	public void onOtherButtonClick(int which, HBDialogFragment dialogFragment, ControlWidget controlWidget, LinkedHashMap<String, Object> values, ArrayList<Object> extras);

}
