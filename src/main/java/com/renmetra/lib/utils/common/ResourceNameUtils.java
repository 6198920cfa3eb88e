package com.renmetra.lib.utils.common;

import java.util.Locale;

/**
 * Turns an image name from the configuration into the name of a bundled resource.
 */
public class ResourceNameUtils {

	/**
	 * Drops any folder part and the file extension, lower-cases the rest and replaces every
	 * character that a resource name can't hold with '_'. For example "Images/Btn-Back.PNG" gives
	 * "btn_back". A null name gives "".
	 */
	public static String toResourceName(String name) {
		if (name == null) {
			return "";
		}
		String resourceName = name.trim();
		int slash = Math.max(resourceName.lastIndexOf('/'), resourceName.lastIndexOf('\\'));
		if (slash >= 0) {
			resourceName = resourceName.substring(slash + 1);
		}
		int dot = resourceName.lastIndexOf('.');
		if (dot > 0) {
			resourceName = resourceName.substring(0, dot);
		}
		return resourceName.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
	}
}
