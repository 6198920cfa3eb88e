package com.renmetra.lib.utils.common;

/**
 * Names used in control configuration values.
 */
public class ConfigTags {

	/**
	 * Input restrictions of a text control, given as "|||"-separated entries. MAX_LENGTH carries
	 * its length in the same entry, for example "MAX_LENGTH(5)".
	 */
	public enum RestrctionsTypes {
		ALPHANUMERIC, CHARACTERS, NUMBERS, MAX_LENGTH
	}
}
