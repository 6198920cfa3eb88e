/*
 * Callbacks SpinnerDialogFragment makes: one row and its label, a cancel, or every checked row's
 * indices and labels.
 */
package com.renmetra.lib.spinner;

import com.renmetra.lib.common2.PickerType;

import java.util.ArrayList;

public interface SpinnerListener {

	public abstract void onSpinnerItemSelected(int position,String selectedValue,PickerType type);
	public abstract void onSpinnerCancel();
	public abstract void onSpinnerMultipleItemSelected(int[] position,ArrayList<String> selectedValue,PickerType type);
}
