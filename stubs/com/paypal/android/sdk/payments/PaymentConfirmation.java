// Stand-in for the PayPal Android SDK's PaymentConfirmation (com.paypal.android.sdk.payments): what
// a finished payment hands back, as the Parcelable extra
// "com.paypal.android.sdk.paymentConfirmation" of PaymentActivity's result. Billing is not
// rebuilt: PaymentActivity never takes a payment, so no confirmation is ever made here; the class
// only has the accessors config.action.PayPalResultHandler reads. Their one-letter names are the
// ones the code calls (the SDK's shrunk names): a().f() and b().a() give two JSON parts of the
// payment, c() the confirmation JSON with its "client" object.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfirmation implements Parcelable {

	/** The part of a confirmation reached through a(). */
	public static final class A {
		private final JSONObject json;

		A(JSONObject json) {
			this.json = json;
		}

		public JSONObject f() {
			return json;
		}
	}

	/** The part of a confirmation reached through b(). */
	public static final class B {
		private final JSONObject json;

		B(JSONObject json) {
			this.json = json;
		}

		public JSONObject a() {
			return json;
		}
	}

	private final A first;
	private final B second;
	private final JSONObject confirmation;

	private PaymentConfirmation(JSONObject first, JSONObject second, JSONObject confirmation) {
		this.first = new A(first);
		this.second = new B(second);
		this.confirmation = confirmation;
	}

	public A a() {
		return first;
	}

	public B b() {
		return second;
	}

	public JSONObject c() {
		return confirmation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(first.json == null ? null : first.json.toString());
		out.writeString(second.json == null ? null : second.json.toString());
		out.writeString(confirmation == null ? null : confirmation.toString());
	}

	private static JSONObject readJson(Parcel in) {
		String text = in.readString();
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel in) {
			return new PaymentConfirmation(readJson(in), readJson(in), readJson(in));
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
