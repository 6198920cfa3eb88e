/*
 * Handles clicks on the preview dialog of HBBaseActivity by comparing the clicked view's id with
 * four stored views. Each branch dismisses the dialog if there is one and clears popupShowing. It
 * then reloads the screen, finishes with a reload request, finishes plainly, or does nothing more.
 */
package com.renmetra.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
    final HBBaseActivity activity;
    DialogButtonClickListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Views are matched by id, so when two of these views share an id, the first branch
            // that checks it always wins.
            if (activity.refreshText != null && activity.refreshText.getId() == v.getId()) {
                if (activity.previewDialog != null) {
                    activity.previewDialog.dismiss();
                }
                // Clearing popupShowing lets FloatingHeadListener show the popup again on the next
                // refresh.
                activity.popupShowing = false;
                activity.ensureScreenLoaded();
            } else if (activity.reDownloadText != null && activity.reDownloadText.getId() == v.getId()) {
                if (activity.previewDialog != null) {
                    activity.previewDialog.dismiss();
                }
                activity.popupShowing = false;
                Intent intent = new Intent();
                // The activity that started this one receives RESULT_OK with reload_project set to
                // true once finish returns control to it.
                intent.putExtra("reload_project", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (activity.backToProjectsText != null && activity.backToProjectsText.getId() == v.getId()) {
                if (activity.previewDialog != null) {
                    activity.previewDialog.dismiss();
                }
                activity.popupShowing = false;

                activity.finish();
            } else if (activity.closeImage != null && activity.closeImage.getId() == v.getId()) {
                if (activity.previewDialog != null) {
                    activity.previewDialog.dismiss();
                }
                activity.popupShowing = false;
            }
        } catch (Exception exception) {
            // Errors are only printed, so a click that fails part way leaves the dialog and
            // popupShowing in whatever state they had reached.
            exception.printStackTrace();
        }
    }
}
