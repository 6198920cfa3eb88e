/*
 * Checks values from the current screen's controls against configured rules. Each public validator
 * returns whether one value passes one rule. Each validator reads "source_type" and "source_value"
 * from the rule collection and resolves the value through the top screen's ParametersHandler, and
 * each honours an optional "skip_empty" flag that lets an empty value pass. Validators that
 * compare against a limit also read the "rule" entry of the rule set through resolveRule. The
 * constructor captures the host activity and top-screen config, onResume refreshes them, and a
 * missing key or any exception makes a validator return false after logging.
 */
package com.renmetra.lib.config.validation;

import android.app.Activity;
import android.text.TextUtils;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.DataSourceType;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBImagePicker;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Uses emailPattern, alphaNumericPattern, phonePattern and resolveRule from EmailPatterns. The
 * constructor is package-private, so only code in this package creates instances.
 */
class ValidationHelper extends EmailPatterns {

	private Activity activity;
	private HBBaseActivity hostActivity;

	private BaseApplication application;

	/**
	 * Holds the top screen's ControlConfig. Inside the validators a parameter of the same name
	 * shadows it, so there ruleSet always means the per-rule map, never this field.
	 */
	private ControlConfig ruleSet;
	private ControlDetails controlDetails;
	

	private static final String TAG = ValidationHelper.class.getName();

	/**
	 * Expects an HBBaseActivity whose application context is a BaseApplication. If a cast or the
	 * top-screen lookup fails, the exception is logged and later fields stay null, so each
	 * validator then fails inside its own try block and returns false.
	 */
	ValidationHelper(Activity activity) {
		try {
			this.activity = activity;
			// The host must be set before the next lines call getHostActivity() to reach the top
			// screen.
			this.setHostActivity((HBBaseActivity) this.activity);
			this.application = (BaseApplication) this.activity.getApplicationContext();
			this.ruleSet = getHostActivity().getTopScreen().getControlConfig();
			this.controlDetails = getHostActivity().getTopScreen().getControlDetails();
		} catch (Exception exe) {
			Logger.error(TAG + " ValidationHelper_C ", exe.getMessage());
		}
	}

	public Activity getActivity() {
		return this.activity;
	}

	/**
	 * Rebinds to the given activity and rereads the top screen's config and details; the
	 * application field keeps the value set by the constructor.
	 */
	public void onResume(Activity activity) {
		try {
			this.activity = activity;
			this.setHostActivity((HBBaseActivity) this.activity);
			this.ruleSet = getHostActivity().getTopScreen().getControlConfig();
			this.controlDetails = getHostActivity().getTopScreen().getControlDetails();			
		} catch (Exception exe) {
			Logger.error(TAG + " onResumeHandler ", exe.getMessage());
		}
	}

	public void setHostActivity(HBBaseActivity activity) {
		this.hostActivity = activity;
	}

