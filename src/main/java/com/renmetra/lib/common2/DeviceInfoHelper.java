package com.renmetra.lib.common2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.renmetra.lib.config.logging.Logger;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads one device fact as text.
 */
public class DeviceInfoHelper {

	private static final String TAG = DeviceInfoHelper.class.getName();

	/**
	 * Returns "" for a null type, for CONTACT_ID (which needs contact details that only the
	 * parameter resolver has) and when the value can't be read.
	 */
	public static String getDeviceInfo(Context context, DeviceInfoType type) {
		String value = "";
		if (type == null) {
			return value;
		}
		try {
			switch (type) {
			case DEVICE_NAME:
			case IPHONE_TYPE:
				value = Build.MODEL;
				break;
			case DEVICE_TYPE:
				value = "android";
				break;
			case DEVICE_LANGUAGE:
				value = Locale.getDefault().getLanguage();
				break;
			case DEVICE_TIME_ZONE:
				value = TimeZone.getDefault().getID();
				break;
			case DEVICE_SYSTEM_VERSION:
				value = Build.VERSION.RELEASE;
				break;
			case DEVICE_VERSION:
				value = String.valueOf(Build.VERSION.SDK_INT);
				break;
			case DEVICE_IN_INCH:
				value = getScreenInches(context);
				break;
			case DEVICE_MANUFACTURE:
			case MANUFACTURE:
				value = Build.MANUFACTURER;
				break;
			case BRAND:
				value = Build.BRAND;
				break;
			case DEVICE_NETWORK_TYPE:
				value = getNetworkType(context);
				break;
			case DEVICE_UUID:
			case UDID:
				value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.error(TAG, "getDeviceInfo " + type + " " + e.getMessage());
		}
		return value == null ? "" : value;
	}

	/**
	 * Screen diagonal in inches with one decimal, for example "5.0".
	 */
	private static String getScreenInches(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double width = dm.widthPixels / (double) dm.xdpi;
		double height = dm.heightPixels / (double) dm.ydpi;
		return String.format(Locale.US, "%.1f", Math.sqrt(width * width + height * height));
	}

	/**
	 * "WIFI", "MOBILE" and so on for the active network, or "NONE" when there is none.
	 */
	private static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		return info.getTypeName().toUpperCase(Locale.US);
	}
}
