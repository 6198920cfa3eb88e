/*
 * Combines the results of a list of condition maps according to a MatchMode and passes the
 * comparisons to an OperatorHandler built from the given activity. ALL needs every condition to
 * pass and ANY needs one to pass. NONE negates the ALL result, so it is true as soon as one
 * condition fails. Call onResume with the resumed activity so the handler reads the new top
 * screen.
 */
package com.renmetra.lib.config.condition;

import android.app.Activity;

import com.renmetra.lib.common2.MatchMode;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ConditionEvaluator extends ConditionBase {

	private static final String logTag = ConditionEvaluator.class.getName();
	private OperatorHandler handler;
	
	public ConditionEvaluator(Activity activity) {
		handler = new OperatorHandler(activity);
	}
	
	public void onResume(Activity activity) throws Exception {
		
		if(activity == null) {
			throw new Exception("NullPointer Exception Activity Null");
		}
		if(handler == null) {
			throw new Exception("Condition Handler Null Pointer Exception");
		}
		
		
		handler.onResume(activity);
	}
	
	
	/**
	 * Any exception is logged and the method returns false. This includes the NullPointerException
	 * that switching on a null matchMode raises, and errors thrown inside the handler.
	 */
	public boolean evaluate(MatchMode matchMode, ArrayList<LinkedHashMap<String, Object>> conditions, ArrayList<Object> sourceValues) {
		
		boolean eval = false;
		try {
			switch (matchMode) {
				case ALL:
					eval = evaluateAll(conditions, sourceValues);
					break;
				case NONE:
					eval = !evaluateAll(conditions, sourceValues);
					break;
				case ANY:
					eval = evaluateAny(conditions, sourceValues);
					break;
				default:
					break;
			}
		} catch (Exception ex) {
			Logger.error(logTag, ex.getMessage());
		}
		return eval;
	}
	
	public boolean evaluateAny(ArrayList<LinkedHashMap<String, Object>> conditions, ArrayList<Object> sourceValues) {
		return handler.evaluateAny(conditions, sourceValues);
	}
	
	public boolean evaluateAll(ArrayList<LinkedHashMap<String, Object>> conditions, ArrayList<Object> sourceValues) {
		return handler.evaluateAll(conditions, sourceValues);
	}
}
