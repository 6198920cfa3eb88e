package com.renmetra.lib.config.action;

import com.renmetra.lib.dialogbox.DialogActionListener;
import com.renmetra.lib.dialogbox.HBDialogDetails;
import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Passes the button clicks and the dismiss of an alert shown by the host on to the top screen's
 * action handler, which runs the actions configured for them.
 */
class DialogActionCallback implements DialogActionListener {

	final ActionHelper host;

	DialogActionCallback(ActionHelper host) {
		this.host = host;
	}

	@Override
	public void onButtonClick(int which, HBDialogFragment dialogFragment, ControlWidget controlWidget,
			LinkedHashMap<String, Object> values, ArrayList<Object> extras) {
		host.getActionHandler().onButtonClick(which, dialogFragment, controlWidget, values, extras);
	}

	@Override
	public void onDialogEvent(HBDialogFragment dialogFragment, ControlWidget controlWidget,
			HBDialogDetails details, LinkedHashMap<String, Object> values, ArrayList<Object> extras) {
		host.getActionHandler().onDialogEvent(dialogFragment, controlWidget, details, values, extras);
	}

	@Override
	public void onOtherButtonClick(int which, HBDialogFragment dialogFragment, ControlWidget controlWidget,
			LinkedHashMap<String, Object> values, ArrayList<Object> extras) {
		host.getActionHandler().onOtherButtonClick(which, dialogFragment, controlWidget, values, extras);
	}
}
