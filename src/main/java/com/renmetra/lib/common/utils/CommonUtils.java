package com.renmetra.lib.common.utils;

import com.renmetra.lib.common2.MediaUtils;
import com.torririo.livepreviw.ContextProvider;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * Helpers for values whose text holds {placeholders} and arithmetic, as SET_SESSION_VALUES and
 * the contact actions use them. Most are the MediaUtils helpers under the names these callers
 * use.
 */
public class CommonUtils {

	/**
	 * Digits, decimal points, spaces, brackets and the operators + - * / % only, with at least one
	 * character: "12*3", "-4.5" and "*" qualify, "abc" and "" don't.
	 */
	private static final Pattern NUMERIC_EXPRESSION = Pattern.compile("[0-9.\\s()+\\-*/%]+");

	/**
	 * The keys between braces, in order, as MediaUtils.parseBracedKeys gives them: "{a}{*}{b}"
	 * gives a, *, b.
	 */
	public static LinkedHashMap<String, Object> getPlaceholders(String value) {
		return MediaUtils.parseBracedKeys(value);
	}

	/**
	 * True when the template computes a number, that is holds a braced operator such as "{+}"
	 * (MediaUtils.containsBracedOperator); its evaluated result is then kept as a whole number.
	 */
	public static boolean isIntegerExpression(String value) {
		return value != null && MediaUtils.containsBracedOperator(value);
	}

	/**
	 * True when the text is made only of numbers and arithmetic, so the ExpressionEvaluator can
	 * compute it (see NUMERIC_EXPRESSION). A null text gives false.
	 */
	public static boolean isNumericExpression(String value) {
		return value != null && NUMERIC_EXPRESSION.matcher(value).matches();
	}

	/**
	 * The file path of a bundled image named in the configuration, written out by
	 * MediaUtils.saveDrawableToSdCard so other apps can read it; "" when it can't be written.
	 */
	public static String getStaticImagePath(ContextProvider context, String imageName) {
		return MediaUtils.saveDrawableToSdCard(context, imageName);
	}
}
