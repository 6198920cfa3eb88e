/*
 * Actions the Facebook screen can be asked to run after login; NONE means nothing is waiting.
 */
package com.renmetra.lib.facebook;

public enum PendingAction
{
	NONE,
	POST_PHOTO,
	POST_STATUS_UPDATE,
	GET_DETAILS,
	POST_LINK, 
	POST_VIDEO
}
