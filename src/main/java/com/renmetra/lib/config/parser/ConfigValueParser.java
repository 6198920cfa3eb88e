package com.renmetra.lib.config.parser;

/**
 * Reads the value that a configuration entry carries after its name.
 */
public class ConfigValueParser {

	/**
	 * Returns the trimmed text inside the first '(' and the last ')', as in "MAX_LENGTH(5)";
	 * without brackets, the text after the first '=' or ':', as in "MAX_LENGTH=5". Returns "" when
	 * the entry is null or carries no value.
	 */
	public static String parseValue(String entry) {
		if (entry == null) {
			return "";
		}
		int open = entry.indexOf('(');
		int close = entry.lastIndexOf(')');
		if (open >= 0 && close > open) {
			return entry.substring(open + 1, close).trim();
		}
		int eq = entry.indexOf('=');
		int colon = entry.indexOf(':');
		int sep = eq < 0 ? colon : (colon < 0 ? eq : Math.min(eq, colon));
		if (sep >= 0) {
			return entry.substring(sep + 1).trim();
		}
		return "";
	}
}
