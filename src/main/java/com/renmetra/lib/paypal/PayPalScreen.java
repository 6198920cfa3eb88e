package com.renmetra.lib.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.paypal.android.sdk.payments.PaymentActivity;

/**
 * Takes a payment through PayPal's payment screen and ends with its outcome. The payment is described by the extras
 * this screen is started with (AMOUNT, CURRENCY_CODE, DESCRIPTION, PAYPAL_CLIENT_ID, PAYPAL_RECEIVER_EMAIL,
 * PAYPAL_ENVIRONMENT, ...), which the payment screen gets as they are; its result code and data (the payment
 * confirmation when paid) are this screen's result.
 */
public class PayPalScreen extends Activity {

	static final int PAYMENT_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A re-created screen is already waiting for the payment screen.
		if (savedInstanceState == null) {
			Intent payment = new Intent(this, PaymentActivity.class);
			if (getIntent().getExtras() != null) {
				payment.putExtras(getIntent().getExtras());
			}
			startActivityForResult(payment, PAYMENT_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAYMENT_REQUEST) {
			setResult(resultCode, data);
			finish();
		}
	}
}
