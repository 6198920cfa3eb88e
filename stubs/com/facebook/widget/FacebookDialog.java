// Stand-in for the Facebook Android SDK 3.x widget.FacebookDialog: the share dialogs of the Facebook app. There is
// no Facebook app on this machine, so canPresentShareDialog answers false and a builder can't build a dialog.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;

import java.io.File;
import java.util.Collection;

public class FacebookDialog {

	private FacebookDialog() {
	}

	/**
	 * False: the Facebook app that would show the dialog is not installed.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	public PendingCall present() {
		return new PendingCall();
	}

	static FacebookDialog noFacebookApp() {
		throw new FacebookException("The Facebook app is not installed: the share dialog can't be shown");
	}

	public enum ShareDialogFeature {
		SHARE_DIALOG,
		PHOTOS
	}

	/**
	 * A dialog call waiting for the Facebook app's answer.
	 */
	public static class PendingCall {
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class ShareDialogBuilder {
		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			return this;
		}

		public FacebookDialog build() {
			return noFacebookApp();
		}
	}

	public static class PhotoShareDialogBuilder {
		public PhotoShareDialogBuilder(Activity activity) {
		}

		public PhotoShareDialogBuilder addPhotoFiles(Collection<File> photos) {
			return this;
		}

		public FacebookDialog build() {
			return noFacebookApp();
		}
	}
}
