/*
 * Holds the four values of a logged-in account in a mutable object. The constructor fills them
 * through the setters without checks, so AccessTokenThread can store empty name and id values. The
 * accessors are protected, so only the package and subclasses can read them.
 */
package com.renmetra.lib.twitter;

/**
 * Holds the token, token secret, screen name and user id of a session.
 */
public class TwitterSession {
	private String token;
	private String tokenSecret;
	private String screenName; 
	private String userId;
	
	public TwitterSession(String token, String tokenSecret, String screenName, String userId) {
		setToken(token);
		setTokenSecret(tokenSecret);
		setScreenName(screenName);
		setUserId(userId);
	}

	protected String getToken() {
		return token;
	}
	protected void setToken(String token) {
		this.token = token;
	}
	protected String getTokenSecret() {
		return tokenSecret;
	}
	protected void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}
	protected String getScreenName() {
		return screenName;
	}
	protected void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	protected String getUserId() {
		return userId;
	}
	protected void setUserId(String userId) {
		this.userId = userId;
	}
}
