/*
 * Builds and shows a non-cancelable alert with default title, message and button text, handing the
 * button press to an optional callback.
 */
package com.torririo.livepreviw;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class AlertHelper {

    AlertDialog.Builder builder = null;

    private Context context;

    public AlertHelper(Context context) {
        this.context = context;
    }


    public void showAlert(String title, String message, String buttonText, AlertCallback callback) {

        // Each call makes a fresh builder and overwrites the field, so it holds only the latest
        // one.
        this.builder = new AlertDialog.Builder(context);
        this.builder.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);

        message = TextUtils.isEmpty(message) ? "Somthing is Missing..!" : message;
        this.builder.setMessage(message);
        // Back presses and outside taps cannot close it; the button is the only exit.
        this.builder.setCancelable(false);

        this.builder.setPositiveButton(TextUtils.isEmpty(buttonText) ? "OK" : buttonText,
                new AlertClickListener(this, callback));
        builder.show();
    }

}