	/**
	 * Tests for a prefix rather than equality. It passes when the source value starts with the
	 * rule's resolved current-page value, or with the raw rule text when that resolution is empty.
	 * Example: source "12345" with a rule resolving to "123" gives true; source "123" against
	 * "12345" gives false.
	 */
	public boolean isEqual(ControlWidget widget,
			LinkedHashMap<String, Object> ruleCollection,
			LinkedHashMap<String, Object> ruleSet,
			ArrayList<Object> parentValueList) {
		boolean retVal = false;
		
		try {
			// source_type is uppercased and mapped with DataSourceType.valueOf. An unknown name
			// throws IllegalArgumentException, which is caught and gives false.
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String
						.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					String value1 = String.valueOf(getParameterHelper()
							.resolveValue(srcType,
									String.valueOf(ruleCollection.get("source_value")),
									ruleCollection,
									parentValueList));

					// An empty resolved rule skips every comparison below, so the result stays
					// false.
					String value2 = resolveRule(String.valueOf(ruleSet.get("rule")));

					if (!TextUtils.isEmpty(value2)) {

						// The rule text is looked up as a key on the current page; String.valueOf
						// turns a null result into the text "null", which counts as non-empty.
						String value3 = String.valueOf(getParameterHelper().resolveValue(DataSourceType.CURRENTPAGE,
								value2, ruleCollection, parentValueList));

						// Only a value spelling true, in any case, turns skipping on; without the
						// key, empty values are still checked.
						boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
								.parseBoolean(String.valueOf(ruleCollection.get("skip_empty"))) : false;

						// An empty value without skip_empty enters this branch but satisfies
						// neither inner test, so it fails.
						if (!TextUtils.isEmpty(value1) || (TextUtils.isEmpty(value1) && !skipEmpty)) {
							if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value3)) {
								retVal = value1.startsWith(value3);

							} else if (!TextUtils.isEmpty(value2) && !TextUtils.isEmpty(value1)) {
								// Reached only when the page lookup came back empty; value2 is
								// already known non-empty, so the source value is compared against
								// the raw rule text.
								retVal = value1.startsWith(value2);
							}
						} else if (TextUtils.isEmpty(value1) && skipEmpty) {
							// An empty value with skip_empty passes.
							retVal = true;
						}
					}
				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isEqauls ", exception.getMessage());
		}
		
		return retVal;
	}

	public ControlDetails getControlDetails() {
		return this.controlDetails;
	}

	/**
	 * Matches the resolved value against the email pattern. An empty value passes only with
	 * skip_empty. isAlphaNumeric and isPhoneNumberValid follow the same steps with their own
	 * patterns.
	 */
	public boolean isEmailValid(ControlWidget widget,
			LinkedHashMap<String, Object> ruleCollection,
			LinkedHashMap<String, Object> ruleSet,
			ArrayList<Object> parentValueList) {
		boolean retVal = false;

		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String
						.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					String value1 = String.valueOf(getParameterHelper()
							.resolveValue(srcType,
									String.valueOf(ruleCollection.get("source_value")),
									ruleCollection, parentValueList));

					boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
							.parseBoolean(String.valueOf(ruleCollection
									.get("skip_empty"))) : false;

					if (TextUtils.isEmpty(value1) && skipEmpty)
						retVal = true;
					else {
						// matches() needs the whole string to fit the pattern, not just a part of
						// it.
						retVal = emailPattern.matcher(value1).matches();

					}

				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isEmailValid ", exception.getMessage());
		}

		return retVal;
	}

	/**
	 * Reads the top screen afresh on each call instead of using the cached controlDetails field,
	 * so values resolve against whichever screen is on top now.
	 */
	public ParametersHandler getParameterHelper() {
		return getHostActivity().getTopScreen().getControlDetails().getParametersHandler();
	}

	/**
	 * Whole-string match against alphaNumericPattern, with the same skip_empty handling as
	 * isEmailValid.
	 */
	public boolean isAlphaNumeric(ControlWidget widget,
			LinkedHashMap<String, Object> ruleCollection,
			LinkedHashMap<String, Object> ruleSet,
			ArrayList<Object> parentValueList) {
		boolean retVal = false;

		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String
						.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					String value1 = String.valueOf(getParameterHelper()
							.resolveValue(srcType,
									String.valueOf(ruleCollection.get("source_value")),
									ruleCollection, parentValueList));

					boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
							.parseBoolean(String.valueOf(ruleCollection
									.get("skip_empty"))) : false;

					if (TextUtils.isEmpty(value1) && skipEmpty)
						retVal = true;
					else {
						retVal = alphaNumericPattern.matcher(value1).matches();

					}

				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isAlphaNumeric ", exception.getMessage());
		}

		return retVal;
	}

	public HBBaseActivity getHostActivity() {
		return hostActivity;
	}

	/**
	 * Whole-string match against phonePattern, with the same skip_empty handling as isEmailValid.
	 */
	public boolean isPhoneNumberValid(ControlWidget widget,
			LinkedHashMap<String, Object> ruleCollection,
			LinkedHashMap<String, Object> ruleSet,
			ArrayList<Object> parentValueList) {
		boolean retVal = false;

		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String
						.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					String value1 = String.valueOf(getParameterHelper()
							.resolveValue(srcType,
									String.valueOf(ruleCollection.get("source_value")),
									ruleCollection, parentValueList));

					boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
							.parseBoolean(String.valueOf(ruleCollection
									.get("skip_empty"))) : false;

					if (TextUtils.isEmpty(value1) && skipEmpty)
						retVal = true;
					else {
						retVal = phonePattern.matcher(value1).matches();

					}

				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isPhoneNumberValid ", exception.getMessage());
		}

		return retVal;
	}

	/**
	 * Exact-equality counterpart of isEqual. The rule is resolved on the current page, reduced to
	 * a string, then compared with equals, which is case-sensitive. Example: source "abc" with
	 * resolved "abc" passes, while "ABC" fails.
	 */
	public boolean isEqualWithFallback(ControlWidget widget,
			LinkedHashMap<String, Object> ruleCollection,
			LinkedHashMap<String, Object> ruleSet,
			ArrayList<Object> parentValueList) {
		boolean retVal = false;
		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String
						.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					String value1 = String.valueOf(getParameterHelper()
							.resolveValue(srcType,
									String.valueOf(ruleCollection.get("source_value")),
									ruleCollection,
									parentValueList));

					String value2 = resolveRule(String.valueOf(ruleSet.get("rule")));

					if (!TextUtils.isEmpty(value2)) {

						// Kept as an Object so that a picked file (FileDataPost) can be unwrapped
						// below instead of being turned straight into a string.
						Object value3 = getParameterHelper().resolveValue(DataSourceType.CURRENTPAGE,
								value2,
								ruleCollection,
								parentValueList);

						// Falls back to the raw rule text when the resolved value yields nothing usable
						String value4 = value2;

						// A result that is neither a String nor a FileDataPost, including null,
						// leaves value4 as the raw rule text.
						if (String.class.isInstance(value3)) {
							value4 = String.valueOf(value3);

						} else if (HBImagePicker.FileDataPost.class.isInstance(value3)) {
							// A file path is preferred over bytes, and a path spelled "null" in
							// any case counts as absent. With neither usable, value4 keeps the
							// rule text.
							if (!TextUtils.isEmpty(
									((HBImagePicker.FileDataPost) value3).filePath) && !((
									HBImagePicker.FileDataPost) value3).filePath.equalsIgnoreCase("null")) {
								value4 = ((HBImagePicker.FileDataPost) value3).filePath;
							} else if (((HBImagePicker.FileDataPost) value3).fileBytes != null && ((
									HBImagePicker.FileDataPost) value3).fileBytes.length != 0 && !((
									HBImagePicker.FileDataPost) value3).fileBytes.toString().equalsIgnoreCase("null")) {
								value4 = ((HBImagePicker.FileDataPost)
										value3).fileBytes.toString();
							}
						}
						boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
								.parseBoolean(String.valueOf(ruleCollection.get("skip_empty"))) : false;

						if (!TextUtils.isEmpty(value1) || (TextUtils.isEmpty(value1) && !skipEmpty)) {
							if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value4)) {
								retVal = (value1.equals(value4));

							} else if (!TextUtils.isEmpty(value2) && !TextUtils.isEmpty(value1)) {
								// value4 can only be empty when the page lookup returned an empty
								// String; in that case the source is compared with the raw rule
								// text.
								retVal = (value1.equals(value2));
							}
						} else if (TextUtils.isEmpty(value1) && skipEmpty) {
							retVal = true;
						}
					}
				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isEqauls ", exception.getMessage());
		}

		return retVal;
	}

	/**
	 * Passes when the value's character count is at most the rule read as an integer. Example:
	 * "abcdef" against rule "5" gives 6 <= 5, so it fails. A non-numeric rule throws
	 * NumberFormatException, which is caught and gives false.
	 */
	public boolean isValidMaxLength(ControlWidget widget, LinkedHashMap<String, Object> ruleCollection, LinkedHashMap<String, Object> ruleSet, ArrayList<Object> parentValueList) {
		boolean retVal = false;
		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					String value1 = String.valueOf(getParameterHelper().resolveValue(srcType,
							String.valueOf(ruleCollection.get("source_value")),
							ruleCollection, parentValueList));
					boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
							.parseBoolean(String.valueOf(ruleCollection.get("skip_empty"))) : false;

					if (TextUtils.isEmpty(value1) && skipEmpty)
						retVal = true;
					else {
						// The rule is parsed only after the skip check. An empty value without
						// skip_empty has length 0, so it passes any non-negative rule.
						int rule = Integer.valueOf(resolveRule(String.valueOf(ruleSet.get("rule"))));
						if (value1.length() <= rule)
							retVal = true;
						else
							retVal = false;
					}
				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isValidMaxLength ", exception.getMessage());
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Strict numeric greater-than between value and rule. Example: "2.5" against "2" is compared
	 * as floats and passes; "3" against "3" is compared as integers and fails because 3 <= 3. Text
	 * that does not parse as a number throws and gives false.
	 */
	public boolean isGreaterThanRule(ControlWidget widget, LinkedHashMap<String, Object> ruleCollection, LinkedHashMap<String, Object> ruleSet, ArrayList<Object> parentValueList) {
		boolean retVal = false;
		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					String value1 = String.valueOf(getParameterHelper().resolveValue(srcType,
							String.valueOf(ruleCollection.get("source_value")),
							ruleCollection, parentValueList));
					boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
							.parseBoolean(String.valueOf(ruleCollection.get("skip_empty"))) : false;

					if (TextUtils.isEmpty(value1) && skipEmpty)
						retVal = true;
					else {
						// An empty value or an empty rule leaves retVal false, even without
						// skip_empty.
						String rule = resolveRule(String.valueOf(ruleSet.get("rule")));
						if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(rule)) {
							// Assumed true first, then cleared when the comparison below fails.
							retVal = true;
							// Decimal values are compared as floats, whole numbers as integers
							if (value1.contains(".") || rule.contains(".")) {
								// Written as not-greater, so a value or rule parsing to NaN also
								// fails.
								if (!(Float.parseFloat(value1) > Float.parseFloat(rule)))
									retVal = false;
							} else if (Integer.parseInt(value1) <= Integer.valueOf(rule)) {
								retVal = false;
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isValidMinLength ", exception.getMessage());
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Strict integer less-than. An empty value without skip_empty counts as 0, so it passes any
	 * rule above 0. "5" against "5" fails, and a decimal such as "1.5" throws in parseInt and
	 * gives false.
	 */
	public boolean isLessThanRule(ControlWidget widget, LinkedHashMap<String, Object> ruleCollection, LinkedHashMap<String, Object> ruleSet, ArrayList<Object> parentValueList) {
		boolean retVal = false;
		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					String value1 = String.valueOf(getParameterHelper().resolveValue(srcType,
							String.valueOf(ruleCollection.get("source_value")),
							ruleCollection, parentValueList));
					boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
							.parseBoolean(String.valueOf(ruleCollection.get("skip_empty"))) : false;

					if (TextUtils.isEmpty(value1) && skipEmpty)
						retVal = true;
					else {
						int value = !TextUtils.isEmpty(value1) ? Integer.parseInt(value1) : 0;
						int rule = Integer.valueOf(resolveRule(String.valueOf(ruleSet.get("rule"))));

						if (value < rule) {
							retVal = true;
						} else {
							retVal = false;
						}
					}
				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isValidMinLength ", exception.getMessage());
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Passes when the value has at least as many characters as the rule. Only a String or a
	 * FileDataPost yields text; any other result, including null, counts as empty. Example: "ab"
	 * against rule "3" fails, while "abc" passes.
	 */
	public boolean isValidMinLength(ControlWidget widget, LinkedHashMap<String, Object> ruleCollection, LinkedHashMap<String, Object> ruleSet, ArrayList<Object> parentValueList) {
		boolean retVal = false;
		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					Object value = getParameterHelper().resolveValue(srcType,
							String.valueOf(ruleCollection.get("source_value")),
							ruleCollection, parentValueList);

					String value1 = "";
					if (String.class.isInstance(value)) {
						value1 = String.valueOf(value);

					} else if (HBImagePicker.FileDataPost.class.isInstance(value)) {
						// For a picked file, the length measured is that of the path if usable,
						// otherwise that of the non-empty byte array's toString text.
						if (!TextUtils.isEmpty(
								((HBImagePicker.FileDataPost) value).filePath) && !((
								HBImagePicker.FileDataPost) value).filePath.equalsIgnoreCase("null")) {
							value1 = ((HBImagePicker.FileDataPost) value).filePath;
						} else if (((HBImagePicker.FileDataPost) value).fileBytes != null && ((
								HBImagePicker.FileDataPost) value).fileBytes.length != 0 && !((
								HBImagePicker.FileDataPost) value).fileBytes.toString().equalsIgnoreCase("null")) {
							value1 = ((HBImagePicker.FileDataPost) value).fileBytes.toString();
						}
					}
					boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
							.parseBoolean(String.valueOf(ruleCollection.get("skip_empty"))) : false;

					if (TextUtils.isEmpty(value1) && skipEmpty)
						retVal = true;
					else {
						// Parsed only after the skip check, so an empty value with skip_empty
						// passes whatever the rule text is.
						int rule = Integer.valueOf(resolveRule(String.valueOf(ruleSet.get("rule"))));
						if (value1.length() >= rule)
							retVal = true;
						else
							retVal = false;
					}
				}
			}
		} catch (Exception exception) {
			Logger.error(TAG + " isValidMinLength ", exception.getMessage());
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Passes when a value is present, when the value is empty and skip_empty is on, or when the
	 * rule names a ToggleValue whose value is false. Values are extracted as in isValidMinLength.
	 */
	public boolean isRequired(ControlWidget widget, LinkedHashMap<String, Object> ruleCollection, LinkedHashMap<String, Object> ruleSet, ArrayList<Object> parentValueList) {
		boolean retVal = false;
		try {
			if (ruleCollection.containsKey("source_type")) {
				DataSourceType srcType = DataSourceType.valueOf(String.valueOf(ruleCollection.get("source_type")).toUpperCase());
				if (ruleCollection.containsKey("source_value")) {
					Object value = getParameterHelper().resolveValue(srcType,
							String.valueOf(ruleCollection.get("source_value")),
							ruleCollection, parentValueList);

					String value1 = "";
					if (String.class.isInstance(value)) {
						value1 = String.valueOf(value);

					} else if (HBImagePicker.FileDataPost.class.isInstance(value)) {
						if (!TextUtils.isEmpty(
								((HBImagePicker.FileDataPost) value).filePath) && !((
								HBImagePicker.FileDataPost) value).filePath.equalsIgnoreCase("null")) {
							value1 = ((HBImagePicker.FileDataPost) value).filePath;
						} else if (((HBImagePicker.FileDataPost) value).fileBytes != null && ((
								HBImagePicker.FileDataPost) value).fileBytes.length != 0 && !((
								HBImagePicker.FileDataPost) value).fileBytes.toString().equalsIgnoreCase("null")) {
							value1 = ((HBImagePicker.FileDataPost) value).fileBytes.toString();
						}
					}

					boolean skipEmpty = ruleCollection.containsKey("skip_empty") ? Boolean
							.parseBoolean(String.valueOf(ruleCollection.get("skip_empty"))) : false;

					// The rule text is uppercased before it is matched against toggle names, so
					// "false" and "FALSE" behave alike.
					String rule = resolveRule(String.valueOf(ruleSet.get("rule")));

					ToggleValue toggle = (ToggleValue.TRUE);

					// A rule naming a false toggle switches the requirement off
					if (TextUtils.isEmpty(value1) && skipEmpty)
						retVal = true;
					else if (!TextUtils.isEmpty(rule) && ToggleValue.containsName(rule.toUpperCase()) && !ToggleValue
							.valueOf(rule.toUpperCase()).getValue()) {
						retVal = true;
					} else {
						// A picked file counts as present only with a usable path or non-empty
						// bytes.
						retVal = !TextUtils.isEmpty(value1);
					}
				}
			}
		} catch (Exception exception) {
			// Any failure, such as a source_type that DataSourceType.valueOf rejects, reports the
			// field as not satisfied.
			Logger.error(TAG + " isRequired ", exception.getMessage());
			retVal = false;
		}

		return retVal;
	}
}
