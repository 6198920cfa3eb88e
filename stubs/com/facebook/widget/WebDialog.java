// Stand-in for the Facebook Android SDK 3.x widget.WebDialog: the Facebook web dialogs (feed). Facebook can't be
// reached from this machine, so the dialog closes as soon as it is shown, as a user closing it would, and its
// listener gets a FacebookOperationCanceledException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	private OnCompleteListener onCompleteListener;

	private boolean completed;

	WebDialog(Context context) {
		super(context);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				complete();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private void complete() {
		if (!completed && onCompleteListener != null) {
			completed = true;
			onCompleteListener.onComplete(null, new FacebookOperationCanceledException("User canceled the dialog"));
		}
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, com.facebook.FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			WebDialog dialog = new WebDialog(context);
			dialog.onCompleteListener = listener;
			return dialog;
		}
	}
}
