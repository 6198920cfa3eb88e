/*
 * Handles the owner's alert dialog. Dialog events are passed on unchanged to the action handler
 * taken from the source manager's control details. The two button callbacks each close the dialog
 * for one button id. They then finish the activity if the owner's finish-app flag is set, and
 * clear the owner's alert-shown flag.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.dialogbox.DialogActionListener;
import com.renmetra.lib.dialogbox.HBDialogDetails;
import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class DialogClickListener implements DialogActionListener {
    final DataSourceHandler owner;

    DialogClickListener(DataSourceHandler dataSourceHandler) {
        this.owner = dataSourceHandler;
    }

    @Override
    public void onDialogEvent(HBDialogFragment dialogFragment, ControlWidget widget, HBDialogDetails dialogDetails, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> arrayList) {
        this.owner.sourceManager.getControlDetails().getActionHandler().onDialogEvent(dialogFragment, widget, dialogDetails, linkedHashMap, arrayList);
    }

    @Override
    public void onButtonClick(int buttonId, HBDialogFragment dialogFragment, ControlWidget widget, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> arrayList) {
        // Only id -1 is acted on here; any other id leaves the dialog open and the flags
        // unchanged.
        if (buttonId == -1) {
            dialogFragment.dismiss();
            if (this.owner.isFinishApp()) {
                this.owner.sourceManager.getActivity().finish();
            }
            // The alert-shown flag is cleared last, after the possible finish.
            this.owner.setAlertShown(false);
        }
    }

    @Override
    public void onOtherButtonClick(int buttonId, HBDialogFragment dialogFragment, ControlWidget widget, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> arrayList) {
        // Only id -2 is handled on this path; the steps match the main button so both ways of
        // closing leave the owner in the same state.
        if (buttonId == -2) {
            dialogFragment.dismiss();
            if (this.owner.isFinishApp()) {
                this.owner.sourceManager.getActivity().finish();
            }
            this.owner.setAlertShown(false);
        }
    }
}
