/*
 * Evaluates condition maps against values from the current screen; each map holds op1, op2 and an
 * operator name. evaluateAll and evaluateAny turn the operator name into a ComparisonOperator, and
 * evaluateOperator dispatches it to one comparison method. Each comparison method resolves both
 * operands to strings through getOperandValues, which uses the ParametersHandler of the activity's
 * top screen. The constructor sets the activity, ControlConfig and ControlDetails, and onResume
 * sets them again. onResume also drops the ParametersHandler so that it is fetched again on next
 * use.
 */
package com.renmetra.lib.config.condition;

import android.app.Activity;
import android.text.TextUtils;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ComparisonOperator;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.DataSourceType;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.config.validation.EmailPatterns;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBImagePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;

class OperatorHandler extends ConditionBase {
	
	/**
	 * The host activity after the cast. Operand resolution reaches the ParametersHandler through
	 * its top screen.
	 */
	private HBBaseActivity activity;
	private ParametersHandler parametersHandler;
	private static final String logTag = OperatorHandler.class.getName();
	/**
	 * Read from the top screen in the constructor and again in onResume.
	 */
	private ControlConfig controlConfig;
	private ControlDetails controlDetails;
	/**
	 * The activity as passed in, before the cast to HBBaseActivity.
	 */
	private Activity hostActivity;
	
