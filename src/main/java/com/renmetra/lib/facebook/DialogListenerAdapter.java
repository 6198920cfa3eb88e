/*
 * Supplies DialogListener defaults: cancel does nothing and both error kinds print their stack
 * trace, while onComplete is left to subclasses.
 */
package com.renmetra.lib.facebook;

public abstract class DialogListenerAdapter implements DialogListener {
	@Override
	public void onCancel() {
	}

	@Override
	public void onFacebookException(final FacebookException2 facebookexception) {
		facebookexception.printStackTrace();
	}

	@Override
	public void onError(final FacebookRequestException dialogerror) {
		dialogerror.printStackTrace();
	}
}
