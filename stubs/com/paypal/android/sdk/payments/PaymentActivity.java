// Stand-in for the PayPal Android SDK's PaymentActivity (com.paypal.android.sdk.payments): the
// screen where the user pays. Billing is not rebuilt and nothing is ever paid: the activity
// finishes at once with RESULT_CANCELED and no confirmation, as when the user backs out of the
// payment.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
