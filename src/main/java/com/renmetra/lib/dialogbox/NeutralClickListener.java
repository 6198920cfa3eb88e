/*
 * Forwards a click on the custom_dialog neutral button to the fragment's shared buttonListener as
 * BUTTON_NEUTRAL, along with the captured dialog.
 */
package com.renmetra.lib.dialogbox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener implements View.OnClickListener{
	final HBDialogFragment owner;
	final Dialog dialog;
	NeutralClickListener(HBDialogFragment owner,Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.buttonListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}
	
}
