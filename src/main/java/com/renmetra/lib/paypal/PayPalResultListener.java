package com.renmetra.lib.paypal;

import android.content.Intent;

/**
 * Receives the result of the PayPal screen: its data (with the payment confirmation when paid), the request code
 * it was started with and its result code.
 */
public interface PayPalResultListener {
	void onPaymentResult(Intent data, int requestCode, int resultCode);
}
