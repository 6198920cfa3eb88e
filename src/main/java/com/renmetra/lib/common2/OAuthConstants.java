/*
 * Shared OAuth constants: accepted content-type strings, and a redirect URI built from a custom
 * scheme and the loopback host.
 */
package com.renmetra.lib.common2;

public class OAuthConstants {
	
	public static final String[] CONTENT_TYPES = new String[]{
		
		"text/html",
		"application/json",
		"content-type: application/json",
		"content-type: text/html",
		"content-type: application/json; charset=utf-8",
		"application/json; charset=utf-8"
		
	};
	
	public static String LINKEDIN_SCHEME = "x-oauthflow-linkedin";
	
	public static String LOCALHOST_HOST = "127.0.0.1";
	
	/**
	 * Built once when the class loads, so later changes to the two fields above do not change it.
	 */
	public static String LINKEDIN_REDIRECT_URI = LINKEDIN_SCHEME + "://" +LOCALHOST_HOST;

}
