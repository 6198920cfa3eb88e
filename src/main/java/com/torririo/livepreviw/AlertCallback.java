/*
 * Callback that receives the dialog when an alert's button is confirmed.
 */
package com.torririo.livepreviw;

import android.content.DialogInterface;

public interface AlertCallback {

    void onConfirm(DialogInterface dialog);
}
