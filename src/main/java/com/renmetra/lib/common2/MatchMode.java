package com.renmetra.lib.common2;

public enum MatchMode {

	/**
	 * valueOf needs the exact uppercase name, such as "ANY_WHERE".
	 */
	BEGINS_WITH, ANY_WHERE;

}
