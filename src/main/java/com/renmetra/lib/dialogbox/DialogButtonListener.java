/*
 * Routes clicks from the custom_dialog buttons. When a second listener is set, states 103 and 101
 * go to onOtherButtonClick and every other state goes to onButtonClick, each with the fragment's
 * shared values. With no listener there is nothing to decide, so every button value falls through
 * to dismissing the platform dialog it was given.
 */
package com.renmetra.lib.dialogbox;

import android.content.DialogInterface;

class DialogButtonListener implements DialogInterface.OnClickListener{
	final HBDialogFragment owner;
	DialogButtonListener(HBDialogFragment owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.details.getSecondListener() != null) {
			if (owner.details.getState() == 103 || owner.details.getState() == 101) {
				owner.details.getSecondListener().onOtherButtonClick(which, owner, owner.details.getControlWidget(), owner.values, owner.details.getItems());
			} else {
				owner.details.getSecondListener().onButtonClick(which, owner, owner.details.getControlWidget(), owner.values, owner.details.getItems());
			}
		} else {
			final int i = which;
			switch (i) {
				case DialogInterface.BUTTON_POSITIVE:
				case DialogInterface.BUTTON_NEGATIVE:
				case DialogInterface.BUTTON_NEUTRAL:
				default:
					if (dialog != null) {
						dialog.dismiss();
					}
					break;
			}
	
		}
	}
}
