/*
 * Click handler for the code-built dialog's second button. It reports BUTTON_NEGATIVE, the
 * details' widget and items and the fragment's values to the second listener, or dismisses the
 * fragment when no listener is set.
 */
package com.renmetra.lib.dialogbox;

import android.content.DialogInterface;
import android.view.View;

class CustomNegativeButtonListener implements View.OnClickListener{
	final HBDialogFragment owner;
	final HBDialogDetails details;
	CustomNegativeButtonListener(HBDialogFragment owner,HBDialogDetails details){
		this.owner = owner;
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		if (details.getSecondListener() != null) {
			details.getSecondListener().onButtonClick(DialogInterface.BUTTON_NEGATIVE, owner, details.getControlWidget(), owner.values, details.getItems());
		} else {
			owner.dismiss();
		}
	}
	
}
