/*
 * Saves the trimmed field text as the owner's verifier. If it is not empty, it hides the keyboard,
 * closes the dialog and logs in with a token for code 0, or with a PIN for any other code.
 */
package com.renmetra.lib.twitter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Reads the entered text and, if it is not empty, hides the keyboard and continues the login.
 */
class SubmitTextClickListener implements View.OnClickListener {
    final EditText input;
    final TwitterApp owner;
    final int requestCode;

    SubmitTextClickListener(TwitterApp twitterApp, EditText editText, int code) {
        owner = twitterApp;
        input = editText;
        requestCode = code;
    }

    @Override
    public void onClick(View v) {
        owner.verifier = input.getText().toString().trim();

        // Empty input leaves the dialog open and the verifier set to an empty string.
        if (!TextUtils.isEmpty(owner.verifier)) {
            TwitterApp.hideKeyboard(owner, input.getWindowToken());
            owner.dialog.dismiss();

            if (requestCode == 0) {
                owner.loginWithToken();
            } else {
                owner.loginWithPin();
            }
        }
    }
}
