/*
 * Records a toggle in the built-in multi-choice list into the owner's checkedItems and, when
 * select-all is enabled, passes the dialog's list view to updateSelectAll so row 0 and the other
 * rows stay in step.
 */
package com.renmetra.lib.spinner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
	final SpinnerDialogFragment owner;

	MultiChoiceClickListener(SpinnerDialogFragment items) {
		this.owner = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		this.owner.checkedItems[which] = isChecked;
		ListView lv = ((AlertDialog) dialog).getListView();
		if (this.owner.selectAllEnabled) {
			this.owner.updateSelectAll(which, lv, isChecked);
		}
	}

}
