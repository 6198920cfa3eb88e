/*
 * Cancels text entry: hides the soft keyboard for the field's window and dismisses the owner's
 * dialog without reading the entered text.
 */
package com.renmetra.lib.twitter;

import android.view.View;
import android.widget.EditText;

/**
 * Hides the keyboard and dismisses the input dialog.
 */
class DismissOnClickListener implements View.OnClickListener {
    final EditText input;
    final TwitterApp owner;

    DismissOnClickListener(TwitterApp twitterApp, EditText editText) {
        owner = twitterApp;
        input = editText;
    }

    @Override
    public void onClick(View v) {
        TwitterApp.hideKeyboard(owner, input.getWindowToken());
        owner.dialog.dismiss();
    }
}
