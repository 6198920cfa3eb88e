package com.renmetra.lib.common2;

public enum MatchMode {

	/**
	 * valueOf needs the exact uppercase name, such as "ANY_WHERE". BEGINS_WITH and ANY_WHERE are
	 * the search bar's modes (its attribute is an ordinal, so they stay first); ALL, NONE and ANY
	 * say which of a block's conditions must hold ("satisfy").
	 */
	BEGINS_WITH, ANY_WHERE, ALL, NONE, ANY;

}
