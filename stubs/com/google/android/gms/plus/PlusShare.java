// Stand-in for Google Play services' PlusShare (com.google.android.gms.plus): the builder of a
// share intent. Google+ is not rebuilt; the builder makes a plain ACTION_SEND intent that any
// share target on the device can take: the text (with the content URL on its own line when the
// text doesn't hold it already), the type (text/plain unless set) and the attached stream. The
// Google+-only parts (deep link id, call-to-action button) ride along as extras under this
// class's name, read by nothing.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

	private PlusShare() {
	}

	public static class Builder {
		private CharSequence text;
		private String type;
		private Uri contentUrl;
		private Uri stream;
		private String deepLinkId;
		private String callToActionLabel;
		private Uri callToActionUri;
		private String callToActionDeepLinkId;

		/** The activity that will start the share; the intent needs nothing from it. */
		public Builder(Activity activity) {
		}

		public Builder setContentUrl(Uri uri) {
			this.contentUrl = uri;
			return this;
		}

		public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
			this.deepLinkId = deepLinkId;
			return this;
		}

		public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
			this.callToActionLabel = label;
			this.callToActionUri = uri;
			this.callToActionDeepLinkId = deepLinkId;
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder setType(String mimeType) {
			this.type = mimeType;
			return this;
		}

		public Builder addStream(Uri streamUri) {
			this.stream = streamUri;
			return this;
		}

		public Intent getIntent() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(type != null ? type : "text/plain");
			String body = text != null ? text.toString() : "";
			if (contentUrl != null && !body.contains(contentUrl.toString())) {
				body = body.length() == 0 ? contentUrl.toString() : body + "\n" + contentUrl;
			}
			if (body.length() > 0) {
				intent.putExtra(Intent.EXTRA_TEXT, body);
			}
			if (stream != null) {
				intent.putExtra(Intent.EXTRA_STREAM, stream);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			String prefix = PlusShare.class.getName();
			if (deepLinkId != null) {
				intent.putExtra(prefix + ".DEEP_LINK_ID", deepLinkId);
			}
			if (callToActionLabel != null) {
				intent.putExtra(prefix + ".CALL_TO_ACTION_LABEL", callToActionLabel);
				intent.putExtra(prefix + ".CALL_TO_ACTION_URL", callToActionUri);
				intent.putExtra(prefix + ".CALL_TO_ACTION_DEEP_LINK_ID", callToActionDeepLinkId);
			}
			return intent;
		}
	}
}
