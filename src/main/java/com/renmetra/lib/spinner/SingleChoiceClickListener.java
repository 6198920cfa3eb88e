/*
 * Forwards a tap in the built-in single-choice list to the owner's selectItem, which records it,
 * reports it and may dismiss.
 */
package com.renmetra.lib.spinner;

import android.content.DialogInterface;

class SingleChoiceClickListener implements DialogInterface.OnClickListener {
	final SpinnerDialogFragment owner;

	SingleChoiceClickListener(SpinnerDialogFragment items) {
		this.owner = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.selectItem(which);
	}

}
