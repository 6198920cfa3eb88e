package com.renmetra.lib.config.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Patterns the validation rules and the email condition match input against, and the reading of
 * a rule's argument from its rule text.
 */
public abstract class EmailPatterns {

	/** A whole email address: local part, "@", and a domain with at least one dot. */
	public static final Pattern emailPattern = Pattern.compile(
			"[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	/** Letters and digits only, at least one character. */
	public static final Pattern alphaNumericPattern = Pattern.compile("[a-zA-Z0-9]+");

	/** A phone number: an optional leading "+" and 6 to 15 digits. */
	public static final Pattern phonePattern = Pattern.compile("\\+?[0-9]{6,15}");

	/** A rule name followed by its argument, as in "minlength:5", "minlength=5" or "minlength(5)". */
	private static final Pattern rulePattern = Pattern.compile("[^:=(\\[]*[:=(\\[]\\s*(.*?)\\s*[)\\]]?");

	/**
	 * Returns the argument written after the rule name ("5" for "minlength:5", "password" for
	 * "isequals:password"), or "" when the rule text is only a name.
	 */
	protected String resolveRule(String rule) {
		if (rule == null) {
			return "";
		}
		Matcher matcher = rulePattern.matcher(rule.trim());
		return matcher.matches() ? matcher.group(1) : "";
	}
}
