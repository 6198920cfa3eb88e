/*
 * Nine request kinds as a plain enum with no fields or methods.
 */
package com.renmetra.lib.common2;

public enum RequestType {
	
	FETCH_DATA, FETCH, SUBMIT, THIRDPARTY, SELECT, ADD, UPDATE, DELETE, QUERY;

}
