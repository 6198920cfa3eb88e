package com.renmetra.lib.common2;

/**
 * Languages CHANGE_LANGUAGE can switch to, named by their upper-cased ISO 639-1 code; getCode
 * gives the code a Locale is built from.
 */
public enum Language {
	EN, FR, DE, ES, IT, PT, NL, RU, AR, HE, HI, TR, ZH, JA, KO;

	public String getCode() {
		return name().toLowerCase(java.util.Locale.US);
	}
}
