package com.renmetra.lib.config.logging;

import android.util.Log;

/**
 * Static wrappers over android.util.Log that write only while enabled is true.
 */
public class Logger {	
	/**
	 * Shared by every caller; setting it false silences all five levels at once.
	 */
	public static boolean enabled = true;//Default true
	
	/*
	 * Log Verbose level
	 */
	public static void verbose(String strTag,String strMessage){
		if(enabled)Log.v(strTag, strMessage);
	}
	/*
	 * Log Debug level 
	 */
	public static void debug(String strTag,String strMessage){
		if(enabled)Log.d(strTag, strMessage);
	}
	/*
	 * Log Error level
	 */
	public static void error(String strTag,String strMessage){
		if(enabled)Log.e(strTag, strMessage);
	}
	/*
	 * Log Warning level 
	 */
	public static void warning(String strTag,String strMessage){
		if(enabled)Log.w(strTag, strMessage);
	}
	/*
	 * Log Info level
	 */
	public static void info(String strTag,String strMessage){
		if(enabled)Log.i(strTag, strMessage);
	}
}
