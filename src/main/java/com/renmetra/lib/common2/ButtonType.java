/*
 * Six button kinds as a plain enum with no fields or methods.
 */
package com.renmetra.lib.common2;

public enum ButtonType {

	CUSTOM,

	ROUNDED_RECT,

	DETAIL_DISCLOSURE,

	INFO_LIGHT,

	INFO_DARK,

	ADD_CONTACT

}
