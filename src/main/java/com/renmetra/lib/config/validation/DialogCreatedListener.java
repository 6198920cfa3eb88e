/*
 * Bridges a dialog's view-ready callback into ValidationHandler.addDialogControl, so the dialog's
 * controls are registered once its layout exists; null layouts are ignored and failures are only
 * logged.
 */
package com.renmetra.lib.config.validation;

import android.view.View;

import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.dialogbox.ViewReadyListener;

class DialogCreatedListener implements ViewReadyListener {

    final ValidationHandler handler;

    DialogCreatedListener(ValidationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onViewReady(View parentLayout, String tagName) {
        if (parentLayout != null) {
            try {
                handler.addDialogControl(parentLayout,tagName);
            } catch (Exception e) {
               Logger.error(ValidationHandler.TAG + " IDialogCreatedCallBack#onDialogCreated ", e.getMessage());
            }
        }
    }
}
