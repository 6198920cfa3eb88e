/*
 * Ignores clicks; the image-list dialog hands it to the builder, while SpinnerItemClickListener
 * handles the taps.
 */
package com.renmetra.lib.spinner;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final SpinnerDialogFragment owner;

	EmptyClickListener(SpinnerDialogFragment items) {
		this.owner = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}

}
