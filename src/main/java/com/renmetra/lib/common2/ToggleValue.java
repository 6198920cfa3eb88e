/*
 * Maps toggle words to booleans: each constant carries a fixed true or false that getValue
 * returns, and containsName checks a raw name against the constants.
 */
package com.renmetra.lib.common2;

public enum ToggleValue {

	LIKE(true), DISLIKE(false), UNLIKE(false),

	YES(true), NO(false),

	TRUE(true), FALSE(false),

	FAVOURITE(true), UNFAVOURITE(false),

	AYE(true), NAW(false),

	FAVORITE(true), UNFAVORITE(false),

	ACTIVATE(true), INACTIVE(false),

	_1(true), _0(false);

	/**
	 * Exact, case-sensitive match on name(), so "YES" matches but "yes" does not, and null gives
	 * false; unlike valueOf, it never throws. Java names cannot start with a digit, so the pair is
	 * _1 and _0, and a raw "1" never matches.
	 */
	public static boolean containsName(String name) {
		boolean found = false;
		for (ToggleValue toggleValue : ToggleValue.values()) {
			if (toggleValue.name().equals(name)) {
				found = true;
				break;
			}
		}
		return found;
	}

	private final boolean value;

	ToggleValue(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return this.value;
	}
}
