// Stand-in for the Facebook Android SDK 3.x internal.Utility: only the lookup of the app id in the manifest.
package com.facebook.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Utility {
	private Utility() {
	}

	/**
	 * The "com.facebook.sdk.ApplicationId" meta-data of the application, or null when it is missing.
	 */
	public static String getMetadataApplicationId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get("com.facebook.sdk.ApplicationId");
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no meta-data: no app id
		}
		return null;
	}
}