	public OperatorHandler(Activity activity) {
		// Each exception here, such as a failed cast or a missing top screen, is only logged. The
		// fields after the failing step stay null, and later operand resolution then throws inside
		// its own catch.
		try {
			
			this.hostActivity = activity;
			setActivity((HBBaseActivity)hostActivity);
			controlConfig = getActivity().getTopScreen().getControlConfig();
			controlDetails = getActivity().getTopScreen().getControlDetails();
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
		
	}
	
	/**
	 * Resolves both operands to strings; empty or "null" values become "".
	 */
	private String[] getOperandValues(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		// If either map is null, both slots stay null. If a step below throws, the array is
		// returned as filled so far, so a slot can be null.
		String[] operands_value = new String[2];
		try {
			// An operand without source_type resolves to "0" rather than empty. So does a resolved
			// value that is neither a String nor a FileDataPost, for example null or an Integer.
			String strCurrentOperand1 = "0";
			String strCurrentOperand2 = "0";
			String operand1 = "";
			String operand2 = "";
			
			Object opValue1 = null;
			Object opValue2 = null;
			
			// Fetched once and kept until onResume clears it.
			if(parametersHandler == null) {
				parametersHandler = getActivity().getTopScreen().getControlDetails().getParametersHandler();
			}
			if(op1 != null && op2 != null) {
				if(op1.containsKey("source_type")) {
					
					// source_type is upper-cased and looked up as a DataSourceType name. An
					// unknown name throws IllegalArgumentException, which the catch below logs.
					opValue1 = parametersHandler.resolveValue(DataSourceType.valueOf(String.valueOf(op1.get("source_type")).toUpperCase()), String.valueOf(op1.get("source_value")), op1,sourceValue);
					if (String.class.isInstance(opValue1)) {
						strCurrentOperand1 = String.valueOf(opValue1);
					} else if(HBImagePicker.FileDataPost.class.isInstance(opValue1)) {
						// A usable file path wins. Otherwise a non-empty byte array gives its
						// default toString text: the operand is then non-empty when bytes exist,
						// but it does not carry their content.
						HBImagePicker.FileDataPost temp = (HBImagePicker.FileDataPost) opValue1;
						if (!TextUtils.isEmpty(temp.filePath) && !temp.filePath.equalsIgnoreCase("null")) {
							strCurrentOperand1 = temp.filePath;
						} else if(temp.fileBytes != null && temp.fileBytes.length != 0 && !(temp.fileBytes.toString().equalsIgnoreCase("null"))) {
							strCurrentOperand1 = temp.fileBytes.toString();
						}
					}
				}
				
				if(op1.containsKey("value")) {
					// A value of "length" replaces the operand with its character count. For
					// example, a resolved "hello" becomes "5", and an operand with no source_type
					// measures the default "0" and gives "1".
					if (String.valueOf(op1.get("value")).equalsIgnoreCase("length")) {
						strCurrentOperand1 = String.valueOf(strCurrentOperand1.length());
					}
				}
				
				// Operand 2
				if(op2.containsKey("source_type")) {
					
					opValue2 = parametersHandler.resolveValue(DataSourceType.valueOf(String.valueOf(op2.get("source_type")).toUpperCase()), String.valueOf(op2.get("source_value")), op2,sourceValue);

					if (String.class.isInstance(opValue2)) {
						strCurrentOperand2 = String.valueOf(opValue2);
					} else if (HBImagePicker.FileDataPost.class.isInstance(opValue2)) {
						HBImagePicker.FileDataPost temp = (HBImagePicker.FileDataPost) opValue2;
						if (!TextUtils.isEmpty(temp.filePath) && !temp.filePath.equalsIgnoreCase("null")) {
							strCurrentOperand2 = temp.filePath;
						} else if (temp.fileBytes != null && temp.fileBytes.length != 0 && !(temp.fileBytes.toString().equalsIgnoreCase("null"))) {
							strCurrentOperand2 = temp.fileBytes.toString();
						}
					}
					
				}
				
				if(op2.containsKey("value")) {
					if (String.valueOf(op2.get("value")).equalsIgnoreCase("length")) {
						strCurrentOperand2 = String.valueOf(strCurrentOperand2.length());
					}
				}
				
				if(!TextUtils.isEmpty(strCurrentOperand1)) { 
					operand1 = strCurrentOperand1;
				}
				
				// The check ignores case, so "NULL" or "Null" is also cleared to "".
				if(!TextUtils.isEmpty(operand1) && operand1.equalsIgnoreCase("null")) {
					operand1 = "";
				}
				
				operands_value[0] = operand1;
				
				if(!TextUtils.isEmpty(strCurrentOperand2)) {
					operand2 = strCurrentOperand2;
				}
				
				if(!TextUtils.isEmpty(operand2) && operand2.equalsIgnoreCase("null")) {
					operand2 = "";
				}
				
				operands_value[1] = operand2;
			}
		} catch (Exception e) {
			Logger.error(logTag + " getOperandsValues ", e.getMessage());
		}
		
		return operands_value;
	}

	public HBBaseActivity getActivity() {
		return activity;
	}

	public void onResume(Activity activity) {
		
		try {
			this.hostActivity = activity;
			setActivity((HBBaseActivity)hostActivity);
			// Cleared before the screen fields are read, so the next operand lookup fetches the
			// handler of the new top screen instead of the old one.
			parametersHandler = null;
			controlConfig = getActivity().getTopScreen().getControlConfig();
			controlDetails = getActivity().getTopScreen().getControlDetails();
		} catch (Exception e) {
			Logger.error(logTag + " onResumeHandler ", e.getMessage());
		}
	}
	/**
	 * this method will set the Activity on this class
	 * @param activity 
	 */
	public void setActivity(HBBaseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * This method will evaluate various operators
	 */
	boolean evaluateOperator(ComparisonOperator operator, LinkedHashMap<String, Object> condition, ArrayList<Object> sourceValue) {
		
		boolean eval = false;
		// A null operator returns false. So does an enum constant with no case below, such as
		// ISGREATERTHAN, which is why both callers map ISGREATERTHAN to IS_GREATER_THAN first.
		if (operator != null) {
			LinkedHashMap<String, Object> op1 = (LinkedHashMap<String, Object>) condition.get("op1");
			LinkedHashMap<String, Object> op2 = (LinkedHashMap<String, Object>) condition.get("op2");
			
			switch (operator) {
				case EQUALS:
					
					eval = isEqualSatisfied(op1, op2, sourceValue);
					break;
				case NOTEQUALS:
					
					eval = isNotEqualSatisfied(op1, op2, sourceValue);
					break;
				case IS_GREATER_THAN:
			
					eval = isFirstOperandGreater(op1, op2, sourceValue);					
					break;
				// Both names share one strict less-than check.
				case LESS_THAN:
				case ISLESSTHAN:
					
					eval = isLessThan(op1, op2, sourceValue);
					break;
				case IS_EMAIL_VALID:
					
					eval = isEmailValid(op1,op2,sourceValue);
					break;
				case AGE_ABOVE:
					
					eval = isAgeAbove(op1,op2,sourceValue);
					break;
				case AGE_BELOW:
				
					eval = isAgeBelow(op1,op2,sourceValue);
					break;
				case CONTAINS:
					
					eval = containsSatisfied(op1, op2, sourceValue);
					break;
				case EMPTY:
					
					eval = isEmptySatisfied(op1, op2, sourceValue);
					break;
				case NOT_EMPTY:
					
					// Negated, so if op1 or op2 is null this yields true, because isEmptySatisfied
					// returns false for a null map.
					eval = !isEmptySatisfied(op1, op2, sourceValue);
					break;
				case ISLESSOREQUALS:
					
					eval = isLessOrEqual(op1, op2, sourceValue);
					break;
				case ISGREATEROREQUALS:
					
					eval = isGreaterOrEqual(op1, op2, sourceValue);
					break;
				case BEGINS_WITH:
					
					eval = isBeginsWith(op1, op2, sourceValue);
					break;
				case ENDS_WITH:
					
					eval = isEndsWith(op1, op2, sourceValue);
					break;
				case NOT_BEGINS_WITH:
					
					// When op1 or op2 is null, isBeginsWith compares "" with "" and returns true,
					// so this negation gives false. The same holds for NOT_ENDS_WITH.
					eval = !isBeginsWith(op1, op2, sourceValue);
					break;
				case NOT_ENDS_WITH:

					eval = !isEndsWith(op1, op2, sourceValue);
					break;
			}
		}
		
		return eval;
	
	}
	
	/**
	 * This method will return the boolean based on any conditions satisfied
	 */
	public boolean evaluateAny(ArrayList<LinkedHashMap<String, Object>> conditions, ArrayList<Object> sourceValue) {
		
		// Starts false, so a null or empty list fails. A null or incomplete entry keeps the
		// previous result.
		boolean eval = false;
		if (conditions != null) {
			for (LinkedHashMap<String, Object> lhm : conditions) {
				if(lhm != null) {
					if (lhm.containsKey("op1") && lhm.containsKey("op2") && lhm
							.containsKey("operator")) {
						// A missing operator value becomes the text "NULL" through String.valueOf,
						// so the emptiness checks still pass and valueOf decides.
						if (!TextUtils.isEmpty(String.valueOf(lhm.get("operator"))
								.toUpperCase())) {
							String operator = String.valueOf(lhm.get("operator"))
									.toUpperCase();
							if (!TextUtils.isEmpty(operator)) {
								ComparisonOperator operatorEnum;
								// Spaces are removed only for these four comparison names, so "is
								// greater than" maps to IS_GREATER_THAN. Any other name goes to
								// valueOf as written, and an unknown name throws
								// IllegalArgumentException out of this method.
								if(ComparisonOperator.ISGREATERTHAN.name().equalsIgnoreCase(operator.replace(" ", ""))) {
									operatorEnum = ComparisonOperator.IS_GREATER_THAN;
								} else if(ComparisonOperator.ISLESSTHAN.name().equalsIgnoreCase(operator.replace(" ", ""))) {
									operatorEnum = ComparisonOperator.LESS_THAN;
								} else if(ComparisonOperator.ISLESSOREQUALS.name().equalsIgnoreCase(operator.replace(" ", ""))) {
									operatorEnum = ComparisonOperator.ISLESSOREQUALS;
								} else if(ComparisonOperator.ISGREATEROREQUALS.name().equalsIgnoreCase(operator.replace(" ", ""))) {
									operatorEnum = ComparisonOperator.ISGREATEROREQUALS;
								} else {
									operatorEnum = ComparisonOperator.valueOf(operator.toUpperCase());
								}
								eval = evaluateOperator(operatorEnum, lhm, sourceValue);
							}
						}
					}
				}
				
				// Stops at the first true result, so a later failing condition cannot change it.
				if (eval) {
					break;
				}

			}
		}
		
		return eval;
	}
	
	/**
	 * Only op1's resolved value is checked; op2 must be non-null, but its value is ignored. An op1
	 * without source_type resolves to "0" and is never empty. If resolution throws, operand1 is
	 * null and counts as empty.
	 */
	public boolean isEmptySatisfied(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		boolean eval = false;
		if(op1 != null && op2 != null) {
			String[] operand_value = getOperandValues(op1, op2, sourceValue);
			String operand1 = operand_value[0];
			
			if(TextUtils.isEmpty(operand1)) {
				eval = true;
			}
		}
		
		return eval;
	}
	
	/**
	 * Returns true when every condition is satisfied; stops at the first that fails.
	 */
	public boolean evaluateAll(ArrayList<LinkedHashMap<String, Object>> conditions, ArrayList<Object> sourceValue) {
		
		// Starts true, so a null or empty list passes. Null entries are skipped, and an entry
		// missing op1, op2 or operator keeps the previous result.
		boolean eval = true;
		
		if (conditions != null) {
			for (LinkedHashMap<String, Object> lhm : conditions) {
				if(lhm != null) {
					if (lhm.containsKey("op1") && lhm.containsKey("op2") && lhm.containsKey("operator")) {

						String operator = String.valueOf(lhm.get("operator")).toUpperCase();
						if (!TextUtils.isEmpty(operator)) {
							ComparisonOperator operatorEnum;
							// As in evaluateAny, only the four comparison names ignore spaces.
							// Other operator names go to valueOf, which can throw out of this
							// method.
							if(ComparisonOperator.ISGREATERTHAN.name().equalsIgnoreCase(operator.replace(" ", ""))) {
								operatorEnum = ComparisonOperator.IS_GREATER_THAN;
							} else if(ComparisonOperator.ISLESSTHAN.name().equalsIgnoreCase(operator.replace(" ", ""))) {
								operatorEnum = ComparisonOperator.LESS_THAN;
							} else if(ComparisonOperator.ISLESSOREQUALS.name().equalsIgnoreCase(operator.replace(" ", ""))) {
								operatorEnum = ComparisonOperator.ISLESSOREQUALS;
							} else if(ComparisonOperator.ISGREATEROREQUALS.name().equalsIgnoreCase(operator.replace(" ", ""))) {
								operatorEnum = ComparisonOperator.ISGREATEROREQUALS;
							} else {
								operatorEnum = ComparisonOperator.valueOf(String.valueOf(lhm.get("operator")).toUpperCase());
							}
							eval = evaluateOperator(operatorEnum, lhm, sourceValue);
						}
					}

					if (!eval) {
						break;
					}
				}
			}
		}
		
		return eval;
	}
	
	/**
	 * This method will evaluate based on is age below
	 */
	public boolean isAgeBelow(LinkedHashMap<String, Object> op1,
			LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		boolean isAgeAbove = false;
		if(op1 != null && op2 != null) {
			String[] operand_value = getOperandValues(op1, op2, sourceValue);
			String operand1 = operand_value[0];//Date value from the condition
			String operand2 = operand_value[1];//age value from condition
			String dateFormat = "yyyy-MM-dd";
			// A non-empty op1 value is used as the date pattern instead of yyyy-MM-dd. The same
			// value is also read by getOperandValues, where "length" would replace the date with
			// its length.
			if(op1.containsKey("value") && (!(TextUtils.isEmpty(String.valueOf(op1.get("value"))))) ) {
				dateFormat = String.valueOf(op1.get("value"));
			}
			Date date_value = DateTimePickerUtils.getDateFromString(operand1, dateFormat);
			Calendar calendar = Calendar.getInstance(); //Current calendar date
			// Moves today back by operand2 years to get a cutoff day. For example, an age of 18
			// gives today's day and month 18 years earlier. A non-numeric age throws
			// NumberFormatException, which reaches the caller.
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)-(Integer.parseInt(operand2)));
			// Both calendars are cut to midnight so that only the day counts in the comparison.
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date_value);//calendar Date got from value of Source id for condition
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.MILLISECOND, 0);
			// A date after the cutoff means younger than operand2 years. A date on the cutoff day
			// itself gives false, so with an age of 18 someone reaching 18 today is not below.
			if(calendar.getTimeInMillis()<cal.getTimeInMillis()) {
				isAgeAbove = true;
			}
		}
		return isAgeAbove;
	}
	/**
	 * This method will evaluate based on is age Above
	 */
	public boolean isAgeAbove(LinkedHashMap<String, Object> op1,
			LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		boolean isAgeAbove = false;
		if(op1 != null && op2 != null) {
			String[] operand_value = getOperandValues(op1, op2, sourceValue);
			String operand1 = operand_value[0];//Date value from the condition
			String operand2 = operand_value[1];//age value from condition
			String dateFormat = "yyyy-MM-dd";
			if(op1.containsKey("value") && (!(TextUtils.isEmpty(String.valueOf(op1.get("value"))))) ) {
				dateFormat = String.valueOf(op1.get("value"));
			}
			Date date_value = DateTimePickerUtils.getDateFromString(operand1, dateFormat);
			Calendar calendar = Calendar.getInstance(); //Current calendar date
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)-(Integer.parseInt(operand2)));
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date_value);//calendar Date got from value of Source id for condition
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.MILLISECOND, 0);
			// Strictly before the cutoff. With an age of 18 the result is false on the 18th
			// birthday, because both times are equal, and true from the next day on.
			if(calendar.getTimeInMillis()>cal.getTimeInMillis()) {
				isAgeAbove = true;
			}
		}
		return isAgeAbove;
	}

	/**
	 * This method will check wheter the given Email Id is valid or not
	 */
	public boolean isEmailValid(LinkedHashMap<String, Object> op1,
			LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {

		boolean isEmailValid = false;
		
		if(op1 != null && op2 != null) {
			String[] operand_value = getOperandValues(op1, op2,sourceValue);
			// Only operand1 is tested, and a null operand is tested as "". matches() requires the
			// whole string to fit the pattern, not just part of it.
			String operand1 = operand_value[0] == null ? "" : operand_value[0];//Email value from the condition
			Matcher emailPattern = EmailPatterns.emailPattern.matcher(operand1);
			isEmailValid = emailPattern.matches();
		}
		
		return isEmailValid;
	}
	
	/**
	 * This method will evaluate whether operand one is equals with value of operand2 
	 */
	public boolean isEqualSatisfied(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		String operand1 = "";
		String operand2 = "";
		if(op1 != null && op2 != null) {
			
			try {
				String[] operand_value = getOperandValues(op1, op2, sourceValue);
				operand1 = operand_value[0] == null ? "" : operand_value[0];
				operand2 = operand_value[1] == null ? "" : operand_value[1];
			} catch (Exception e) {
				Logger.error(logTag + " isEqaulSatisfy ", e.getMessage());
			}
		}

		// The comparison ignores case, so "Yes" equals "YES". With a null op map both sides stay
		// "" and the result is true.
		return operand1.equalsIgnoreCase(operand2);
	}
	
	/**
	 * This method will evaluate whether operand one is not equals with value of operand2
	 */
	public boolean isNotEqualSatisfied(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		String operand1 = "";
		String operand2 = "";
		if(op1 != null && op2 != null) {
			
			try {
				String[] operand_value = getOperandValues(op1, op2, sourceValue);
				operand1 = operand_value[0] == null ? "" : operand_value[0];
				operand2 = operand_value[1] == null ? "" : operand_value[1];
			} catch (Exception e) {
				Logger.error(logTag + " isNotEqaulSatisfy ", e.getMessage());
			}
		}

		// A null op map leaves both sides "", so this returns false.
		return !operand1.equalsIgnoreCase(operand2);
	}
	
	public boolean containsSatisfied(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		boolean eval = false;
		if(op1 != null && op2 != null) {
			String[] operand_value = getOperandValues(op1, op2,sourceValue);
			String operand1 = operand_value[0];
			String operand2 = operand_value[1];

			if(operand1 != null && operand2 != null) {
				// Only operand1 is trimmed. The match is case-sensitive, and an empty operand2 is
				// contained in any string. If resolution failed and left a null operand, the
				// result is false.
				operand1 = operand1.trim();
				eval = operand1.contains(operand2);
			}
		}
		
		return eval;
	}
	
	public boolean isFirstOperandGreater(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		boolean eval = false;
		
		double operand1 = 0,operand2 = 0;
		if(op1 != null && op2 != null) {
			
			try {
				String[] operand_value = getOperandValues(op1, op2,sourceValue);

				// Empty operands count as 0, others are read as decimal numbers. A parse failure
				// leaves both at 0, e.g. "5" against "abc" compares 0 with 0 and returns false.
				double value1 = TextUtils.isEmpty(operand_value[0]) ? 0 : Double.parseDouble(operand_value[0]);
				operand2 = TextUtils.isEmpty(operand_value[1]) ? 0 : Double.parseDouble(operand_value[1]);
				// Assigned only after operand2 parses, so a failure on operand2 does not leave
				// operand1 holding a parsed number.
				operand1 = value1;
			} catch (Exception e) {
				Logger.error(logTag + " isFirstOperandGreater ", e.getMessage());
			}
		}

		if(operand1 > operand2) {
			eval = true;
		}
		
		return eval;
	}
	
	public boolean isBeginsWith(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		String operand1 = "";
		String operand2 = "";
		if(op1 != null && op2 != null) {
			
			try {
				String[] operand_value = getOperandValues(op1, op2,sourceValue);
				
				if(!TextUtils.isEmpty(operand_value[0])) {
					operand1 = operand_value[0];
				}
				
				if(!TextUtils.isEmpty(operand_value[1])) {
					operand2 = operand_value[1];
				}
			} catch (Exception e) {
				Logger.error(logTag + " isBeginsWith ", e.getMessage());
			}
		}

		// Case-sensitive. An empty or null operand2 becomes "", and every string begins with it,
		// so "abc" against "" is true.
		return operand1.startsWith(operand2);
	}
	
	public boolean isEndsWith(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		String operand1 = "";
		String operand2 = "";
		if(op1 != null && op2 != null) {
			
			try {
				String[] operand_value = getOperandValues(op1, op2,sourceValue);
				
				if(!TextUtils.isEmpty(operand_value[0])) {
					operand1 = operand_value[0];
				}
				
				if(!TextUtils.isEmpty(operand_value[1])) {
					operand2 = operand_value[1];
				}
			} catch (Exception e) {
				Logger.error(logTag + " isEndsWith ", e.getMessage());
			}
		}
		
		// Same rules as isBeginsWith, applied to the end of the string.
		return operand1.endsWith(operand2);
	}
	
	public boolean isGreaterOrEqual(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		boolean eval = false;
		
		double operand1 = 0,operand2 = 0;
		if(op1 != null && op2 != null) {
			
			try {
				String[] operand_value = getOperandValues(op1, op2,sourceValue);

				// Parsed as in isFirstOperandGreater, so two empty operands compare 0 >= 0 and
				// pass, and an operand that is not a number fails.
				operand1 = TextUtils.isEmpty(operand_value[0]) ? 0 : Double.parseDouble(operand_value[0]);
				operand2 = TextUtils.isEmpty(operand_value[1]) ? 0 : Double.parseDouble(operand_value[1]);
			} catch (Exception e) {
				Logger.error(logTag + " isFirstOperandGreater ", e.getMessage());
				// Returns at once instead of comparing the zero defaults, which could otherwise
				// pass as 0 >= 0.
				return false;
			}
		}

		if(operand1 >= operand2) {
			eval = true;
		}
		
		return eval;
	}
	
	public boolean isLessOrEqual(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		boolean eval = false;
		
		double operand1 = 0,operand2 = 0;
		if(op1 != null && op2 != null) {
			
			try {
				String[] operand_value = getOperandValues(op1, op2,sourceValue);
				// There is no empty-to-0 shortcut here. An empty or non-numeric operand throws and
				// leaves 0, e.g. "" against "" compares 0 <= 0 and passes, while "3" against ""
				// compares 3 <= 0 and fails.
				operand1 = Double.parseDouble(operand_value[0]);
				operand2 = Double.parseDouble(operand_value[1]);
			} catch (Exception e) {
				Logger.error(logTag + " isFirstOperandLess ", e.getMessage());
			}
		}

		// With a null op map both values stay 0, so the check passes.
		if(operand1 <= operand2) {
			eval = true;
		}
		
		return eval;
	}
	
	public boolean isLessThan(LinkedHashMap<String, Object> op1, LinkedHashMap<String, Object> op2, ArrayList<Object> sourceValue) {
		
		boolean eval = false;
		
		double operand1 = 0,operand2 = 0;
		if(op1 != null && op2 != null) {
			
			try {
				String[] operand_value = getOperandValues(op1, op2,sourceValue);
				// There is no empty-to-0 shortcut. A failed parse leaves that side at 0: "-2"
				// against "" compares -2 < 0 and passes, while "" against "" gives 0 < 0 and
				// fails.
				operand1 = Double.parseDouble(operand_value[0]);
				operand2 = Double.parseDouble(operand_value[1]);
			} catch (Exception e) {
				Logger.error(logTag + " isFirstOperandLess ", e.getMessage());
			}
		}

		if(operand1 < operand2) {
			eval = true;
		}
		
		return eval;
	}
}
