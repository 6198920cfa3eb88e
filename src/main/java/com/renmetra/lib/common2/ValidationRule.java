/*
 * Names thirteen validation rules as plain constants, without fields or methods.
 */
package com.renmetra.lib.common2;

public enum ValidationRule {
	EMAIL, PHONE_NUMBER, REQUIRED, MINLENGTH, MAXLENGTH, ISEQUALS, MINYEAR, ALPHA_NUMERIC, STARTSWITH, IS_GREATER_THAN, ISLESSTHAN, LESS_THAN, NOTEQUALS;
}
