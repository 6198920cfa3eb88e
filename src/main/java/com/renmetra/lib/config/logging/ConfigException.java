package com.renmetra.lib.config.logging;

/**
 * Exception whose message is kept in its own field; getMessage returns that field, and the
 * superclass message stays unset.
 */
public class ConfigException extends Exception {

	private static final long serialVersionUID = -3426802785514464902L;
	private String message = null;

	/**
	 * This constructor takes a message as an argument.
	 * @param msg String containing the message for ConfigException.
	 */
	public ConfigException(String msg) {
		message = msg;
	}

	/**
	 * This method overrides the getMessage() method of the Exception class.
	 * @return String containing the message for ConfigException
	 */
	@Override
	public String getMessage() {
		return message;
	}
}
